package com.lorravia.uo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * Voucher template popup (popup type 8): the voucher's image with its name (rank) and its expiry
 * time (timeRecord), a confirm button and a close icon. Taps are forwarded to the listeners; the
 * caller marks the voucher as shown and dismisses the dialog.
 */
public class CouponDialog extends ImagePopupDialog {

    /**
     * Read only in onCreate, which runs once, so the content cannot be changed after the first
     * show.
     */
    private String img;
    private String timeRecord;
    private String rank;
    private View.OnClickListener closeListener;
    private View.OnClickListener confirmListener;

    public CouponDialog(Context context, String img, String timeRecord, String rank) {
        super(context);
        this.img = img;
        this.timeRecord = timeRecord;
        this.rank = rank;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        ImageView image = (ImageView) findViewById(R.id.coupon_iv_img);
        TextView rankView = (TextView) findViewById(R.id.coupon_tv_rank);
        TextView timeView = (TextView) findViewById(R.id.coupon_tv_time);

        showImage(image, img, R.drawable.voucher_top_bg);
        // A null rank shows as empty text, and the view stays visible.
        rankView.setText(rank == null ? "" : rank);
        // Without an expiry the line is hidden rather than showing the prefix alone.
        if (TextUtils.isEmpty(timeRecord)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("有效期至" + timeRecord);
        }

        // Set the listeners before the first show. onCreate passes on the ones held at that
        // moment.
        forward(findViewById(R.id.coupon_iv_close), closeListener);
        forward(findViewById(R.id.coupon_btn_confirm), confirmListener);
    }
}
