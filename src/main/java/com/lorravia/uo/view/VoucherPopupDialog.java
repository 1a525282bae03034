package com.lorravia.uo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;
import com.lorravia.uo.dialog.ImagePopupDialog;

/**
 * Voucher layer (popup type 9, "view the details"): the voucher image, a confirm button and a
 * close icon. Taps are forwarded to the listeners; the caller marks the voucher as shown and
 * dismisses the dialog.
 */
public class VoucherPopupDialog extends ImagePopupDialog {

    private String img;
    private View.OnClickListener closeListener;
    private View.OnClickListener confirmListener;

    public VoucherPopupDialog(Context context, String img) {
        super(context);
        this.img = img;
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
        // The views looked up below come from this layout, so they must be found after it is set.
        setContentView(R.layout.dialog_voucher_popup);
        ImageView image = (ImageView) findViewById(R.id.voucher_popup_iv_img);
        // Listeners are passed as they stand when onCreate runs. They have to be set before the
        // dialog is first shown.
        showImage(image, img, R.drawable.voucher_top_bg);
        forward(findViewById(R.id.voucher_popup_iv_close), closeListener);
        forward(findViewById(R.id.voucher_popup_btn_confirm), confirmListener);
    }
}
