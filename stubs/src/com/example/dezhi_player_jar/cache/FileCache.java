// Stands in for the dezhi video player jar's FileCache (outside jar, not served): the folder the
// downloaded videos go to (made if missing), as a path ending in "/".
package com.example.dezhi_player_jar.cache;

import android.content.Context;

import java.io.File;

public class FileCache {

    private final File dir;

    public FileCache(Context context) {
        File base = context.getExternalFilesDir(null);
        dir = new File(base != null ? base : context.getFilesDir(), "dezhi_video");
        dir.mkdirs();
    }

    public String getCacheDir() {
        return dir.getAbsolutePath() + "/";
    }
}
