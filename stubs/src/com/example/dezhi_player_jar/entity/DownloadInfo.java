// Stands in for the dezhi video player jar's DownloadInfo (outside jar, not served): one row of
// the download list (db.Dao), all text.
package com.example.dezhi_player_jar.entity;

public class DownloadInfo {

    /** Column names, in constructor order. */
    public static final String[] COLUMNS = {"videoid", "url", "courseperiod", "packid", "teachername",
            "videoname", "type", "state", "pgr", "totalcount", "addtime", "currentnum", "size",
            "remark", "hls_str"};

    final String[] values;

    public DownloadInfo(String videoid, String url, String courseperiod, String packid,
                        String teachername, String videoname, String type, String state, String pgr,
                        String totalcount, String addtime, String currentnum, String size,
                        String remark, String hls_str) {
        values = new String[]{videoid, url, courseperiod, packid, teachername, videoname, type,
                state, pgr, totalcount, addtime, currentnum, size, remark, hls_str};
    }

    public String get(int column) {
        return values[column];
    }

    public String getVideoid() {
        return values[0];
    }

    public String getCurrentNum() {
        return values[11];
    }

    public String getHls_str() {
        return values[14];
    }

    public void setState(String state) {
        values[7] = state;
    }

    public void setPgr(String pgr) {
        values[8] = pgr;
    }

    public void setTotalCount(String totalCount) {
        values[9] = totalCount;
    }

    public void setHls_str(String hls_str) {
        values[14] = hls_str;
    }
}
