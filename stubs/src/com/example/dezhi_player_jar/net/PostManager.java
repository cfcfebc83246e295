// Stands in for the dezhi video player jar's PostManager (outside jar, not served): posts the
// fields as a form to the player's server (system property weixiao.dezhi, default
// <weixiao.root>/dezhi) on a thread, and answers on the main thread.
package com.example.dezhi_player_jar.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PostManager {

    public interface ICallBack {
        void onSuccess(String response);

        void onFailed(Integer errCode);
    }

    public static String url() {
        return System.getProperty("weixiao.dezhi",
                System.getProperty("weixiao.root", "http://localhost") + "/dezhi");
    }

    public void doInBackground(final Map<String, String> fields, final ICallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                int code = 0;
                String body = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : fields.entrySet()) {
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(url()).openConnection();
                    c.setConnectTimeout(30000);
                    c.setReadTimeout(30000);
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    code = c.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        try (InputStream in = c.getInputStream()) {
                            byte[] b = new byte[8192];
                            for (int n; (n = in.read(b)) > 0; ) {
                                buf.write(b, 0, n);
                            }
                        }
                        body = buf.toString("UTF-8");
                    }
                    c.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String response = body;
                final int err = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onFailed(err);
                        }
                    }
                });
            }
        }.start();
    }
}
