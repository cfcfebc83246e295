/*
 * Holds one process-wide API instance that lazily creates Retrofit services. WX() returns the main
 * WxService and SF() returns ShuFaService. Both use RxJava call adapters and Gson converters, so
 * endpoints return Observables of Gson-decoded beans. The WxService client adds WxInterceptor
 * before the logging interceptor, so POSTs to the main API are rewritten into the envelope form
 * before they are logged.
 */
package com.cyraro.weixiao30.model.http;

import com.cyraro.weixiao30.global.WXSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {

    private WxService wxService;
    private ShuFaService shuFaService;

    private static API api = new API();

    public static WxService WX() {
        return api.getWxService();
    }

    public static ShuFaService SF() {
        return api.getShuFaService();
    }

    public WxService getWxService() {

        //添加网络监控
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new WxInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();


        // The first call creates the service and later calls return that same instance, so the
        // client built above only takes effect on the first call.
        if (wxService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WXSetting.API_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            wxService = retrofit.create(WxService.class);
        }
        return wxService;
    }

    public ShuFaService getShuFaService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();
        // The base URL comes from WXSetting.getShuFaUrl() and is read once, when the service is
        // first created.
        if (shuFaService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WXSetting.getShuFaUrl())
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            shuFaService = retrofit.create(ShuFaService.class);
        }
        return shuFaService;
    }
}
