package com.lorravia.uo.activity.postevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.course.CircleTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3 of issue 7: the publish menu, the activity post form, copying an earlier one and linking others. */
@RunWith(RobolectricTestRunner.class)
public class PostEventJobTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
    }

    @After
    public void tearDown() {
        StandIn.answer("mGetActivityTypes.do", null);
    }

    @Test
    public void publishMenuOpensPostFormWithItsChecks() {
        StandIn.answer("mGetActivityTypes.do", "{\"status\":\"0\",\"data\":{\"typesArray\":[],\"typesVersion\":\"1\"}}");
        MainActivity main = CircleTab.open(CircleTab.ACTIVITIES);
        main.findViewById(R.id.btn_release).performClick();
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), menuIntent.getComponent().getClassName());
        ReleaseActivity menu = Robolectric.buildActivity(ReleaseActivity.class, menuIntent).setup().get();
        StandIn.settle();

        menu.findViewById(R.id.release_activity_layout).performClick();
        Intent formIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PostEventActivity.class.getName(), formIntent.getComponent().getClassName());
        PostEventActivity form = Robolectric.buildActivity(PostEventActivity.class, formIntent).setup().get();
        StandIn.settle();
        CircleTab.last("mGetActivityTypes");

        // Submitting the empty form stops at its first check: a picture is needed.
        form.findViewById(R.id.submit_but).performClick();
        assertEquals("随便添加一张图片呗", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.copy_but).performClick();
        assertEquals(CopyEventActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        form.findViewById(R.id.relation_but).performClick();
        assertEquals(RelationEventActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
