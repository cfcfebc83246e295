/*
 * Broad data holder whose public fields cover unit details (full name, province, unit id), user
 * details (number, name, type, status, counts, follow and fan flags) and list display data such as
 * a sort letter, index order and parent id. Only FullName and sortLetters have accessors; the
 * other fields are read and written directly. toString prints each field, which makes it the main
 * way to inspect one of these records.
 */
package com.cyraro.weixiao30.model.bean;

public class School {
    //学校名称
    public String FullName;
    public String Province;
    //学校ID
    public String UnitID;

    /**
     * Index and Value are plain ints that default to 0.
     */
    public int Index;

    public int Value;

    public String title;

    public String down;

    public String url;
    //标识码
    public String UserNumb;

    public String UserName;

    public int Status;

    /**
     * AddTime is a long, unlike the add time strings that other beans use.
     */
    public long AddTime;

    public String CategoryID;

    public String CategoryName;

    public int UserType;

    public int UserCount;

    public String UserTypeName;

    /**
     * IsAudit, IsMyFollow, IsMyFans, IsMobile, hasRead and admin are all primitive booleans, so
     * each one reads false until it is set.
     */
    public boolean IsAudit;

    public String ID;

    public int NotReadCount;

    public int ReadCount;

    public String Content;

    public String UserTypes;

    public int fanscount;

    public boolean IsMyFollow;

    public boolean IsMyFans;

    public boolean IsMobile;

    /**
     * These seventeen int counters are declared together. Each defaults to 0 and each appears in
     * toString.
     */
    public int todayviewcount, totalviewcount, totalcount, teachercount, studentcount, parmentcount, videocount, photocount, articlecount, resourcecount, othercount, neatcount, point, level, totaldays, sex, Distance;

    /**
     * Plain strings that default to null and are printed quoted in toString.
     */
    public String servicever, lastvisitor;
    public boolean hasRead;

    public String levelname;

    public String account;
    public boolean admin;

    public String sortLetters;  //显示数据拼音的首字母


    /**
     * The accessors for FullName and sortLetters return and store the public fields directly, so
     * they match direct field access.
     */
    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }


    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


    /**
     * Declared after the accessors, yet still printed at the end of toString.
     */
    public int indexorder;
    public String parentid;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and booleans are not. For
        // example, a null FullName prints as FullName='null' while Index 0 prints as Index=0. A
        // new field appears here only if it is added by hand.
        return "School{" +
                "FullName='" + FullName + '\'' +
                ", Province='" + Province + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", Index=" + Index +
                ", Value=" + Value +
                ", title='" + title + '\'' +
                ", down='" + down + '\'' +
                ", url='" + url + '\'' +
                ", UserNumb='" + UserNumb + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Status=" + Status +
                ", AddTime=" + AddTime +
                ", CategoryID='" + CategoryID + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", UserType=" + UserType +
                ", UserCount=" + UserCount +
                ", UserTypeName='" + UserTypeName + '\'' +
                ", IsAudit=" + IsAudit +
                ", ID='" + ID + '\'' +
                ", NotReadCount=" + NotReadCount +
                ", ReadCount=" + ReadCount +
                ", Content='" + Content + '\'' +
                ", UserTypes='" + UserTypes + '\'' +
                ", fanscount=" + fanscount +
                ", IsMyFollow=" + IsMyFollow +
                ", IsMyFans=" + IsMyFans +
                ", IsMobile=" + IsMobile +
                ", todayviewcount=" + todayviewcount +
                ", totalviewcount=" + totalviewcount +
                ", totalcount=" + totalcount +
                ", teachercount=" + teachercount +
                ", studentcount=" + studentcount +
                ", parmentcount=" + parmentcount +
                ", videocount=" + videocount +
                ", photocount=" + photocount +
                ", articlecount=" + articlecount +
                ", resourcecount=" + resourcecount +
                ", othercount=" + othercount +
                ", neatcount=" + neatcount +
                ", point=" + point +
                ", level=" + level +
                ", totaldays=" + totaldays +
                ", levelname='" + levelname + '\'' +
                ", servicever='" + servicever + '\'' +
                ", lastvisitor='" + lastvisitor + '\'' +
                ", sex=" + sex +
                ", Distance=" + Distance +
                ", account='" + account + '\'' +
                ", hasRead=" + hasRead +
                ", admin=" + admin +
                ", sortLetters='" + sortLetters + '\'' +
                ", indexorder=" + indexorder +
                ", parentid='" + parentid + '\'' +
                '}';
    }
}
