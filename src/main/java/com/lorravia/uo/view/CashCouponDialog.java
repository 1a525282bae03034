package com.lorravia.uo.view;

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
 * "Cash coupon received" popup (popup type 10, or several coupons merged into one): the coupon
 * image, a confirm button, a button to complete the profile and a close icon. type is "1" for one
 * coupon and "2" for a merged set; the caller acts on it in its listeners. Taps are forwarded to the
 * listeners, which dismiss the dialog.
 */
public class CashCouponDialog extends AlertDialog {

    private Context context;
    private String img;
    private String type;
    private View.OnClickListener closeListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener editListener;

    public CashCouponDialog(Context context, String img, String type) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.img = img;
        this.type = type;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setEditListener(View.OnClickListener listener) {
        this.editListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_coupon);
        ImageView image = (ImageView) findViewById(R.id.cash_coupon_iv_img);
        if (TextUtils.isEmpty(img)) {
            image.setImageResource(R.drawable.voucher_top_bg);
        } else {
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + img, image,
                    R.drawable.voucher_top_bg);
        }
        forward(findViewById(R.id.cash_coupon_iv_close), closeListener);
        forward(findViewById(R.id.cash_coupon_btn_confirm), confirmListener);
        forward(findViewById(R.id.cash_coupon_btn_edit), editListener);
    }

    /** A tap on view goes to listener; without one it only dismisses the dialog. */
    private void forward(View view, final View.OnClickListener listener) {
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
