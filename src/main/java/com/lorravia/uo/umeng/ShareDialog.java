/*
 * Bottom share board that hands its image to ShareAction for the platform tapped. Each tap goes
 * through onClick to shareTo. shareTo first checks that the platform's app is installed. If it is,
 * the board closes and the share starts, with a CustomShareListener on the activity reporting the
 * outcome.
 */
package com.lorravia.uo.umeng;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Bottom share board for one image (a gallery picture with its watermark): WeChat friends and
 * Moments, QQ and Qzone, Weibo, and cancel. A platform whose app is missing only gets a toast.
 */
public class ShareDialog extends AlertDialog implements View.OnClickListener {

    private final Activity activity;
    private final UMImage image;

    public ShareDialog(Activity activity, UMImage image) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.share_tv_cancle).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Each show sets full width, wrapping height, bottom gravity and the slide animation on
        // the window.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.qzone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.sina:
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void shareTo(SHARE_MEDIA media) {
        // The install checks come before dismiss, so a missing app leaves the board open for
        // another choice.
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppUtils.isWechatInstalled(activity)) {
            AppUtils.showToast(activity, "请您安装微信后再分享");
            return;
        }
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppUtils.isQqInstalled(activity)) {
            AppUtils.showToast(activity, "请您安装QQ后再分享");
            return;
        }
        if (media == SHARE_MEDIA.SINA && !AppUtils.isWeiboInstalled(activity)) {
            AppUtils.showToast(activity, "请您安装微博后再分享");
            return;
        }
        // Dismissing first means the board is gone when the user comes back from the other app.
        dismiss();
        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(media)
                .setCallback(new CustomShareListener(activity))
                .share();
    }
}
