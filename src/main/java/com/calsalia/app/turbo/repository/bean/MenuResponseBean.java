package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

import java.util.List;

/**
 * Answer of GET v1/projects/action/getAppNavMenuByProjectId: the project's navigation menu.
 */
public class MenuResponseBean extends ResponseBaseBean {

    public List<MenuBean> data;

    public List<MenuBean> getData() {
        return data;
    }
}
