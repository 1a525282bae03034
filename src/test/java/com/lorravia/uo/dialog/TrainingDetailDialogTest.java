/*
 * One Robolectric test walks from the me tab to the training history, switches to its all tab, and
 * opens the first training's detail dialog to check how the average count and its trend are shown.
 * The history list comes from a canned getPlayList.do answer, which tearDown resets to null so it
 * does not carry into other tests.
 */
package com.lorravia.uo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.training.TrainingHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A training of the history's all tab: its detail button opens the detail dialog with the training's figures. */
@RunWith(RobolectricTestRunner.class)
public class TrainingDetailDialogTest {
    @After
    public void tearDown() {
        StandIn.answer("getPlayList.do", null);
    }

    @Test
    public void detailShowsTheAverageCountAndItsTrend() {
        MyTestSupport.logIn();
        StandIn.enableClicks();
        // The single training has an average of 18 and avgBatNumUp "1", the value that should give
        // an upward trend icon.
        StandIn.answer("getPlayList.do", "{\"status\":\"0\",\"data\":{\"best\":{\"maxClass\":{\"modelClass\":\"L3\"},\"maxBat\":\"42\","
                + "\"maxSpeed\":\"126\"},\"list\":[{\"date\":\"2026-12-06\",\"maxBatNum\":\"42\",\"avgBatNum\":\"18\",\"avgBatNumUp\":\"1\"}]}}");
        TrainingHistoryActivity history = MyTestSupport.tap(MyTestSupport.meTab(), R.id.training_history_tv, TrainingHistoryActivity.class);
        history.findViewById(R.id.all_layout).performClick();
        // Switching tabs reloads the list, so the request is settled before the adapter is read.
        StandIn.settle();
        ListView list = history.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_traning_detail).performClick();
        TextView average = ShadowDialog.getLatestDialog().findViewById(R.id.item_continuous_shot_num_average);
        // The average is shown as the number, a space and a unit.
        assertEquals("18 个", average.getText().toString());
        // Index 2 of getCompoundDrawables() is the right-hand drawable, set here because
        // avgBatNumUp is "1".
        assertNotNull(average.getCompoundDrawables()[2]);
    }
}
