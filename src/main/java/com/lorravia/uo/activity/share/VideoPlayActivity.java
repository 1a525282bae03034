/*
 * onCreate sets up the header, then wraps a non-empty videoUrl in a VideoPlayer inside
 * review_frame and starts it. The full-screen callbacks hide and show the header, and back leaves
 * full screen before it closes the screen. The lifecycle methods pause, resume and release the
 * player, each guarded against a missing player.
 */
package com.lorravia.uo.activity.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.videoview.VideoPlayer;
import com.lorravia.uo.videoview.VideoPlayerContract;
import com.lorravia.uo.videoview.VideoSource;

import java.io.File;

/**
 * Plays the video of a post. Extras: "videoUrl" (a full address when "tag" is "URL", otherwise the
 * local file picked or recorded for a new post) and "imagePath" (its cover). For a local video the
 * header offers delete, which returns RESULT_OK with "isDel" true to the publishing screen.
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayerContract.FullScreenListener {

    private RelativeLayout headerLayout;
    private FrameLayout reviewFrame;
    private VideoPlayer videoPlayer;
    /**
     * Follows the player's callbacks; onKeyDown reads it to choose between leaving full screen and
     * closing.
     */
    private boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_share_video_play);

        String videoUrl = getIntent().getStringExtra("videoUrl");
        // Any other tag, or none at all, makes videoUrl a local file path.
        boolean remote = "URL".equals(getIntent().getStringExtra("tag"));

        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        reviewFrame = (FrameLayout) findViewById(R.id.review_frame);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        // The header's right-hand text serves as the delete action.
        TextView delete = (TextView) findViewById(R.id.header_rigth);
        title.setText("视频");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (remote) {
            // A remote video cannot be deleted from this screen.
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No file is removed here; the calling screen acts on isDel.
                    Intent data = new Intent();
                    data.putExtra("isDel", true);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        // With no videoUrl nothing plays and videoPlayer stays null, which every later use checks.
        if (!TextUtils.isEmpty(videoUrl)) {
            String address = remote ? videoUrl : Uri.fromFile(new File(videoUrl)).toString();
            videoPlayer = new VideoPlayer(this, reviewFrame,
                    new VideoSource(address, VideoSource.VideoSourceType.OTHER), "", true);
            videoPlayer.setFullScreenListener(this);
            // The player's own back control also closes the screen, with no result set.
            videoPlayer.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            videoPlayer.start();
        }
    }

    @Override
    public void onEnterFullScreen() {
        fullScreen = true;
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onExitFullScreen() {
        fullScreen = false;
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen only leaves full screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen && videoPlayer != null) {
            videoPlayer.setFullScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Also runs right after onCreate, so resume follows the start call at once.
            videoPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Paused whenever the screen leaves the foreground, and resumed in onResume.
            videoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            // Released before super.onDestroy, once the screen is going away for good.
            videoPlayer.release();
        }
        super.onDestroy();
    }
}
