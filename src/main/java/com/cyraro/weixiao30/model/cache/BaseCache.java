/*
 * Keeps server responses (NetBackData) as JSON text in an ACache store and reads them back as
 * typed lists. The store is chosen on each call: it is named after the logged-in user's number, or
 * "Temp" when nobody is logged in. Reads pass a serialized default NetBackData whose type is DB as
 * the fallback value. The read text is decoded with a NetBackData<List<T>> type built at runtime.
 */
package com.cyraro.weixiao30.model.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.type.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class BaseCache {

    protected Gson gson = new Gson();

    /**
     * This is resolved on every call, so a login or logout changes which store later reads and
     * writes use.
     */
    public ACache cache() {
        return WXHelper.getUserManage().isLogin ?
                ACache.get(WXApplication.getContext(), WXHelper.getUserManage().getCurrentUser().userNum) :
                ACache.get(WXApplication.getContext(), "Temp");
    }

    /**
     * The whole response object is serialized, including its status fields. saveTime is in
     * seconds, as the seven-day overload below shows with 60 * 60 * 24 * 7.
     */
    public void saveAsJson(String key, NetBackData netBackData, int saveTime) {
        String cacheData = gson.toJson(netBackData);
        JsonObject jsonObject = new JsonParser().parse(cacheData).getAsJsonObject();
        KLog.a("\n保存缓存数据：key" + key + "value" + cacheData);
        cache().put(key, jsonObject.toString(), saveTime);
    }

    //缓存时间为7天
    public void saveAsJson(String key, NetBackData netBackData) {
        saveAsJson(key,netBackData,60 * 60 * 24 * 7);
    }

    @NonNull
    public <T> Observable<NetBackData<List<T>>> getWxCacheListData(String key,Class<T> clazz){
        // Observable.just wraps a value that is already computed, so the cache read and the parse
        // happen when this method is called, not when the Observable is subscribed.
        return Observable.just(fromJsonArray(getCacheByKey(key),clazz));
    }

    protected String getCacheByKey(String key){
        // The serialized default NetBackData marked DB is passed as the fallback value for this
        // key.
        String cacheData = cache().getAsString(key,getDefNetBackDataString());
        KLog.a("\n获取缓存数据：key" + key + "value" + cacheData);
        if(TextUtils.isEmpty(cacheData)){

        }
        return cacheData;
    }

    protected String getDefNetBackDataString(){
        NetBackData netBackData = new NetBackData<>();
        netBackData.type = NetBackData.DB;
        return gson.toJson(netBackData);
    }

    protected <T> NetBackData<List<T>> fromJsonArray(String s,Class<T> clazz){
        // Builds NetBackData<List<clazz>> at runtime because a Class argument alone cannot carry
        // the nested list parameter. For example, WxConversation.class gives
        // NetBackData<List<WxConversation>>.
        Type type = TypeBuilder
                .newInstance(NetBackData.class)
                .beginSubType(List.class)
                .addTypeParam(clazz)
                .endSubType().build();

        return gson.fromJson(s, type);
    }
}
