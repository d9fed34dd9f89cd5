/*
 * Menu entry model holding a boxed id, a description and a path value, with accessors and a
 * toString that prints id first.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

public class MenuBean extends BaseBean {

    //desc	string	Y
    public String desc;   //描述
    //id	int	Y
    public Integer id; //menu id
    //value	string	Y
    public String value; //menu路径

    public String getDesc() {
        return desc;
    }

    /**
     * Boxed, so it is null when no id was set.
     */
    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints id before desc and value, unlike the declaration order.
        return "MenuBean{" +
                "id=" + id +
                ", desc='" + desc + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
