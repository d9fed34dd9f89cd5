package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

/**
 * Answer of POST v1/login/action/sendAuthCode: data is the SMS id the login request sends back.
 */
public class AuthCodeBean extends ResponseBaseBean {

    public String data;

    public String getData() {
        return data;
    }
}
