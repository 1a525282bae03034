/*
 * Builds a bottom sheet with a title row, an optional second row holding a subtitle with an
 * optional tip, and a cancel row. Text and click handlers are captured by the constructor and
 * setters but read only in onCreate. Both setters must therefore be called before the first show()
 * for their handlers to be bound. By default every row just dismisses; a caller-supplied handler
 * replaces that dismiss for its row. show() then pins the window to the bottom edge at full width.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;

public class BottomTitleDialog extends AlertDialog {

    private Context context;
    private TextView titleText,tipText,subtitleText,cancelText;
    private LinearLayout subtitleLayout;
    private View  dividerLine;
    /**
     * The constructor overwrites these defaults even when it receives null. TextUtils.isEmpty
     * treats null and "" alike, so either value skips or hides the related text.
     */
    private String title="",subtitle="",tip="";
    private View.OnClickListener titleClickListener,subtitleClickListener;


    public BottomTitleDialog(Context context, String title, String subtitle, String tip) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.title = title;
        this.tip = tip;
        this.subtitle=subtitle;
    }
    /**
     * Replaces the title row's default dismiss, so the supplied listener has to close the dialog
     * itself if that is wanted.
     */
    public void setTitleClickListener(View.OnClickListener clickListener){
        this.titleClickListener =clickListener;
    }
    /**
     * Bound to the whole second-row layout, not just the subtitle text, and likewise replaces that
     * row's default dismiss.
     */
    public void setSubtitleClickListener(View.OnClickListener clickListener){
        this.subtitleClickListener =clickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        titleText=(TextView) findViewById(R.id.dialog_title_1_tv);
        subtitleLayout=(LinearLayout) findViewById(R.id.dialog_title_2_layout);
        subtitleText=(TextView) findViewById(R.id.dialog_title_2_tv);
        tipText=(TextView) findViewById(R.id.dialog_tip_2_tv);
        dividerLine=findViewById(R.id.dialog_title_2_line);
        cancelText=(TextView) findViewById(R.id.dialog_cancle_tv);
        // An empty title leaves whatever text the layout itself defines.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        // The tip is only considered when a subtitle exists. With an empty subtitle, the whole
        // second row and its divider are hidden regardless of the tip.
        if(!TextUtils.isEmpty(subtitle)){
            subtitleText.setText(subtitle);
            subtitleLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(tip)){
                tipText.setText(tip);
                tipText.setVisibility(View.VISIBLE);
            }else{
                // Hidden with GONE so the empty tip takes no space beside the subtitle.
                tipText.setText("");
                tipText.setVisibility(View.GONE);
            }
        }else{
            subtitleLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null listener here means none was set before onCreate ran; a later call to the setter
        // does not rebind the view.
        if(titleClickListener!=null) {
            titleText.setOnClickListener(titleClickListener);
        }else{
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if(subtitleClickListener!=null) {
            subtitleLayout.setOnClickListener(subtitleClickListener);
        }else{
            subtitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the content already exists. Gravity, full width, zero decor
        // padding and the slide animation only apply once setAttributes is called at the end.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
        window.setAttributes(params);
    }
}
