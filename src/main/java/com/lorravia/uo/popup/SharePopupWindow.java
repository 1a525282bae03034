package com.lorravia.uo.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

/**
 * Bottom share board for the screens that set their share content per platform on the shared
 * UMSocialService (descriptor ""): WeChat friends, WeChat moments, QQ and QQ zone. A tap shares
 * that platform's content through the service and closes the board; a platform whose app is
 * missing gets a toast instead.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /** Descriptor of the share service the screens configure. */
    private static final String SERVICE_DESCRIPTOR = "";

    private final Activity activity;

    public SharePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent, as the popup gives the view no container.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        view.findViewById(R.id.share_popup_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_popup_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_popup_qq).setOnClickListener(this);
        view.findViewById(R.id.share_popup_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_popup_cancel).setOnClickListener(this);
        setContentView(view);
        // Full screen width, only as tall as the buttons.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background: a tap outside or the back key closes the board.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popwin_anim_style);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_popup_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.share_popup_wechat_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.share_popup_qq) {
            share(SHARE_MEDIA.QQ);
        } else if (id == R.id.share_popup_qzone) {
            share(SHARE_MEDIA.QZONE);
        }
        // Every button, cancel included, closes the board; a share with a missing app closes it
        // after the toast.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        // Checked before posting, so nothing is sent to a platform whose app is absent.
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppUtils.isWechatInstalled(activity)) {
            AppUtils.showToast(activity, "请您安装微信后再分享");
            return;
        }
        if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) && !AppUtils.isQqInstalled(activity)) {
            AppUtils.showToast(activity, "请您安装QQ后再分享");
            return;
        }
        // The content is whatever the screen set on this service before showing the board; no
        // listener is passed, so the result is not reported here.
        UMServiceFactory.getUMSocialService(SERVICE_DESCRIPTOR).postShare(activity, platform, null);
    }
}
