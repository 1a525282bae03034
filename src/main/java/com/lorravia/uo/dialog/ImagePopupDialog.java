package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

/**
 * What the main screen's image popups (ad, voucher, coupon, cash coupon) share: the popup image
 * from the server and taps that go to the caller's listeners.
 */
public class ImagePopupDialog extends AlertDialog {

    protected final Context context;

    protected ImagePopupDialog(Context context) {
        super(context, R.style.DialogStyle);
        // Kept for the image loader, which takes a context on every load.
        this.context = context;
    }

    /** img is a path relative to the server address; without one the placeholder shows. */
    protected void showImage(ImageView view, String img, int placeholder) {
        if (TextUtils.isEmpty(img)) {
            view.setImageResource(placeholder);
        } else {
            // The URL is a plain concatenation with no separator added: apiBaseUrl +
            // "upload/a.png". One of the two must supply the slash.
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + img, view, placeholder);
        }
    }

    /** A tap on view goes to listener; without one it only dismisses the dialog. */
    protected void forward(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
