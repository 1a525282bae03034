/*
 * Shows a modal loading indicator made of an animated image and a message text. obtain() builds a
 * centred dialog with the requested cancelability. onCreate inflates the layout, sets the message
 * and starts the animation when the dialog is first shown.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * dialog 加载
 */
public class LoadingDialog extends AlertDialog {
    private static LoadingDialog instance = null;
    private String message;
    private boolean cancelable;
    private Context context = null;
    private ImageView loadingImage;
    private TextView messageView;

    public LoadingDialog(Context context, String message, boolean cancelable){
        super(context, R.style.DialogStyle);
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * Each call builds a new dialog and overwrites the static instance, so a dialog obtained
     * earlier is neither reused nor dismissed here. The two branches differ only in the flag
     * passed to setCancelable.
     */
    public static LoadingDialog obtain(Context context, String message, boolean cancelable) {
        if (cancelable) {
            instance = new LoadingDialog(context, message, cancelable);
            // Gravity is written straight into the window's attribute object before the dialog is
            // shown.
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            instance.setCancelable(true);
        } else {
            instance = new LoadingDialog(context, message, cancelable);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            instance.setCancelable(false);
        }

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customprogressdialog);
        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
        messageView.setText(message);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_bar);
        // The linear interpolator makes the animation advance at a constant rate through each
        // cycle.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        if (loadingAnimation != null) {
            loadingImage.startAnimation(loadingAnimation);
        }
    }

}
