package com.lorravia.uo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorravia.uo.R;

/**
 * Promotion popup: a banner with a close button below it. Taps are handed to the listener,
 * which decides whether to dismiss.
 */
public class ActiveDialog extends Dialog {

    /** Told when the close button or the banner is tapped. */
    public interface OnActiveDialogListener {
        void close();

        void banner();
    }

    public ActiveDialog(Context context, final OnActiveDialogListener listener) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_active);
        // Touches outside do not close it. The back key still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.active_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the close button no longer dismisses by itself; the
                // listener must call dismiss().
                if (listener != null) {
                    listener.close();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.active_iv_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner tap without a listener does nothing.
                if (listener != null) {
                    listener.banner();
                }
            }
        });
    }
}
