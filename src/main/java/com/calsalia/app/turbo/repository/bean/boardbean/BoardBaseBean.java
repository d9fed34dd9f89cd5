package com.calsalia.app.turbo.repository.bean.boardbean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

/**
 * Common type of the home boards that HomeBean lists.
 */
public class BoardBaseBean extends BaseBean {
}
