/*
 * Plays one video whose relative path arrives in the videoUrl extra, appended to the app's API
 * base URL. The player is built and prepared 500 ms after onCreate and started at 1500 ms through
 * a shared Handler. Once the player exists, lifecycle callbacks forward pause, resume and release
 * to it. Full-screen changes come back through FullScreenListener: they hide the header bar and
 * make the back key leave full screen instead of closing the screen.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.videoview.VideoPlayer;
import com.lorravia.uo.videoview.VideoPlayerContract;
import com.lorravia.uo.videoview.VideoSource;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends BaseActivity implements VideoPlayerContract.FullScreenListener{

    protected static final String TAG = "VideoPlayActivity";

    @BindView(R.id.review_frame)
    FrameLayout reviewFrame;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;
    private VideoSource videoSource;
    /**
     * Null until the first delayed runnable runs, hence the null checks in every lifecycle method.
     */
    private VideoPlayer videoController;
    private String videoUrl;
    private boolean fullScreen = false;//是否是全屏状态
    /**
     * Holds the delayed setup runnables so onDestroy can drop them.
     */
    private final Handler handler = new Handler();

    private void initView() {
        title.setText("精彩视频");
        // An empty or missing URL leaves the frame blank with no player at all.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoSource = new VideoSource(AppUtils.apiBaseUrl + videoUrl, VideoSource.VideoSourceType.OTHER);
            handler.postDelayed(new Runnable(){
                public void run() {
                    videoController = new VideoPlayer(VideoPlayActivity.this, reviewFrame, videoSource, "", false);
                    videoController.setFullScreenListener(VideoPlayActivity.this);
                    videoController.prepare();
                }
            }, 500);
            // Start runs one second after prepare was posted. If no player was created, nothing
            // happens.
            handler.postDelayed(new Runnable(){
                public void run() {
                    if (videoController != null) {
                        videoController.start();
                    }
                }
            }, 1500);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_videoplay);
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("videoUrl");
       initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press of a held key. In full screen the
        // press is consumed after leaving full screen. Otherwise the screen finishes and the event
        // still reaches the superclass. A full-screen press with no player also falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fullScreen)
            {
                if (videoController != null) {
                    videoController.setFullScreen(false);
                    return true;
                }
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoController != null) {
            videoController.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending runnables first so a player cannot be created after it is released.
        handler.removeCallbacksAndMessages(null);
        if (videoController != null) {
            videoController.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
