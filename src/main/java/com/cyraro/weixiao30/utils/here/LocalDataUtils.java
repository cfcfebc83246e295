/*
 * Loads bundled reference data for regions, subjects and grades from asset JSON files into a
 * lazily created singleton. For each asset, the text of its "Result" field is parsed again as a
 * JSON object. Region codes are split by length into provinces, cities grouped by their
 * two-character prefix and counties grouped by their four-character prefix. Subjects are flattened
 * out of type groups, and grades are labelled from their numeric id. The constructor schedules the
 * static reference to be dropped five minutes later, after which getInstance builds a fresh, empty
 * object whose init methods must run again before reading.
 */
package com.cyraro.weixiao30.utils.here;

import android.os.Handler;
import android.os.Looper;

import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.获取地区数据（初始化获取）
 * 2.获取学科信息（初始化获取）
 * 3.获取年级信息
 */
public class LocalDataUtils {
    private static LocalDataUtils localDataUtils;
    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized LocalDataUtils getInstance() {
        if(localDataUtils==null){
            localDataUtils = new LocalDataUtils();
        }
        return localDataUtils;
    }
    private LocalDataUtils(){
        // 延迟释放数据
        Looper mainLooper = WXHelper.getInstance().getWxApplication().getMainLooper();
        Handler handler = new Handler(mainLooper);
        // 5 * 60 * 1000 is 300000 ms. The runnable only clears the static field, so callers
        // already holding the old instance keep using its data, and the next getInstance starts a
        // new timer.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                localDataUtils = null;
            }
        }, 5 * 60 * 1000);
    }
    
    /**
     * Provinces. city_map is keyed by the two-character province code and couny_map by the
     * four-character city code.
     */
    private ArrayList<Cityinfo> province_list = new ArrayList<>();
    private Map<String, ArrayList<Cityinfo>> city_map = new HashMap<>();
    private Map<String, ArrayList<Cityinfo>> couny_map = new HashMap<>();

    public static class Cityinfo {
        public String city_name;// 城市名称
        public String id;// 城市代码

    }
    
    /**
     * Each flag makes its sort run at most once per instance; the flags are never reset.
     */
    private boolean isProvinceSort, isCitySort, isCounySort;
    
    public ArrayList<Cityinfo> getProvinceList() {
        if (!isProvinceSort) {
            Collections.sort(province_list, new Comparator<Cityinfo>() {
                @Override
                public int compare(Cityinfo lhs, Cityinfo rhs) {
                    // Ids are parsed as integers, so "9" sorts before "10", which a string
                    // comparison would not do.
                    int lhsID = Integer.valueOf(lhs.id);
                    int rhsID = Integer.valueOf(rhs.id);
                    return lhsID - rhsID;
                }
            });
            isProvinceSort = true;
        }
        return province_list;
    }

    /**
     * The first call sorts every province's city list, then returns the list for the given
     * province code, or null when no city has that prefix.
     */
    public ArrayList<Cityinfo> getCityMap(String province) {
        if (!isCitySort) {
            for (String key : city_map.keySet()) {
                ArrayList<Cityinfo> al = city_map.get(key);
                Collections.sort(al, new Comparator<Cityinfo>() {
                    @Override
                    public int compare(Cityinfo lhs, Cityinfo rhs) {
                        int lhsID = Integer.valueOf(lhs.id);
                        int rhsID = Integer.valueOf(rhs.id);
                        return lhsID - rhsID;
                    }
                });
            }
            isCitySort = true;
        }
        return city_map.get(province);
    }

    /**
     * Same as getCityMap, but keyed by a four-character city code such as "1101".
     */
    public ArrayList<Cityinfo> getCounyMap(String city) {
        if (!isCounySort) {
            for (String key : couny_map.keySet()) {
                ArrayList<Cityinfo> al = couny_map.get(key);
                Collections.sort(al, new Comparator<Cityinfo>() {
                    @Override
                    public int compare(Cityinfo lhs, Cityinfo rhs) {
                        int lhsID = Integer.valueOf(lhs.id);
                        int rhsID = Integer.valueOf(rhs.id);
                        return lhsID - rhsID;
                    }
                });
            }
            isCounySort = true;
        }
        return couny_map.get(city);
    }

    /**
     * Returns an empty string when the asset cannot be parsed; the caller's new JSONObject("")
     * then throws JSONException, which is caught there, leaving the collections empty.
     */
    private String getRegionString() {
        String temp = FileUtil.readAssets(WXHelper.getInstance().getWxApplication(), "myArea.json");
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(temp);
            result = jsonObject.getString("Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void initCityData() {
        // Returns early only when all three collections already hold data.
        if (province_list.size() > 0 && city_map.size() > 0 && couny_map.size() > 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getRegionString());
            Iterator<String> contents = jsonObject.keys();
            while (contents.hasNext()) {
                String key = contents.next();
                // 2位是省
                if (key.length() == 2) {
                    Cityinfo cityinfo = new Cityinfo();
                    cityinfo.id = key;
                    cityinfo.city_name = jsonObject.getString(key);
                    province_list.add(cityinfo);

                } else if (key.length() == 4) {// 4位是市
                    Cityinfo cityinfo = new Cityinfo();
                    cityinfo.id = key;
                    cityinfo.city_name = jsonObject.getString(key);
                    // String.subSequence returns a String, so this lookup matches the String key
                    // stored by put below.
                    ArrayList<Cityinfo> al = city_map.get(key.subSequence(0, 2));
                    if (al == null) {
                        al = new ArrayList<>();
                        city_map.put(key.subSequence(0, 2).toString(), al);
                    }
                    al.add(cityinfo);
                } else if (key.length() == 6) {// 6位是区
                    Cityinfo cityinfo = new Cityinfo();
                    cityinfo.id = key;
                    cityinfo.city_name = jsonObject.getString(key);
                    ArrayList<Cityinfo> al = couny_map.get(key.subSequence(0, 4));
                    if (al == null) {
                        al = new ArrayList<>();
                        couny_map.put(key.subSequence(0, 4).toString(), al);
                    }
                    al.add(cityinfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getSubjectString() {
        String temp = FileUtil.readAssets(WXHelper.getInstance().getWxApplication(), "mySubjectInfo.json");
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(temp);
            result = jsonObject.getString("Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<String> subjectTypes = new ArrayList<>();
    public ArrayList<SubjectInfo> subjects = new ArrayList<>();

    public static class SubjectInfo {
        public String subject_id;// 学科ID
        public String subject_name;// 学科名称
        public String subject_type;// 学科类型
    }

    /**
     * Outer keys are type names and inner objects map subject id to name. Each subject records its
     * type, and each type is added to subjectTypes after its subjects.
     */
    public void initSubjectInfo() {

        // The guard checks only subjects, so a parse that yields no subjects can be retried.
        if (subjects.size() > 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getSubjectString());
            Iterator<String> contents = jsonObject.keys();
            while (contents.hasNext()) {
                String type = contents.next();
                JSONObject jsonObject2 = jsonObject.getJSONObject(type);
                Iterator<String> keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    String name = jsonObject2.getString(id);
                    SubjectInfo subjectInfo = new SubjectInfo();
                    subjectInfo.subject_id = id;
                    subjectInfo.subject_name = name;
                    subjectInfo.subject_type = type;
                    subjects.add(subjectInfo);
                }

                subjectTypes.add(type);
            }
            // Ids are compared as strings here, unlike the numeric region sort, so "10" comes
            // before "9".
            Collections.sort(subjects, new Comparator<SubjectInfo>() {
                @Override
                public int compare(SubjectInfo lhs, SubjectInfo rhs) {
                    return lhs.subject_id.compareTo(rhs.subject_id);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String getGradeString() {
        String temp = FileUtil.readAssets(WXHelper.getInstance().getWxApplication(), "myGradeInfo.json");
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(temp);
            result = jsonObject.getString("Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class GradeInfo {
        public String grade_id;// 年级ID
        public String grade_name;// 年级名称
        public String grade_type;// 年级类型
    }

    /**
     * Reads and parses the asset on every call without caching, and returns an empty list if
     * parsing fails.
     */
    public ArrayList<GradeInfo> getGradeInfo() {

        ArrayList<GradeInfo> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(getGradeString());
            Iterator<String> contents = jsonObject.keys();

            while (contents.hasNext()) {
                String key = contents.next();
                String value = jsonObject.getString(key);
                String type = "";
                // Each key must be an integer string.
                int intKey = Integer.valueOf(key);
                // Ids up to 6, 7 to 10, 11 to 15 and 70 to 74 each get a type label; any other id,
                // such as 20, keeps an empty type.
                if (intKey <= 6) {
                    type = "小学";
                } else if (intKey > 6 && intKey <= 10) {
                    type = "初中";
                } else if (intKey > 10 && intKey <= 15) {
                    type = "高中";
                } else if (intKey >= 70 && intKey <= 74) {
                    type = "幼教";
                }
                GradeInfo gradeInfo = new GradeInfo();
                gradeInfo.grade_id = key;
                gradeInfo.grade_name = value;
                gradeInfo.grade_type = type;
                arrayList.add(gradeInfo);
            }
            Collections.sort(arrayList, new Comparator<GradeInfo>() {
                @Override
                public int compare(GradeInfo lhs, GradeInfo rhs) {
                    // Reduces the numeric difference to -1, 0 or 1; for example, "9" against "12"
                    // gives -3, which becomes -1, so 9 sorts first.
                    int i = Integer.parseInt(lhs.grade_id) - Integer.parseInt(rhs.grade_id);
                    if (i == 0) {
                        return 0;
                    }
                    return i > 0 ? 1 : -1;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

}
