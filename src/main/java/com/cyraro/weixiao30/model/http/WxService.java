/*
 * Declares the Retrofit endpoints on the main API. Each is a form-encoded POST that returns an
 * Observable of NetBackData. WxInterceptor repacks their fields into the json envelope.
 */
package com.cyraro.weixiao30.model.http;

import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.bean.WxConversation;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface WxService {

    @FormUrlEncoded
    @POST("v1/JGPush.GetStatus")
    Observable<NetBackData<Status>> getAllStatus(@Field("ZhanWei") int ZhanWei);

    @FormUrlEncoded
    @POST("v1/UserNoties.GetNoticeMessage")
    Observable<NetBackData<List<WxConversation>>> getNoticeMessage(@Field("ZhanWei") int ZhanWei);

    @FormUrlEncoded
    @POST("v1/UserNoties.UpdateClassChat")
    Observable<NetBackData<String>> UpdateClassChat(@Field("ClassID") String ClassID);

    // 更新信件
    @FormUrlEncoded
    @POST("v1/UserNoties.UpdateLetter")
    Observable<NetBackData<String>> UpdateLetter(@Field("UserNumb") String UserNumb);

    //作业更新
    @FormUrlEncoded
    @POST("v1/UserNoties.UpdateTaskCount")
    Observable<NetBackData<String>> UpdateTaskCount(@Field("ZhanWei") int ZhanWei);

    /**
     * The user number is sent under the form name UserName. The interceptor then folds it and
     * Password into the json field.
     */
    @FormUrlEncoded
    @POST("v1/User.SignIn")
    Observable<NetBackData<User>> login(@Field("UserName") String userNum, @Field("Password") String passWord);

}
