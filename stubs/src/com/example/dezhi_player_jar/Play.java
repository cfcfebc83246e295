// Stands in for the dezhi video player jar's Play (outside jar, not served). getplayurl asks the
// player's server (net.PostManager) for the lesson's play address and, when it comes, sends
// message 200 to the caller's handler, which opens this screen. The video renderer is not here:
// the screen shows the lesson's address in a plain view and plays nothing.
package com.example.dezhi_player_jar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhi_player_jar.jsonfor.JsonForVideoPlayer;
import com.example.dezhi_player_jar.net.Err;
import com.example.dezhi_player_jar.net.PostManager;

import java.util.TreeMap;

public class Play extends Activity {

    private static String playUrl = "";

    public static void getplayurl(String userid, String videoid, String paytype, final Context context,
                                  final Handler handler) {
        Global.USERID = userid;
        Global.VIDEOID = videoid;
        Global.PAYTYPE = paytype;
        TreeMap<String, String> map = new TreeMap<>();
        map.put("commandid", "getnewplayurl");
        map.put("videoid", videoid);
        map.put("userid", userid);
        map.put("type", "1");
        map.put("paytype", paytype);
        map.put("channel", Global.CHANNEL);
        new PostManager().doInBackground(MyUtil.addSigned(map), new PostManager.ICallBack() {
            @Override
            public void onSuccess(String response) {
                JsonForVideoPlayer json = new JsonForVideoPlayer();
                if (json.decodeVido(response)) {
                    playUrl = json.getVideo_address();
                    handler.sendEmptyMessage(200);
                } else {
                    TispToastFactory.getToast(context, json.getmMessage()).show();
                }
            }

            @Override
            public void onFailed(Integer errCode) {
                TispToastFactory.getToast(context, Err.formatError(errCode)).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(Global.VIDEONAME + "\n" + playUrl);
        setContentView(view);
    }
}
