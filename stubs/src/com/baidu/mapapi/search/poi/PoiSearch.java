// Stands in for the Baidu map SDK's PoiSearch (not served): searches the places in a small data
// file (system property weixiao.poi, default stubs/poi.json: [{name, address, lat, lng}]) whose
// name or address holds the keyword, in a city (address holds the city) or within a radius
// (nearest first), and hands one page to the listener on the main thread; an empty page (nothing
// found, or a page past the last) comes with no list and RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Searches the local data file instead of Baidu's server, and the city only has to appear as
     * text in a place's address.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : places()) {
            if (matches(p, option.keyword) && (option.city == null || p.address.contains(option.city))) {
                found.add(p);
            }
        }
        deliver(found, option.pageNum, option.pageCapacity);
        // Always true in this stub, even when the data file cannot be read.
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : places()) {
            if (matches(p, option.keyword) && DistanceUtil.getDistance(p.location, option.location) <= option.radius) {
                found.add(p);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(a.location, option.location),
                            DistanceUtil.getDistance(b.location, option.location));
                }
            });
        }
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean matches(PoiInfo p, String keyword) {
        return keyword == null || p.name.contains(keyword) || p.address.contains(keyword);
    }

    private void deliver(List<PoiInfo> found, int pageNum, int pageCapacity) {
        int from = Math.min(found.size(), pageNum * pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageCapacity)));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page, pageNum);
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /**
     * A missing or malformed file only prints a stack trace and gives no places, so every search
     * then comes back with RESULT_NOT_FOUND.
     */
    private static List<PoiInfo> places() {
        List<PoiInfo> list = new ArrayList<>();
        try {
            File file = new File(System.getProperty("weixiao.poi", "stubs/poi.json"));
            JSONArray rows = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                // The uid is built from the row's position in the file, not taken from a Baidu
                // place id.
                p.uid = "poi" + (i + 1);
                p.name = row.getString("name");
                p.address = row.getString("address");
                p.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
