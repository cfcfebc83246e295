/*
 * Connects a WebView page to native sharing. The page calls showMenu to publish menu entries,
 * which are stored in jsMenuList and announced through the registered JSMenuCallBack. It calls
 * share with a JSON description, which fills a Share.ShareInfo, makes sure the share icon is
 * cached under the app's files directory and opens the forward dialog. The most recently
 * constructed instance is kept in the static currentJSAPI, so the static entry points act on it.
 * sendShareState reports the result back into the page through shareCallback and, on success, logs
 * the share with the url and typeID stored earlier.
 */
package com.cyraro.weixiao30.utils.here;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSAPI {

    private ArrayList<JSMenu> jsMenuList;
    private JSMenuCallBack jSMenuCallBack;
    /**
     * share() overwrites this with the page's "callBack" field; optString gives an empty string
     * when that field is missing.
     */
    public String callbackMethName = "javascript:";
    private WebView webView;
    /**
     * Set on the current instance through setCurrentTypeID, then sent both to the page in
     * shareCallback and to the share log.
     */
    public int typeID;
    /**
     * Taken from the "url" field of the last share() call and used by sendShareState for the share
     * log.
     */
    public String url;
    
    /**
     * Creates the list on first use so showMenu and readers never get null, and returns the live
     * list that showMenu rebuilds.
     */
    public ArrayList<JSMenu> getJsMenuList(){
        if(jsMenuList==null){
            jsMenuList = new ArrayList<>();
        }
        return jsMenuList;
    }
    public void setJsMenuList(ArrayList<JSMenu> jsMenuList){
        this.jsMenuList = jsMenuList;
    }
    public void setJSMenuCallBack(JSMenuCallBack jSMenuCallBack){
        this.jSMenuCallBack = jSMenuCallBack;
    }
    /**
     * Each constructor call replaces this reference, so results go to the newest bridge; while it
     * is null the static methods do nothing.
     */
    public static JSAPI currentJSAPI;
    public static void setCurrentTypeID(int typeID){
        if(currentJSAPI!=null){
            currentJSAPI.typeID = typeID;
        }
    }
    
    /*
     * 发送分享状态结果 
     */
    public static void sendShareState(int isSuccess){
        if(currentJSAPI!=null){
            currentJSAPI.shareCallback(isSuccess);
            // Only a flag of 1 adds the log request; any other value only notifies the page.
            if(isSuccess==1){
                GetData.getInstance().getNetData("v1/APPConfig.APPShareLog", GetRequestData.getShareLog(currentJSAPI.url,currentJSAPI.typeID), false);
            }
        }
    }
    
    public interface JSMenuCallBack{
        public void callback();
    }
    
    public static class JSMenu{
        public String title;
        public String callBackName;
    }
    
    public JSAPI(WebView webView){
        this.webView = webView;
        // Registering here is what lets sendShareState and setCurrentTypeID reach this instance
        // later.
        currentJSAPI = this;
    }
    
    /** 
     * 分享完成后通知网页分享结果 
     * @param flag：1成功 
     */  
    public void shareCallback(int flag) {
        if(webView!=null){
            // With typeID 3 and flag 1 this loads javascript:shareCallBack('3','1'), so the page
            // receives both values as strings.
            webView.loadUrl("javascript:shareCallBack('"+typeID+"','" + flag + "')");  
        }
    }
    
    @JavascriptInterface
    public void showMenu(String json){
        try {
            // The list is cleared before parsing, so each call replaces the whole menu. If the
            // JSON is invalid, the exception comes after the clear, leaving the menu empty and the
            // callback not fired.
            getJsMenuList().clear();
            JSONArray jsonArray = new JSONArray(json);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSMenu jsMenu = new JSMenu();
                // Missing "Title" or "Action" keys give empty strings rather than failing the
                // parse.
                jsMenu.title = jsonObject.optString("Title");
                jsMenu.callBackName = jsonObject.optString("Action");
                getJsMenuList().add(jsMenu);
            }
            // Fires only after the whole list is rebuilt, so the listener sees every entry through
            // getJsMenuList.
            if(jSMenuCallBack!=null){
                jSMenuCallBack.callback();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            final Share.ShareInfo shareInfo = new Share.ShareInfo();
            shareInfo.icoPath = jsonObject.optString("img");
            shareInfo.title = jsonObject.optString("title");
            shareInfo.content = jsonObject.optString("description");
            // The "description" field fills content, description and, below, defArticle.
            shareInfo.description = jsonObject.optString("description");
            shareInfo.url = jsonObject.optString("url");
            url = shareInfo.url;
            callbackMethName = jsonObject.optString("callBack");
            shareInfo.defArticle = shareInfo.description;
            shareInfo.icoID = R.drawable.share_log;
            // The icon is cached as md5 of its URL plus ".png" in files/shareIcon. When that file
            // is absent it is downloaded first; every branch ends in the same forward dialog. On a
            // download error icoNativePath stays unset, and icoID still holds the bundled
            // drawable.
            if(!isHaveFile(WXHelper.getInstance().getWxApplication().getFilesDir().getAbsolutePath()+"/shareIcon",CommonUtil.md5(shareInfo.icoPath)+".png")){
               //需要先下载网络图片
                OkHttpUtils.get().url(shareInfo.icoPath).build().execute(new FileCallBack(WXHelper.getInstance().getWxApplication().getFilesDir().getAbsolutePath()+"/shareIcon/",CommonUtil.md5(shareInfo.icoPath) + ".png") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Share.showForwardDialog(1, WXHelper.getInstance().getWxApplication().activityListener.currentActivity, shareInfo, null);
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        shareInfo.icoNativePath = WXHelper.getInstance().getWxApplication().getFilesDir().getAbsolutePath()+"/shareIcon/"+CommonUtil.md5(shareInfo.icoPath)+".png";
                        Share.showForwardDialog(1, WXHelper.getInstance().getWxApplication().activityListener.currentActivity, shareInfo, null);
                    }
                });
            }else{
                //直接使用
                shareInfo.icoNativePath = WXHelper.getInstance().getWxApplication().getFilesDir().getAbsolutePath()+"/shareIcon/"+CommonUtil.md5(shareInfo.icoPath)+".png";
                Share.showForwardDialog(1, WXHelper.getInstance().getWxApplication().activityListener.currentActivity, shareInfo, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates the folder when it is missing, then scans its entries for an exact name match; an
     * empty folder gives false.
     */
    public boolean isHaveFile(String folderPath,String fileName){
        File srcFile = new File(folderPath);
        if(!srcFile.exists()){
            srcFile.mkdirs();
        }
        File[] fs = srcFile.listFiles();
        if(fs.length!=0){
            for(int i=0;i<fs.length;i++){
                File srcPhoto = fs[i];
                if(srcPhoto.getName().equals(fileName)){
                    return true;
                }
            }
        }
        return false;
    }

}
