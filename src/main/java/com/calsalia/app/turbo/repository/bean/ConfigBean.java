package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

/**
 * One configuration entry (element type of ConfigResponseBean).
 */
public class ConfigBean extends BaseBean {
}
