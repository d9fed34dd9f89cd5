package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

import java.util.List;

/**
 * Answer of GET v1/projects/action/getProjectHomePage: the project's home items.
 */
public class HomeResponseBean extends ResponseBaseBean {

    public List<HomeItemBean> data;

    public List<HomeItemBean> getData() {
        return data;
    }
}
