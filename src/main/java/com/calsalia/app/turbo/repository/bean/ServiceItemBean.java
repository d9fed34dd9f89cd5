package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

/**
 * One entry of the home service board (element type of ServiceBoardBean).
 */
public class ServiceItemBean extends BaseBean {
}
