/*
 * Immutable description of one download task: directory, file name, notification label and icon,
 * package name and id, each set once in the constructor.
 */
package com.norvavel.pkgame.service.vo;

/**
 * 一个下载任务的文件信息，文件为GetPath()+GetName()
 */
public class DownloadFileInfo {

    /**
     * Because the directory ends with a separator, joining needs no extra character:
     * /sdcard/games/ plus a.apk gives /sdcard/games/a.apk.
     */
    private String m_Path; // 以分隔符结尾的目录
    private String m_Name;
    private String m_IconName; // 通知栏显示的名称
    private String m_PackageName;
    private int m_Icon;
    private int m_Id;

    public DownloadFileInfo(String path, String name, String iconName,
            String packageName, int icon, int id) {
        m_Path = path;
        m_Name = name;
        m_IconName = iconName;
        m_PackageName = packageName;
        m_Icon = icon;
        m_Id = id;
    }

    public String GetPath() {
        return m_Path;
    }

    public String GetName() {
        return m_Name;
    }

    public String GetIconName() {
        return m_IconName;
    }

    public String GetPackageName() {
        return m_PackageName;
    }

    public int GetIcon() {
        return m_Icon;
    }

    public int GetId() {
        return m_Id;
    }
}
