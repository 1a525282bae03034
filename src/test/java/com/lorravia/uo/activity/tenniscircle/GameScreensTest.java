package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle list (TennisCircleActivity). */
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
