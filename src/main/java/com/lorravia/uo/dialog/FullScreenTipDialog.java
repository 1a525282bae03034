/*
 * Shows a given title and content in a full-screen dialog with a close icon. onCreate sets the
 * full-screen window flag before inflating the layout, then fills the title and content views. It
 * hides the extra tip line only when the title equals one fixed text. show then stretches the
 * window over the whole screen with a slide-in animation.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;

public class FullScreenTipDialog extends AlertDialog {

    private Context context;
    private String title = "";
    private String content = "";

    private TextView titleView;
    private TextView contentView;
    private TextView tipView;
    private ImageView closeView;
    private View.OnClickListener closeListener;

    public FullScreenTipDialog(Context context,String title, String content) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_full_srceen);
        titleView = (TextView) findViewById(R.id.level_title);
        contentView = (TextView) findViewById(R.id.level_content);
        tipView = (TextView) findViewById(R.id.level_tip);
        closeView = (ImageView) findViewById(R.id.popwin_close);

        titleView.setText(title);
        contentView.setText(content);
        // Exact string comparison, so any other title, even one differing only in spacing, keeps
        // the tip visible.
        if (!TextUtils.isEmpty(title)&&title.equals("服务费收取规则")){
            tipView.setVisibility(View.GONE);
        }


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show, once onCreate has run and the window has
        // its content. The padding reset removes the default inset so the layout reaches the
        // screen edges.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(lp);
    }
}
