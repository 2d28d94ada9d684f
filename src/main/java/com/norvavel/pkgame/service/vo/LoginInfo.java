/*
 * Collects the data returned at login. Scalar strings start as "" and the push flag as "0", while
 * the module and tip lists start null and are created by the first setModules or setTips call.
 * getModules looks up a module by type, and releaseResources empties the module list after the
 * parent's cleanup.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录信息类
 */
public class LoginInfo extends BaseInfo {

    private static final long serialVersionUID = 7234230590836333979L;

    private String uid = "";// 用户ID

    private String greet="";// 问候信息

    private String pic_ver="";// 图片版本，用于缓存图片的版本信息
    
    private String module_type="";// 对应首页的提示信息
    
    private List<Modules> modulesList=null;
    
    private String law="";// 免责条款URL

    private String about="";// 关于游戏URL

    private String pushFlag = "0";// 是否是Android push

    private List<String> tips = null;// 每日一句

    private String recommend = "";

    private MenuInfo menuInfo = null;// 功能提示信息

    /**
     * Appends a new Modules built from the five values on every call; nothing merges or rejects
     * duplicates.
     */
    public void setModules(String mid, String note, String cpid, String tipflag,
            String imgurl)
    {
        if (modulesList == null)
            modulesList = new ArrayList<Modules>();
        Modules module=new Modules(mid,note,cpid,tipflag,imgurl);
        modulesList.add(module);
    }

    public List<Modules> getAllModules()
    {
        return modulesList;
    }
    
    public Modules getModules(String type)
    {
        // Linear search for the first module whose getType equals type. It returns null when the
        // list is null or empty, type is null, or nothing matches; if two modules share a type,
        // the one added earlier wins.
        if(modulesList!=null && modulesList.size()!=0&& type!=null)
        {
            for (Modules mod:modulesList)
            {
                if(mod.getType()!=null&&mod.getType().equals(type))
                {
                    return mod;
                }
            }
        }
        return null;
    }
    
    public String getModule_type()
    {
        return module_type;
    }
    
    public void setModule_type(String module_type)
    {
        this.module_type = module_type;
    }
    
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGreet() {
        return greet;
    }

    public void setGreet(String greet) {
        this.greet = greet;
    }

    public String getPic_ver() {
        return pic_ver;
    }

    public void setPic_ver(String pic_ver) {
        this.pic_ver = pic_ver;
    }

    public String getLaw() {
        return law;
    }

    public void setLaw(String law) {
        this.law = law;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setpushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public List<String> getTips() {
        return tips;
    }

    /**
     * Appends one tip per call, creating the list on first use; getTips returns null before that.
     */
    public void setTips(String tip) {
        if (tips == null)
            tips = new ArrayList<String>();
        tips.add(tip);
    }

    public MenuInfo getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void releaseResources()
    {
        // The parent cleanup runs first; then the module list is cleared and set to null, so
        // getAllModules and getModules return null until setModules runs again. tips and menuInfo
        // are left as they were.
        super.releaseResources();
        if(modulesList!=null)
        {
            modulesList.clear();
            modulesList=null;
        }
    }

}
