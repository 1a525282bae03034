/*
 * Walks the app by real touch events from launch to a venue's detail, and collects layout faults
 * instead of stopping at the first one. The test moves on with tap, which sends a down and an up
 * through touch. It audits each screen with check, which first calls frame to draw until pagers
 * are at rest. It then recurses through the view tree and sends each clickable view a cancelled
 * touch to see whether the view gets pressed. Every check and tap adds to the one faults list,
 * which is asserted empty only at the end, so one run reports every problem.
 */
package com.lorravia.uo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.view.MyDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's way in on a phone of 360 x 740 dp, by touch from the first screen: the start and its agreement, the guide,
 * the main screen's dialogs and tabs, sign-in, and a row of the tabs' lists. On each screen every control that shows
 * has a size, lies on the screen (or in a view that scrolls) and takes a touch at its centre, and every text that shows
 * has a size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * The bottom bar's tabs in the order they are tapped. btn_my comes last because, while signed
     * out, it leads to sign-in rather than to a page of its own, so the loop leaves it unchecked.
     */
    private static final int[] TABS = {R.id.btn_stadium, R.id.btn_circle, R.id.btn_community, R.id.btn_my};
    /**
     * Fault messages from every check and tap in the run, each shaped as "screen: view-name
     * problem", for example "login: login_btn is not reached by a tap".
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlOnTheWayInHasSizeLiesOnScreenAndTakesATouch() {
        StandIn.server().clearRequests();
        StandIn.enableClicks();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        StandIn.settle();
        check("launch", launch.getWindow().getDecorView());
        // Advances the main looper by 2.5 s so the launch screen's delayed work runs and the
        // agreement dialog shows before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Dialog agreement = ShadowDialog.getLatestDialog();
        check("agreement", agreement.getWindow().getDecorView());
        tap(agreement.getWindow().getDecorView(), R.id.agree_tv);

        Activity guide = MyTestSupport.follow(launch, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Turns to the last guide page so guide_btn_start is on the page in view. The turn
        // scrolls, and the frame call inside check waits for the pager to come to rest before
        // anything is measured.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        check("guide", guide.getWindow().getDecorView());
        tap(guide.getWindow().getDecorView(), R.id.guide_btn_start);

        Activity main = MyTestSupport.follow(guide, MainActivity.class);
        // Grants whatever the main screen asked for, so its result callback runs before the next
        // started screen is followed.
        StartApp.allowAskedPermissions(main);
        Activity advert = MyTestSupport.follow(main, MyDialogActivity.class); // the floating advert that the server names opens over the main screen
        check("advert", advert.getWindow().getDecorView());
        tap(advert.getWindow().getDecorView(), R.id.my_dialog_iv_close);
        // Checks and closes, with the back key, any dialog still showing once the advert is gone,
        // so it does not cover the tabs that are tapped next.
        closeDialogs("main");
        for (int tab : TABS) {
            tap(main.getWindow().getDecorView(), tab);
            // btn_my is tapped here but not checked, because while signed out its tap starts the
            // sign-in screen that is followed below.
            if (tab != R.id.btn_my) {
                check("main-" + name(main.findViewById(tab)), main.getWindow().getDecorView());
            }
        }

        // signed out, "me" opens sign-in: sign in by touch and come back to the "me" tab
        Activity login = MyTestSupport.follow(main, NewLoginActivity.class);
        check("login", login.getWindow().getDecorView());
        // The login answer is registered before the tap that sends the request.
        StandIn.answer("user_login.do", "{\"status\":\"0\",\"data\":{\"id\":\"42\",\"nickname\":\"Ann\",\"access_token\":\"tok\",\"jwtToken\":\"jwt\"}}");
        ((EditText) login.findViewById(R.id.login_phone_edt)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_edt)).setText("secret1");
        tap(login.getWindow().getDecorView(), R.id.login_btn);
        // Clears the answer once the tap has used it, as MatchDetailTest's tearDown does for its
        // own answers.
        StandIn.answer("user_login.do", null);
        // The sign-in screen finishing is the only assertion made mid-walk. After it, btn_my is
        // tapped again to reach the signed-in "me" page.
        assertTrue(login.isFinishing());
        tap(main.getWindow().getDecorView(), R.id.btn_my);
        check("main-me", main.getWindow().getDecorView());

        // the circle tab's own tabs, and a row of its first list opens the match
        tap(main.getWindow().getDecorView(), R.id.btn_circle);
        // The indicator's first child holds one view per tab, and the cast on the next lines
        // assumes each of them is a TextView.
        ViewGroup circleTabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tennis_circle_indicator)).getChildAt(0);
        for (int i = 0; i < circleTabs.getChildCount(); i++) {
            String tab = "circle-" + ((TextView) circleTabs.getChildAt(i)).getText();
            // The tabs are reached by position rather than by id, so the three-argument tap is
            // used, with the tab's label as its name in fault messages.
            tap(tab, main.getWindow().getDecorView(), circleTabs.getChildAt(i));
            check(tab, main.getWindow().getDecorView());
        }

        // the venue tab's filters, and a row of the venue list opens the venue
        tap(main.getWindow().getDecorView(), R.id.btn_stadium);
        for (int filter : new int[]{R.id.all_city, R.id.coach_type, R.id.service, R.id.sort}) {
            tap(main.getWindow().getDecorView(), filter);
            // Each filter opens a popup window. Its content is checked from its own root, so "on
            // screen" here means inside the popup, not inside the activity.
            PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
            check("venue-filter-" + name(main.findViewById(filter)), popup.getContentView().getRootView());
            // Dismissed before the next filter, so the next getLatestPopupWindow returns that
            // filter's own popup.
            popup.dismiss();
        }
        ListView venues = main.findViewById(R.id.stadium_list);
        // The first row the list has laid out. If it does not show, tap records a fault instead of
        // failing at once.
        tap("venues", main.getWindow().getDecorView(), venues.getChildAt(0));
        check("venue", MyTestSupport.follow(main, StadiumDetailActivity.class).getWindow().getDecorView());
        // All faults are reported in one message, one per line, by turning the list's ", "
        // separators into line breaks.
        assertTrue(faults.toString().replace(", ", "\n"), faults.isEmpty());
    }

    /** Checks each dialog that the screen opened, then closes it with the back key as a user would. */
    private void closeDialogs(String screen) {
        // The shown-dialog list can still hold dialogs that were dismissed, which is why isShowing
        // is tested before each check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                check(screen + "-" + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                // Closes the dialog with the back key, as a user would, and settles so anything
                // the dismissal starts can finish.
                dialog.onBackPressed();
                StandIn.settle();
            }
        }
    }

    /**
     * Names the control by its resource entry name, which is what appears in fault messages.
     */
    private void tap(View root, int id) {
        tap(name(root.findViewById(id)), root, root.findViewById(id));
    }

    private void tap(String what, View root, View control) {
        // Both a null from touch (nothing of the control shows) and a false (it shows but is not
        // pressed) count as faults here. check, by contrast, counts only a false.
        if (!Boolean.TRUE.equals(touch(root, control, true))) {
            faults.add(what + " is not reached by a tap");
        }
        // Lets the work the tap started finish, such as requests and started screens, before the
        // next step reads the result.
        StandIn.settle();
    }

    /** Draws frames until scrolls and page turns are at rest, as the screen is when a user looks and touches. */
    private static void frame(View root) {
        // A single bitmap the size of the root is reused for every draw. Drawing runs each view's
        // computeScroll, which is what moves scrollers and pagers toward rest.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Gives posted layout and animation a first second of looper time before the drawing
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At most 20 rounds of 200 ms each, about 4 s of looper time beyond the first second.
        // After that the method returns even if a pager is still turning.
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(bitmap));
            root.draw(new Canvas(bitmap));
            if (!turning(root)) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Whether a pager that shows is still turning its page (its scroll state is not idle). */
    private static boolean turning(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            try {
                // The scroll state is private, so it is read by reflection. If the field cannot be
                // found, the test fails with an AssertionError instead of treating the pager as at
                // rest.
                Field state = ViewPager.class.getDeclaredField("mScrollState");
                state.setAccessible(true);
                if (state.getInt(view) != ViewPager.SCROLL_STATE_IDLE) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Recurses through every child, so a turning pager anywhere under the root keeps frame
        // waiting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (turning(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A finger down at the centre of the control's visible part, lifted (a tap) or cancelled: whether it pressed the
     * control, or null when no part of it shows (any more: a list or a turning page may have moved it away).
     */
    private static Boolean touch(View root, View control, boolean lift) {
        frame(root);
        // A detached control, such as a list row recycled away, gets an empty rect and so returns
        // null.
        Rect seen = control.isAttachedToWindow() ? seen(root, control) : new Rect();
        if (seen.isEmpty()) {
            return null;
        }
        long time = SystemClock.uptimeMillis();
        // The down event lands at the centre of the visible part, not of the whole view. For a
        // button half clipped by its parent, that puts the touch in the half that shows.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        // 150 ms is longer than the platform's tap timeout, so a view inside a scrolling parent,
        // whose pressed state is set only after that timeout, shows as pressed before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The pressed state is read between the down and the up, while the finger is still on the
        // control.
        boolean pressed = pressed(control) || pressedTwin(control);
        // check passes false so its audit touches are cancelled and never click anything. Only tap
        // passes true and so performs a click.
        int up = lift ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL;
        root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), up, seen.exactCenterX(), seen.exactCenterY(), 0));
        // Runs whatever the up or cancel posted, such as a click, before the result is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return pressed;
    }

    /** A flipper shows its children one at a time in one place: the touch may press the one that is in front. */
    private static boolean pressedTwin(View control) {
        // Sibling views of the same class with the same window bounds are drawn in one place, so
        // the one on top may take the press meant for the control.
        ViewGroup parent = (ViewGroup) control.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View twin = parent.getChildAt(i);
            if (twin != control && twin.isPressed() && twin.getClass() == control.getClass() && bounds(twin).equals(bounds(control))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A control counts as pressed if it or any view nested in it is pressed, since the touch may
     * land on a child that takes the press.
     */
    private static boolean pressed(View view) {
        if (view.isPressed()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressed(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void check(String screen, View root) {
        // Draws until the screen is at rest, then audits the whole tree with the decor view as
        // both root and screen edge.
        frame(root);
        check(screen, root, root);
    }

    private void check(String screen, View root, View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // The root itself and AdapterViews are not treated as controls. Rows inside an AdapterView
        // are still reached by the recursion below.
        boolean control = view != root && view.isClickable() && view.isEnabled() && !(view instanceof AdapterView);
        if (text || control) {
            String what = screen + ": " + name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                // A zero-size view is a fault when it has text or is a non-text control. A
                // clickable TextView that is empty and 0 px wide is not reported.
                if (text || !(view instanceof TextView)) {
                    faults.add(what + " is 0 px");
                }
            } else if (!scrolls(view, root) && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(bounds(view))) {
                faults.add(what + " is off the screen at " + bounds(view).toShortString());
            } else if (control && Boolean.FALSE.equals(touch(root, view, false))) {
                faults.add(what + " is not reached by a touch at " + seen(root, view).toShortString());
            }
        }
        // The recursion continues into children even when the view itself was reported, so one run
        // lists every fault in a subtree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, so views in different parents can be compared and intersected
        // directly.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The part of the view that its parents and the window let show, in the window's coordinates (empty if none). */
    private static Rect seen(View root, View view) {
        Rect seen = bounds(view);
        // Walks up from the view to the root and narrows the rect by each ancestor's bounds. A
        // view at x 0–200 inside a parent at x 100–300 keeps x 100–200. Once an intersection is
        // empty the view counts as hidden.
        for (View up = view; up != root && up.getParent() instanceof View; ) {
            up = (View) up.getParent();
            if (!seen.intersect(bounds(up))) {
                return new Rect();
            }
        }
        return seen;
    }

    /** Whether the view lies in one that scrolls or pages, so that it may lie outside the screen. */
    private static boolean scrolls(View view, View root) {
        // Walks from the view up to the root, stopping early if a parent is not a View.
        for (View up = view; up != root && up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up instanceof ScrollView || up instanceof HorizontalScrollView || up instanceof AbsListView || up instanceof ViewPager
                    || up.getClass().getName().startsWith("com.scwang.smart.refresh")) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view.getId() != View.NO_ID) {
            return view.getResources().getResourceEntryName(view.getId());
        }
        // Views without an id are named by class and, for text views, by their text in quotes.
        return view.getClass().getSimpleName() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }
}
