package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyraro.weixiao30.ui.main.MainActivity;

/** P7's tests: the contacts tab's entries (school, phone book, classes, groups) from the main screen. */
public abstract class P7Test extends P5Test {
    /** Opens the contacts tab and taps one of its entries. */
    Activity contacts(MainActivity main, int entry) {
        main.findViewById(R.id.rl_two).performClick();
        idle(1);
        return open(main, () -> main.findViewById(entry).performClick());
    }

    /** The row of a list or grid that shows this text, as the adapter draws it. */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (find(v, text) != null) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Waits until the list shows a row with this text. */
    static View awaitRow(AdapterView<?> list, String text) {
        await(() -> {
            try {
                row(list, text);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return row(list, text);
    }

    /** Taps the toolbar's text button (完成, 提交, 管理...). */
    static void toolbarButton(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
