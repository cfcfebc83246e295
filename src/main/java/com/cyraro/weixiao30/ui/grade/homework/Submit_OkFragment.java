/*
 * Fragment that SubmitDetailActivity shows for its homework_submit_ok tab; onClick does nothing.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.app.Fragment;
import android.view.View;

public class Submit_OkFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
