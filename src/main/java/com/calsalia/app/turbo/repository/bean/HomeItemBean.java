/*
 * Plain data holder for one categorised home item, with identity, display and audit fields, a
 * getter and setter for each, and a toString that prints them all.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

public class HomeItemBean extends BaseBean {

    public int id;//分类主键
    public int coinSize;
    public String desc;  //描述
    public String value; //分类值
    public String type;
    /**
     * Held as an int, so an absent value reads as 0, as with id, coinSize, enabled and updateBy.
     */
    public int createBy;
    /**
     * Times are kept as strings and never parsed here.
     */
    public String createTime;//创建时间
    public boolean deleted;//逻辑删除 true为删除 false 则没有删除
    /**
     * Kept as an int rather than a boolean, so callers compare its value instead of testing it
     * directly.
     */
    public int enabled; //是否显示
    public String pictureUrl; //图片链接
    public int updateBy;  //更新人
    public String updateTime; //更新时间

    public int getCoinSize() {
        return coinSize;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getType() {
        return type;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getValue() {
        return value;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCoinSize(int coinSize) {
        this.coinSize = coinSize;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // type is printed without surrounding quotes, unlike the other string fields.
        return "HomeItemBean{" +
                "id=" + id +
                ", coinSize=" + coinSize +
                ", desc='" + desc + '\'' +
                ", value='" + value + '\'' +
                ", type=" + type +
                ", createBy=" + createBy +
                ", createTime='" + createTime + '\'' +
                ", deleted=" + deleted +
                ", enabled=" + enabled +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", updateBy=" + updateBy +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
