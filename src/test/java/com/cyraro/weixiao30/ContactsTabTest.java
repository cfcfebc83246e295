package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyraro.weixiao30.ui.main.MainActivity;

/** The contacts tab's tests: its entries (school, phone book, classes, groups) from the main screen. */
public abstract class ContactsTabTest extends SchoolMemberTest {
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
            } catch (AssertionError | NullPointerException e) { // no rows or no adapter yet
                return false;
            }
        });
        return row(list, text);
    }

    /** The row on screen (a child of the list, laid out) that shows this text. */
    static View shownRow(Activity a, AdapterView<?> list, String text) {
        awaitRow(list, text);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row on screen " + text);
    }

    /** Taps the toolbar's text button (完成, 提交, 管理...). */
    static void toolbarButton(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
