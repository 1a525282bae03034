package com.lorravia.uo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.dialog.ImagePopupDialog;

/**
 * "Cash coupon received" popup (popup type 10, or several coupons merged into one): the coupon
 * image, a confirm button, a button to complete the profile and a close icon. type is "1" for one
 * coupon and "2" for a merged set; the caller acts on it in its listeners. Taps are forwarded to the
 * listeners, which dismiss the dialog.
 */
public class CashCouponDialog extends ImagePopupDialog {

    private String img;
    private String type;
    private View.OnClickListener closeListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener editListener;

    public CashCouponDialog(Context context, String img, String type) {
        super(context);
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
        // The layout must be set first, otherwise findViewById returns null.
        setContentView(R.layout.dialog_cash_coupon);
        ImageView image = (ImageView) findViewById(R.id.cash_coupon_iv_img);
        showImage(image, img, R.drawable.voucher_top_bg);
        // The listeners are read only here, when the dialog is created. They have to be set before
        // the dialog is first shown, and later setter calls do not reach the buttons.
        forward(findViewById(R.id.cash_coupon_iv_close), closeListener);
        forward(findViewById(R.id.cash_coupon_btn_confirm), confirmListener);
        forward(findViewById(R.id.cash_coupon_btn_edit), editListener);
    }
}
