/*
 * One hall list row: id and name are fixed at construction, while the badge count can be replaced
 * later.
 */
package com.norvavel.pkgame.service.vo;

/**
 * 对战大厅列表中的一项
 */
public class PkhallListItem {

    private String id;
    private String name;
    private String count; // 提示数字

    public PkhallListItem(String id, String name, String count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
