package com.calsalia.app.turbo.repository.bean;

/**
 * Navigation menu entries with a tab of their own; the id is MenuBean.id as the menu request answers it.
 */
public enum MenuEnum {
    MINE(3),
    SCHEDULE(4);

    private final int id;

    MenuEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
