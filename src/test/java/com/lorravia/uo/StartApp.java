/*
 * Drives the app from launch as a user would and saves a PNG of each screen it reaches. start runs
 * at most eight passes. Each pass settles, grants asked permissions, saves the screen, advances
 * time for delayed work, agrees to any agreement dialog, and handles the guide and main screens.
 * It then builds the activity named by the next started intent. save numbers its files through the
 * shots counter, so the file names sort in the order the screens appeared. ScreenWalkTest also
 * calls allowAskedPermissions.
 */
package com.lorravia.uo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app the way its host does (README: "Start the app"): the stand-in server, then LaunchActivity (with the
 * deep link of -Dstart.link when given), lets its delayed navigation run, agrees to the first-launch agreement,
 * pages through the guide and allows the permissions a screen asks for as a user would, follows each screen that is
 * started, taps the main screen's four tabs and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * A relative path, so it resolves against the directory the tests run in.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts saved images and gives each file its two-digit prefix.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        // Called for its side effect of readying the server before any screen is built.
        StandIn.server();
        screens.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An empty default means a plain ACTION_MAIN launch with no link.
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity current = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // Ends after eight screens, or sooner once a pass finds no next screen to build.
        for (int step = 0; step < 8 && current != null; step++) {
            StandIn.settle();
            allowAskedPermissions(current);
            save(current.getClass().getSimpleName(), current.getWindow().getDecorView());
            // Lets the screen's delayed navigation and any dialog appear before the dialog and
            // next-screen checks below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            StandIn.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(current.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                // Only a dialog holding agree_tv is agreed to. Other dialogs are saved and left
                // showing.
                View agree = dialog.findViewById(R.id.agree_tv);
                if (agree != null) {
                    agree.performClick();
                    StandIn.settle();
                }
            }
            if (current instanceof GuideActivity) {
                ViewPager pager = current.findViewById(R.id.guide_pager);
                // Turns to the last page before tapping the start control, as the user would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                current.findViewById(R.id.guide_btn_start).performClick();
            }
            if (current instanceof MainActivity) {
                // btn_stadium comes last, so the main screen is left on that tab when the next
                // started intent is read.
                for (int tab : new int[]{R.id.btn_circle, R.id.btn_my, R.id.btn_community, R.id.btn_stadium}) {
                    current.findViewById(tab).performClick();
                    StandIn.settle();
                    save("MainActivity-" + current.getResources().getResourceEntryName(tab), current.getWindow().getDecorView());
                }
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // Reset to null so the loop ends unless a next screen is built below.
            current = null;
            // An intent without a component, such as an implicit one, ends the walk.
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("start: no such screen " + next.getComponent().getClassName());
                }
            }
        }
        System.out.println("start: " + shots + " screens saved under " + screens.getAbsolutePath());
    }

    /** The user allows what the screen asks for (MainActivity asks for location, so the stand-in device reports its fix). */
    static void allowAskedPermissions(Activity activity) {
        // Only the most recent permission request is answered, once per pass.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            // The result callback is called directly, since granting in the shadow does not
            // deliver it to the activity.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            StandIn.settle();
        }
    }

    private void save(String name, View root) throws IOException {
        // A root that has not been laid out, such as an unshown dialog, is measured and laid out
        // at exactly 1080 by 1920 px so the bitmap has a size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
            root.measure(w, h);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third image saved, for the circle tab, becomes
        // "03-MainActivity-btn_circle.png".
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: " + file);
    }
}
