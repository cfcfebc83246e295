/*
 * Loads an image into an ImageView with Picasso, treating paths that start with http as URLs and
 * all others as local files; a null or empty path leaves the view unchanged.
 */
package com.cyraro.weixiao30.utils.help;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 用 Picasso 显示图片：http 开头的按网址加载，其他按本地文件路径加载
 */
public class ImgHelper {

    public static void set(Context context, ImageView imageView, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http")) {
            Picasso.with(context).load(path).into(imageView);
        } else {
            Picasso.with(context).load(new File(path)).into(imageView);
        }
    }
}
