/*
 * Board whose dataList carries ServiceItemBean entries; the list is stored and returned as given,
 * without copying or null checks.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

import com.calsalia.app.turbo.repository.bean.ServiceItemBean;

import java.util.List;

public class ServiceBoardBean extends BoardBaseBean {
    public List<ServiceItemBean> dataList;

    public List<ServiceItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ServiceItemBean> dataList) {
        this.dataList = dataList;
    }
}
