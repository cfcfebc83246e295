/*
 * Two searches on the Find tab's nearby screen, run as user 20002. The first types 赵 in the nearby
 * screen's search box and taps search, then follows 赵老师 from the results and counts the stored
 * follow rows. The second sends the same search while holding the lock on server, and builds and
 * pauses the results screen inside that lock. The server's answer then lands while the screen is
 * paused, and on resume the results must still show.
 */
package com.cyraro.weixiao30.people;

import android.app.Activity;
import android.widget.EditText;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.AppFlow;
import com.cyraro.weixiao30.ui.userinfo.EditPeoperActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J30: Find tab → 附近 → search people by a keyword (EditPeoperActivity), then follow one. 李同学 (20002). */
public class NearSearchTest extends AppFlow {
    @Test
    public void searchNearbyPeopleByKeywordAndFollow() throws Exception {
        Activity near = tap(signIn("20002", "123456", 3), R.id.find_fujin);
        shows(near, "张家长");   // the nearby list is in before the search (its answer would reach the search screen too)
        ((EditText) near.findViewById(R.id.near_edt_sousuo)).setText("赵");
        Activity found = tap(near, R.id.btn_near_serach);
        List<String> shown = shows(found, "赵老师");
        // 张家长 is on the nearby list but does not match 赵. If she is absent here, the rows come
        // from the search answer and not from a nearby list that reached this screen.
        assertFalse(shown.contains("张家长"));
        click(row(found, "赵老师").findViewById(R.id.layout_guanzhu));
        waitFor(() -> "关注成功".equals(toast()));
        // Counts rows from 20002 to 20004 (赵老师's number, found by the other tests) in the follows
        // table. The check needs exactly one row, so a tap that stored nothing fails, and so does
        // one that stored two.
        int follows = 0;
        for (JsonElement f : server.store().table("follows")) {
            if ("20002".equals(f.getAsJsonObject().get("UserNumb").getAsString())
                    && "20004".equals(f.getAsJsonObject().get("FollowNumb").getAsString())) {
                follows++;
            }
        }
        assertEquals(1, follows);
    }

    @Test
    public void theFoundPeopleShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        Activity near = tap(signIn("20002", "123456", 3), R.id.find_fujin);
        shows(near, "张家长");
        ((EditText) near.findViewById(R.id.near_edt_sousuo)).setText("赵");
        // Clears the recorded activity starts, so that getNextStartedActivity below returns the
        // intent that the search click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<EditPeoperActivity> found;
        // The click, the setup of the results screen and its pause all run while this test holds
        // server's lock. Any answer that needs that lock can only come after the screen is paused.
        synchronized (server) {
            near.findViewById(R.id.btn_near_serach).performClick();
            // Builds the results screen from the intent the click just started; setup takes it
            // through create, start and resume before the pause.
            found = Robolectric.buildActivity(EditPeoperActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            found.pause();
        }
        for (int i = 0; i < 20; i++) { // the server's answer comes while the screen is off
            // Each of the 20 passes runs the main looper's pending work, then sleeps 50 ms, about
            // one second in all.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        found.resume();
        shows(found.get(), "赵老师");
    }
}
