// Stands in for the dezhi video player jar's TispToastFactory (outside jar, not served): a short
// toast.
package com.example.dezhi_player_jar.common;

import android.content.Context;
import android.widget.Toast;

public class TispToastFactory {
    public static Toast getToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
