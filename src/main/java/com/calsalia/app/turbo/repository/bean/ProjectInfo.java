/*
 * Describes one project with identity, tenant, audit, location, contract, schedule, status,
 * customer and team fields, plus a local selection flag. fromJson and toJson convert between an
 * instance and a JSON string with Gson's default field mapping, so JSON keys match the field
 * names. Identity is the id alone: equals and hashCode ignore every other field, so lists and sets
 * treat two copies of one project as the same item even when their other fields or selection state
 * differ.
 */
package com.calsalia.app.turbo.repository.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsalia.app.turbo.base.presenter.BaseBean;

import java.util.Objects;

public class ProjectInfo extends BaseBean {

    /**
     * Sole key for equals and hashCode; it stays 0 when the JSON has no id, so all such instances
     * compare equal.
     */
    public int id;

    public String name;

    public int tenantId;

    public String tenantType;

    public boolean deleted;

    /**
     * User ids of creator and last editor, kept as int so a missing value reads as 0.
     */
    public int createBy;
    public int updateBy;

    /**
     * Timestamps stay as the raw strings received; no parsing or time zone handling happens in
     * this class.
     */
    public String createTime;
    public String updateTime;

    public String code; // project code

    public String address;
    public String city;
    public String province;

    public String contractNo;
    public String contractTime;

    public String businessType;

    public String projectStartTime;
    public String projectEndTime;

    /**
     * projectStatus and projectStatusView are set independently and never checked against each
     * other.
     */
    public String projectStatus;
    public String projectStatusView;

    public String customerName;

    public int projectTeamId; // 项目组 ID
    public String projectTeamName; // 项目组名称

    /**
     * Unlike projectTeamId this id is a String, so its absence shows as null rather than 0.
     */
    public String projectScheduleId;
    public String projectManagerNameList; // 项目经理列表


    /**
     * Local selection state set through setSelect; toJson serializes it like any other field and
     * toString prints it, but equals and hashCode ignore it, so toggling it never changes an
     * item's equality or hash.
     */
    public boolean isSelect;

    /**
     * Returns null for null or empty input without calling Gson; any other text goes to a new Gson
     * instance, which throws on malformed JSON.
     */
    public static ProjectInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, ProjectInfo.class);
    }

    /**
     * Returns an empty string for null, which fromJson maps back to null: toJson(null) gives ""
     * and fromJson("") gives null, so a round trip keeps the absence.
     */
    public static String toJson(ProjectInfo bean) {
        if (bean == null) {
            return "";
        }
        return new Gson().toJson(bean);
    }


    public String getAddress() {
        return address;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractTime() {
        return contractTime;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectEndTime() {
        return projectEndTime;
    }

    public String getProjectManagerNameList() {
        return projectManagerNameList;
    }

    public String getProjectScheduleId() {
        return projectScheduleId;
    }

    public String getProjectStartTime() {
        return projectStartTime;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public String getProjectStatusView() {
        return projectStatusView;
    }

    public int getProjectTeamId() {
        return projectTeamId;
    }

    public String getProjectTeamName() {
        return projectTeamName;
    }

    public String getProvince() {
        return province;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getTenantType() {
        return tenantType;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectEndTime(String projectEndTime) {
        this.projectEndTime = projectEndTime;
    }

    public void setProjectManagerNameList(String projectManagerNameList) {
        this.projectManagerNameList = projectManagerNameList;
    }

    public void setProjectScheduleId(String projectScheduleId) {
        this.projectScheduleId = projectScheduleId;
    }

    public void setProjectStartTime(String projectStartTime) {
        this.projectStartTime = projectStartTime;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectStatusView(String projectStatusView) {
        this.projectStatusView = projectStatusView;
    }

    public void setProjectTeamId(int projectTeamId) {
        this.projectTeamId = projectTeamId;
    }

    public void setProjectTeamName(String projectTeamName) {
        this.projectTeamName = projectTeamName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers bare, and a null string prints inside the quotes, so a
        // null name appears as name='null'.
        return "ProjectInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", tenantId=" + tenantId +
                ", tenantType='" + tenantType + '\'' +
                ", deleted=" + deleted +
                ", createBy=" + createBy +
                ", updateBy=" + updateBy +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", code='" + code + '\'' +
                ", address='" + address + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", contractTime='" + contractTime + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", businessType='" + businessType + '\'' +
                ", projectStartTime='" + projectStartTime + '\'' +
                ", projectEndTime='" + projectEndTime + '\'' +
                ", projectStatus='" + projectStatus + '\'' +
                ", projectStatusView='" + projectStatusView + '\'' +
                ", customerName='" + customerName + '\'' +
                ", projectTeamId=" + projectTeamId +
                ", projectTeamName='" + projectTeamName + '\'' +
                ", projectScheduleId='" + projectScheduleId + '\'' +
                ", projectManagerNameList='" + projectManagerNameList + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity check first; instanceof also rejects null and accepts subclasses.
        if (this == o) return true;
        if (!(o instanceof ProjectInfo)) return false;
        ProjectInfo that = (ProjectInfo) o;
        // Only ids are compared: a project with id 7 named A equals one with id 7 named B, so a
        // lookup by equals finds a stale copy.
        return getId() == that.getId();
    }

    @Override
    public int hashCode() {
        // Boxes the id and hashes it, which yields the id itself (id 42 hashes to 42) and keeps
        // equal ids in one bucket.
        return Objects.hashCode(getId());
    }
}
