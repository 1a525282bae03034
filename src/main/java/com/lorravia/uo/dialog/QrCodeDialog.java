package com.lorravia.uo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;

/**
 * Shows a QR code bitmap enlarged, e.g. an order's entry code for scanning at the gate. A tap on
 * the code or outside it closes the dialog.
 */
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context, Bitmap qrBitmap) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_qr_code);
        // A tap outside closes the dialog, like the tap on the code below.
        setCanceledOnTouchOutside(true);
        ImageView image = (ImageView) findViewById(R.id.qr_code_image);
        // The dialog never recycles the bitmap; it stays the caller's.
        image.setImageBitmap(qrBitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
