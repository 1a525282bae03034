package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

/**
 * Operations advertisement shown over the main screen: the ad's banner image and a close icon.
 * Taps are forwarded to the listeners; the caller opens the ad's target and dismisses the dialog.
 */
public class AdDialog extends AlertDialog {

    private Context context;
    private AdvertisementBean advertisement;
    private ImageView adImage;
    private ImageView closeImage;
    private View.OnClickListener adClickListener;
    private View.OnClickListener closeListener;

    public AdDialog(Context context, AdvertisementBean advertisement) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.advertisement = advertisement;
    }

    public void setAdClickListener(View.OnClickListener listener) {
        this.adClickListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        adImage = (ImageView) findViewById(R.id.ad_iv_img);
        closeImage = (ImageView) findViewById(R.id.ad_iv_close);

        // The banner path is relative to the server address; without one the error image shows.
        String img = advertisement != null ? advertisement.getBannerSrc() : null;
        if (TextUtils.isEmpty(img)) {
            adImage.setImageResource(R.drawable.error_750_430);
        } else {
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + img, adImage,
                    R.drawable.error_750_430);
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    adClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
