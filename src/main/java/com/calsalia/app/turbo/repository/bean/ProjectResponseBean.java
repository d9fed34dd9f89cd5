package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

/**
 * Answer of GET v1/projects/action/getProjectByCurrentUser: one page of projects.
 */
public class ProjectResponseBean extends ResponseBaseBean {

    public ProjectData data;

    public ProjectData getData() {
        return data;
    }
}
