package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

/**
 * POST /v1/devices/actions/signin
 */
public class SigninResponseBean extends ResponseBaseBean {
}
