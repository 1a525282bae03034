package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens that a game's detail (GameDetailActivity) opens: the team registration and the circle list. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    @Before
    public void setUp() {
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("TennisCircleList.do", null);
    }

    @Test
    public void teamMemberIsSavedOnlyWithAValidIdNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRegistrationTeamActivity.class)
                .putExtra("eventsId", "7").putExtra("gameType", 2).putExtra("teamPersonNum", 2);
        EventRegistrationTeamActivity team = Robolectric.buildActivity(EventRegistrationTeamActivity.class, intent).setup().get();
        StandIn.settle();
        TextView first = ((LinearLayout) team.findViewById(R.id.info_list_layout)).getChildAt(0).findViewById(R.id.regi_title);
        first.performClick();
        View form = team.popupWindow.getContentView();
        ((EditText) form.findViewById(R.id.tenni_regi_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.tenni_regi_name)).setText("张三");
        form.findViewById(R.id.tenni_regi_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        form.findViewById(R.id.pop_save).performClick(); // no ID number
        assertTrue(team.popupWindow.isShowing());
        ((EditText) form.findViewById(R.id.tenni_regi_id)).setText("4403011990010112");
        form.findViewById(R.id.pop_save).performClick(); // 16 digits
        assertTrue(team.popupWindow.isShowing());
        ((EditText) form.findViewById(R.id.tenni_regi_id)).setText("440301199001011234");
        form.findViewById(R.id.pop_save).performClick();
        assertEquals("张三", first.getText().toString());
    }

    @Test
    public void reopenedCircleListShowsTheFirstPageOnce() {
        StandIn.answer("TennisCircleList.do", "{\"yiIllegal_pic\":{\"status_googo_phone\":\"0\"},"
                + "\"dataString\":[{\"id\":\"1\",\"user_name\":\"张三\"},{\"id\":\"2\",\"user_name\":\"李四\"}]}");
        for (int open = 0; open < 2; open++) { // the second opening starts from the rows the first one cached
            TennisCircleActivity circle = Robolectric.buildActivity(TennisCircleActivity.class).setup().get();
            StandIn.settle();
            assertEquals(3, ((ListView) circle.findViewById(R.id.tennis_circles_list)).getCount()); // the banner and two rows
        }
    }
}
