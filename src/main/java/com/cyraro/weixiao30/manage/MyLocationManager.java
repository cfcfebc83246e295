/*
 * Keeps one shared Baidu location client running, stores the newest fix in the public location
 * field, and reports it to the server through the v1/UserNear.UpdateLoc request. The listener
 * receives each fix, posts it on EventBus, uploads the first one once a user is logged in, and
 * then starts a five-minute timer through startUpdateLocation. Each timer tick compares the newest
 * fix with the fix it last treated as reported. It uploads again when the two are the same object
 * or more than 100 m apart. The same singleton also runs Baidu POI searches, by city or around a
 * point, and posts their results on EventBus.
 */
package com.cyraro.weixiao30.manage;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

/**
 * 位置管理类
 * 
 */
public class MyLocationManager {

    private static MyLocationManager locationManager; // 实例
    /**
     * Created by the first startGetLocation call, so startGetLocation must run before
     * stopGetLocation.
     */
    private LocationClient locationClient;// 抽象位置类
    private LocationClientOption locationOption; // 配置类
    /**
     * Starts as an empty BDLocation rather than null. Each received non-null fix replaces it.
     */
    public BDLocation location = new BDLocation(); // 位置
    /**
     * Null until the first startUpdateLocation call; once set, it marks that the upload timer is
     * running.
     */
    private Handler handler;
    private PoiSearch mPoiSearch;
    /**
     * Stays true until a fix arrives while a user is logged in, so the immediate first upload is
     * tried again on later fixes until then.
     */
    private boolean isFirst = true;

    // 获取实例的方法
    public static MyLocationManager getInstance() {
        if (locationManager == null) {
            locationManager = new MyLocationManager();
        }
        return locationManager;
    }

    private MyLocationManager() {
    }

    // 配置
    private LocationClientOption getLocationOption() {
        // Built once and reused: high-accuracy mode with GPS, bd09ll coordinates, address lookup,
        // a fix every 60000 ms and a 60000 ms timeout.
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            locationOption.setCoorType("bd09ll");// 返回百度经纬度坐标
            locationOption.setOpenGps(true);
            locationOption.setIsNeedAddress(true);
            locationOption.setProdName("weixiao");
            locationOption.setScanSpan(60000);
            locationOption.setTimeOut(60000);
        }
        return locationOption;
    }

    // 停止请求位置
    public void stopGetLocation() {
        locationClient.stop();
    }

    // 开始请求位置
    public void startGetLocation(Context context, boolean isStop) {
        // isStop only reaches the listener when the client is first created; later calls just
        // restart a stopped client and ignore it.
        if (locationClient != null) {// 已实例化
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
        } else {
            locationClient = new LocationClient(context);// 实例化位置抽象类
            locationClient.setLocOption(getLocationOption());// 配置
            locationClient.start();
            locationClient.registerLocationListener(new MyLocationListener(
                    isStop));// 注册一个位置监听器
        }
    }

    // 开始发送位置
    public void startUpdateLocation(BDLocation loc) {
        // Only the first call creates the handler and starts the timer. Later calls do nothing; the
        // timer starts from the loc of that first call and then moves on to each uploaded fix.
        if (handler == null) {
            handler = new Handler();
            sendLocation(loc);
        }
    }

    // 发送位置（定时器）
    public void sendLocation(final BDLocation loc) {
        // Each run posts itself again with the fix it treats as last reported, so a single chain
        // of 300000 ms ticks keeps going whether or not a user is logged in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // sent is the baseline handed to the next tick; it changes only when a moved fix
                // is uploaded.
                BDLocation sent = loc;
                if (UserManage.getInstance().isLogin) {
                    // Reference check: true when no new fix object has arrived since this tick's
                    // baseline was set, so the same position is sent again every five minutes.
                    if (location == loc) {// 判断传递过来的位置和本地的位置是否为同一地点

                        GetData.getInstance()
                                .getNetData(
                                        "v1/UserNear.UpdateLoc",
                                        GetRequestData
                                                .getSetUnitPosition(
                                                        location.getLatitude(),
                                                        location.getLongitude(),
                                                        1, "", "",
                                                        location.getAddrStr()),
                                        false);
                    } else {
                        if (location != null && loc != null) {
                            LatLng ll1 = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            LatLng ll2 = new LatLng(loc.getLatitude(),
                                    loc.getLongitude());
                            // Example: with the baseline at A, a new fix 80 m away causes no
                            // upload and A stays the baseline; a later fix 120 m from A is
                            // uploaded and becomes the new baseline. This timer therefore never
                            // reports moves of 100 m or less.
                            if (DistanceUtil.getDistance(ll1, ll2) > 100) {
                                sent = location;

                                GetData.getInstance()
                                        .getNetData(
                                                "v1/UserNear.UpdateLoc",
                                                GetRequestData
                                                        .getSetUnitPosition(
                                                                location.getLatitude(),
                                                                location.getLongitude(),
                                                                1, "", "",
                                                                location.getAddrStr()),
                                                false);
                            }
                        }
                    }
                }
                sendLocation(sent);
            }
        }, 5 * 60 * 1000);
    }

    // 百度地图
    /**
     * 获取城市POISearchOption
     */
    private PoiCitySearchOption getPoiCitySearchOption(String city, String key,
            int page) {
        PoiCitySearchOption pcso = new PoiCitySearchOption();
        // Requests page number page with 20 results per page; results arrive later at
        // MyGetPoiListener.
        pcso.city(city).keyword(key).pageCapacity(20).pageNum(page);
        return pcso;
    }

    public void searchCityPoi(String city, String key, int page) {
        // The search object is shared with searchNearPoi and created on first use; after
        // destroySearchPoi, the next search creates a new one.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new MyGetPoiListener());
        }
        mPoiSearch.searchInCity(getPoiCitySearchOption(city, key, page));
    }

    private PoiNearbySearchOption getPoiNearbySearchOption(String key,
            LatLng latlng, int page) {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.keyword(key);
        poiNearbySearchOption.location(latlng);
        poiNearbySearchOption.pageCapacity(20);
        poiNearbySearchOption.pageNum(page);
        // Limits the search to 500 m around latlng, nearest first, 20 per page.
        poiNearbySearchOption.radius(500);
        poiNearbySearchOption
                .sortType(PoiSortType.distance_from_near_to_far);
        return poiNearbySearchOption;
    }

    public void destroySearchPoi() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            // Nulling the field makes the next search build a fresh instance instead of reusing
            // the destroyed one.
            mPoiSearch = null;
        }
    }

    /**
     * This location parameter hides the field of the same name; the search is centred on the fix
     * passed in.
     */
    public void searchNearPoi(BDLocation location, String key, int page) {
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new MyGetPoiListener());
        }
        mPoiSearch.searchNearby(getPoiNearbySearchOption(key,
                new LatLng(location.getLatitude(), location.getLongitude()),
                page));
    }

    class MyGetPoiListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            // City and nearby searches both end here as the same PoiResult event; detail results
            // are dropped.
            EventBus.getDefault().post(result);
        }
    }

    /**
     * 位置监听类
     * 
     */
    class MyLocationListener implements BDLocationListener {

        /**
         * When true, the client stops on the first non-null fix, which makes the request one-shot;
         * that fix is still posted and stored.
         */
        boolean isStop = false;

        public MyLocationListener(boolean isStop) {
            super();
            this.isStop = isStop;
        }

        @Override
        public void onReceiveLocation(BDLocation loc) {
            // A null fix is ignored, so the field keeps the last good fix.
            if (loc != null) {
                if (isStop) {
                    stopGetLocation();
                }
                // Posted before the field is replaced, so a subscriber that reads location while
                // handling this event still sees the previous fix.
                EventBus.getDefault().post(loc);
                location = loc;
                KLog.i("location" + location.getAddrStr()
                        + location.getAddress() + location.getCountry());
                KLog.i(location.getCity());

                if (isFirst) {
                    if (loc != null) {
                        // Uploads the first fix at once instead of waiting five minutes for the
                        // timer.
                        if (UserManage.getInstance().isLogin) {
                            isFirst = false;
                            GetData.getInstance()
                                    .getNetData(
                                            "v1/UserNear.UpdateLoc",
                                            GetRequestData
                                                    .getSetUnitPosition(
                                                            location.getLatitude(),
                                                            location.getLongitude(),
                                                            1, "", "",
                                                            location.getAddrStr()),
                                            false);
                        }
                    }
                }
                // Called on every fix, even before login; the timer checks login on each tick
                // itself.
                startUpdateLocation(loc);
            }
        }
    }
}
