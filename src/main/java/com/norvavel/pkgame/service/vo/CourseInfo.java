/*
 * Carries one exercise package and a page of its sub-entries: ids, names, author, provider, paging
 * counters kept as strings, and a description. setDescription splits the server text at an inline
 * image tag, keeping the leading text as the description and deriving descriptionUrl from the
 * rest. The CourseListItem list is created lazily by whichever add method runs first. The paging
 * getters turn their stored strings into ints.
 */
package com.norvavel.pkgame.service.vo;

import android.util.Log;

import com.norvavel.pkgame.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题包信息
 */
public class CourseInfo extends BaseInfo {

    private static final long serialVersionUID = -8745548066750808480L;

    private String totalpage;
    private String pageidx;
    private String totalitem;
    private String courseid;
    private String coursename;
    private String author;
    private String cpname;
    private String cpid;
    private String descriptionUrl;
    private String description;
    private List<CourseListItem> courseList;

    /**
     * True once setCourseList or addCourseListItem has run, since nothing else assigns the list.
     */
    public boolean hasCourseList() {
        return courseList != null;
    }

    public CourseInfo() {

    }

    /**
     * 构造方法
     * 
     * @param courseid
     *            题库ID
     * @param coursename
     *            题库名称
     * @param author
     *            出题人
     * @param cpname
     *            内容提供商名字
     * @param cpid
     *            内容提供商ID
     */
    public CourseInfo(String courseid, String coursename, String author,
            String cpname, String cpid) {
        this.courseid = courseid;
        this.coursename = coursename;
        this.author = author;
        this.cpname = cpname;
        this.cpid = cpid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // The text is cut at "<img". The first piece becomes the description; a second piece, if
        // present, is passed to TextUtil.filterText with the src=" prefix and the closing
        // quote-slash as bounds.
        String[] strs = TextUtil.split(description, "<img", true);
        // When split yields null, neither field is touched, so earlier values remain. With only
        // one piece, descriptionUrl also keeps its earlier value.
        if (strs != null) {
            this.description = strs[0];
            if (strs.length > 1) {
                descriptionUrl = strs[1];
                try {
                    descriptionUrl = TextUtil.filterText(descriptionUrl,
                            "<img src=\"", "\"/>");
                } catch (Exception e) {
                    // If filtering fails, the URL is dropped and the error is logged, while the
                    // plain description already set is kept.
                    descriptionUrl = null;
                    Log.e("MobileEduApplication", e.toString());
                }
            }
        }
    }

    public List<CourseListItem> getCourseList() {
        return courseList;
    }

    /**
     * Despite its name this appends: each call builds a CourseListItem from the three values and
     * adds it to the list, creating the list first if needed.
     */
    public void setCourseList(String coursemid, String parentmid,
            String coursemname) {
        if (courseList == null)
            courseList = new ArrayList<CourseListItem>();
        CourseListItem item = new CourseListItem(coursemid, parentmid,
                coursemname);
        courseList.add(item);
    }

    public void addCourseListItem(CourseListItem item) {
        if (courseList == null)
            courseList = new ArrayList<CourseListItem>();
        courseList.add(item);
    }

    /**
     * Null or empty text counts as 0; otherwise the string is parsed, e.g. "12" gives 12, while
     * "12a" makes Integer.parseInt throw NumberFormatException.
     */
    public int getTotalpage() {
        if (totalpage == null || totalpage.length() == 0)
            return 0;
        return Integer.parseInt(totalpage);
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Same rule as getTotalpage: null or "" gives 0, digits are parsed, and anything else throws.
     */
    public int getPageidx() {
        if (pageidx == null || pageidx.length() == 0)
            return 0;
        return Integer.parseInt(pageidx);
    }

    public void setPageidx(String pageidx) {
        this.pageidx = pageidx;
    }

    /**
     * Unlike the page counters, the item total is returned as the raw string, null if never set.
     */
    public String getTotalitem() {
        return totalitem;
    }

    public void setTotalitem(String totalitem) {
        this.totalitem = totalitem;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

}
