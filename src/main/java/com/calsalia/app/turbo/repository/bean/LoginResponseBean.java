package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

/**
 * Answer of the login and token refresh requests: the login record in data.
 */
public class LoginResponseBean extends ResponseBaseBean {

    public LoginData data;

    public LoginData getData() {
        return data;
    }
}
