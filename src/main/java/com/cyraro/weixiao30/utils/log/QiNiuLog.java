/*
 * Prints the result of a Qiniu upload callback to standard output. On status 200 it prints the
 * response, the local path and the key, width and height read from the returned JSON. On any other
 * status it prints the status code, the path, any error, and a note when no JSON came back.
 * getIntance returns a new instance on each call.
 */
package com.cyraro.weixiao30.utils.log;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuLog {

    public static final boolean isOpen = true;

    public static QiNiuLog getIntance(){
        return new QiNiuLog();
    }

    /**
     * 七牛图片上传完成回调信息输出
     * @param key
     * @param responseInfo
     * @param jsonData JSON数据
     * @param path
     */
    public void printComplete(String key, ResponseInfo responseInfo, JSONObject jsonData, String path){
        if (responseInfo.statusCode == 200) {
            System.out.println(responseInfo.toString());
            System.out.println("上传成功"+"------"+path);
            String imgWidth = "";
            String imgHeight = "";
            System.out.println(jsonData.toString());
            try {
                // The key argument is replaced by the JSON "key" field; if key, width or height is
                // missing, the JSONException is caught and the fields after it are not printed.
                key = jsonData.getString("key");
                System.out.println("http://images.example/" + key);
                imgWidth = jsonData.getString("width");
                imgHeight = jsonData.getString("height");
                System.out.println("width:"+imgWidth+"-----height:"+imgHeight);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Non-200 branch: jsonData may be null here, so it is only compared to null, never
            // read.
            System.out.println("响应码:"+responseInfo.statusCode);
            System.out.println(path);
            if(responseInfo.error != null){
                System.out.println(responseInfo.error);
            }
            if(jsonData == null){
                System.out.println(path+":返回json数据为null");
            }
        }
    }
}
