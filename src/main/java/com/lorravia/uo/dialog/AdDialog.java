package com.lorravia.uo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.AdvertisementBean;

/**
 * Operations advertisement shown over the main screen: the ad's banner image and a close icon.
 * Taps are forwarded to the listeners; the caller opens the ad's target and dismisses the dialog.
 */
public class AdDialog extends ImagePopupDialog {

    /**
     * May be null. The banner then falls back to the error image.
     */
    private AdvertisementBean advertisement;
    private ImageView adImage;
    private ImageView closeImage;
    private View.OnClickListener adClickListener;
    private View.OnClickListener closeListener;

    public AdDialog(Context context, AdvertisementBean advertisement) {
        super(context);
        this.advertisement = advertisement;
    }

    /**
     * Set both listeners before the first show(). onCreate passes on the ones held at that moment,
     * and later changes are not applied.
     */
    public void setAdClickListener(View.OnClickListener listener) {
        this.adClickListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so the images are found here rather than in the
        // constructor.
        setContentView(R.layout.dialog_ad);
        adImage = (ImageView) findViewById(R.id.ad_iv_img);
        closeImage = (ImageView) findViewById(R.id.ad_iv_close);

        // The banner path is relative to the server address; without one the error image shows.
        showImage(adImage, advertisement != null ? advertisement.getBannerSrc() : null, R.drawable.error_750_430);
        forward(adImage, adClickListener);
        forward(closeImage, closeListener);
    }
}
