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
 * Voucher layer (popup type 9, "view the details"): the voucher image, a confirm button and a
 * close icon. Taps are forwarded to the listeners; the caller marks the voucher as shown and
 * dismisses the dialog.
 */
public class VoucherPopupDialog extends AlertDialog {

    private Context context;
    private String img;
    private View.OnClickListener closeListener;
    private View.OnClickListener confirmListener;

    public VoucherPopupDialog(Context context, String img) {
        super(context, R.style.DialogStyle);
        this.context = context;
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
        setContentView(R.layout.dialog_voucher_popup);
        ImageView image = (ImageView) findViewById(R.id.voucher_popup_iv_img);
        if (TextUtils.isEmpty(img)) {
            image.setImageResource(R.drawable.voucher_top_bg);
        } else {
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + img, image,
                    R.drawable.voucher_top_bg);
        }
        findViewById(R.id.voucher_popup_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.voucher_popup_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
