/*
 * Holds the draft settings for a course being recorded: parent id, title, chosen tags, whether
 * discussion is allowed, and the listen-scope codes and type. It is a process-wide singleton.
 * init(context) must run before getInstance(), which otherwise throws RuntimeException, and each
 * call to init replaces any earlier draft with fresh defaults. Screens share this one object by
 * reading and writing it through the getters and setters.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.content.Context;
import android.text.TextUtils;

import com.cyraro.weixiao30.ui.university.UnivMainActivity;
import com.cyraro.weixiao30.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

public class TranscribeHelper {
    private static TranscribeHelper transcribeHelper;
    /*课程父级id*/
    private String ID;
    /*课程标题*/
    private String tranTitle;
    /*课程标签*/
    private List<Tag> chooseTags = new ArrayList<Tag>();
    /*是否可讨论*/
    private Boolean canDiscuss = true;
    /*收听权限*/
    private ArrayList<String> tranScopeList = new ArrayList<String>();
    /*选择收听对象 类型*/
    private int tranScopeType = 1;

    private Context mContext;

    private TranscribeHelper(Context context) {
        mContext = context;
        // The default scope codes depend on the static UnivMainActivity.univType at construction
        // time. Values outside 1 to 3 leave the list empty.
        switch (UnivMainActivity.univType) {
            case 1:
                tranScopeList.add("40");
                break;
            case 2:
                tranScopeList.add("10");
                tranScopeList.add("40");
                break;
            case 3:
                tranScopeList.add("10");
                tranScopeList.add("40");
                tranScopeList.add("20");
                tranScopeList.add("30");
                break;
            default:
                break;
        }
    }

    public synchronized static void init(Context context) {
        transcribeHelper = new TranscribeHelper(context);

    }

    public synchronized static TranscribeHelper getInstance() {
        if (transcribeHelper == null)
            throw new RuntimeException("please init first!");
        return transcribeHelper;
    }

    public String getID() {
        // An empty or null id is replaced by a constant fallback id, so callers never get an empty
        // value.
        return TextUtils.isEmpty(ID) ? "00000000-0000-0000-0000-000000000000"
                : ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTranTitle() {
        return tranTitle;
    }

    public void setTranTitle(String tranTitle) {
        this.tranTitle = tranTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes alter the draft
     * directly.
     */
    public List<Tag> getChooseTags() {
        return chooseTags;
    }

    public void setChooseTags(List<Tag> chooseTags) {
        this.chooseTags = chooseTags;
    }

    public int getTranScopeType() {
        return tranScopeType;
    }

    public void setTranScopeType(int tranScopeType) {
        this.tranScopeType = tranScopeType;
    }

    public Boolean getCanDiscuss() {
        return canDiscuss;
    }

    public void setCanDiscuss(Boolean canDiscuss) {
        this.canDiscuss = canDiscuss;
    }

    public ArrayList<String> getTranScopeList() {
        return tranScopeList;
    }

    public void setTranScopeList(ArrayList<String> tranScopeList) {
        this.tranScopeList = tranScopeList;
    }

    /**
     * Rebuilds the list by substring search, always in the order 40, 10, 30, 20, whatever order
     * the input uses. For example, "20,40" gives ["40", "20"]. A null argument throws
     * NullPointerException.
     */
    public void setTranScopeText(String ListenRight) {
        tranScopeList.clear();
        if (ListenRight.contains("40")) {
            tranScopeList.add("40");
        }
        if (ListenRight.contains("10")) {
            tranScopeList.add("10");
        }
        if (ListenRight.contains("30")) {
            tranScopeList.add("30");
        }
        if (ListenRight.contains("20")) {
            tranScopeList.add("20");
        }
    }

}
