/*
 * Serializable row of the course table holding id, parent id, name, last read time and an active
 * flag.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 题库列表中的一项，对应表t_courseinfo的一行
 */
public class CourseListItem implements Serializable {

    private static final long serialVersionUID = 1870425391530917349L;

    private String id;
    private String parentId;
    private String name;
    private long lastReadTime;
    private int active;

    public CourseListItem() {

    }

    /**
     * Only id, parent and name are set here, so lastReadTime and active stay at zero until their
     * setters run.
     */
    public CourseListItem(String coursemid, String parentmid, String coursemname) {
        this.id = coursemid;
        this.parentId = parentmid;
        this.name = coursemname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
