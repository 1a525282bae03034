/*
 * Shows an invite image with a close icon in an AlertDialog using DialogStyle. onCreate loads the
 * image from AppUtils.apiBaseUrl plus the given path, or a bundled drawable when the path is null
 * or empty, and forwards taps on both views to listeners the caller supplies.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

/**
 * 邀请码图片对话框
 */
public class InviteDialog extends AlertDialog {

    private Context context;

    private ImageView cancelIV;
    private ImageView inviteIV;

    private View.OnClickListener cancelListener;
    private View.OnClickListener imgClickListener;

    private String img;

    public InviteDialog(Context context, String img) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.img = img;
    }

    /**
     * Read when the icon is tapped, not in onCreate, so it can be set before or after the dialog
     * is shown.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imgClickListener = imageClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        cancelIV = (ImageView) findViewById(R.id.invite_iv_cancle);
        inviteIV = (ImageView) findViewById(R.id.invite_iv_img);

        if(TextUtils.isEmpty(img)){
            inviteIV.setImageResource(R.drawable.invite_img);
        }else {
            // The stored path is appended to the API base URL, and bg_error_invite is passed to
            // the loader along with it.
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + img,
                    inviteIV, R.drawable.bg_error_invite);
        }

        cancelIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing; the dialog never dismisses itself
                // here, so closing is left to the caller.
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }

            }
        });

        inviteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != imgClickListener) {
                    imgClickListener.onClick(view);
                }
            }
        });
    }

}
