/*
 * Response wrapper adding a list of ConfigBean to ResponseBaseBean's fields; the list is null
 * until set.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.ResponseBaseBean;

import java.util.List;

public class ConfigResponseBean extends ResponseBaseBean {

    public List<ConfigBean> data;

    public List<ConfigBean> getData() {
        return data;
    }

    public void setData(List<ConfigBean> data) {
        this.data = data;
    }
}
