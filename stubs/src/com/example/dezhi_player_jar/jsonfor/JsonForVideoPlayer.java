// Stands in for the dezhi video player jar's JsonForVideoPlayer (outside jar, not served): reads
// the player server's answer {"video_address": "...m3u8", "message": "..."}; it succeeds when
// video_address is given.
package com.example.dezhi_player_jar.jsonfor;

import org.json.JSONObject;

public class JsonForVideoPlayer {

    private String video_address;
    private String mMessage;

    public boolean decodeVido(String response) {
        try {
            JSONObject json = new JSONObject(response);
            video_address = json.optString("video_address");
            mMessage = json.optString("message", "获取视频地址失败");
            return video_address.length() > 0;
        } catch (Exception e) {
            mMessage = "获取视频地址失败";
            return false;
        }
    }

    public String getVideo_address() {
        return video_address;
    }

    public String getmMessage() {
        return mMessage;
    }
}
