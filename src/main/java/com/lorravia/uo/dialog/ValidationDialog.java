/*
 * Shows a captcha image decoded from base64 data above an input box. It forwards the trimmed code,
 * refresh requests and cancellation to a ValidationListener. The caller supplies the first image
 * in the constructor and can swap in a new one with showCaptcha. Submitting a code does not
 * dismiss the dialog here.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageFileUtils;

public class ValidationDialog extends AlertDialog {
    @BindView(R.id.dialog_close)
    ImageView dialogClose;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_bitmap)
    ImageView dialogBitmap;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.dialog_reset)
    TextView dialogReset;

    private Context context;
    private ValidationListener listener;
    private String imageData;

    public interface ValidationListener {
        void onCodeSubmit(String code);

        void onRefresh();

        void onCancel();
    }

    public ValidationDialog(Context context, String imageData, ValidationListener listener) {
        super(context, R.style.DialogStyle);
        this.imageData = imageData;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Valid only after onCreate has bound dialogBitmap and etCode. An empty string leaves the
     * image and the typed code untouched, while a new image also clears the input.
     */
    public void showCaptcha(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            // Strips a PNG data-URL prefix so only the raw base64 payload is decoded; a string
            // without that prefix passes through unchanged.
            String imageStr = base64.replace("data:image/png;base64,", "");
            Bitmap bitmap = ImageFileUtils.decodeBase64Image(imageStr);
            dialogBitmap.setImageBitmap(bitmap);
            etCode.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_validation);
        ButterKnife.bind(this);

        if (!TextUtils.isEmpty(imageData)) {
            String imageStr = imageData.replace("data:image/png;base64,", "");
            Bitmap bitmap = ImageFileUtils.decodeBase64Image(imageStr);
            dialogBitmap.setImageBitmap(bitmap);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        listener.onCancel();
    }

    @OnClick({R.id.dialog_close, R.id.tv_ok, R.id.dialog_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                cancel();
                break;
            case R.id.tv_ok:
                // Trimming means input of only spaces counts as empty, so it shows the hint toast
                // instead of reaching onCodeSubmit.
                String code = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    listener.onCodeSubmit(code);
                } else {
                    AppUtils.showShortToastWithContext("请输入图片中的验证码", context);
                }
                break;
            case R.id.dialog_reset:
                listener.onRefresh();
                break;
        }
    }
}
