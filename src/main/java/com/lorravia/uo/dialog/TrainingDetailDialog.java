/*
 * Shows one training history record as a detail popup. Eight metrics are read from the record and
 * written into text views with their units: serve speed, bat speed, bat count and continuous-bat
 * speed, each as a maximum and an average. Every metric follows the same pattern. A null or empty
 * value shows as zero; otherwise the value is shown, and a trend flag of "1" or "-1" attaches an
 * up or down arrow to the right of the text. The back image dismisses the dialog, and show()
 * applies a window animation.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TrainingHistoryBean;

public class TrainingDetailDialog extends AlertDialog {

    private Context context;
    /**
     * This record supplies every value. It is read only in onCreate, so it must be non-null when
     * the dialog is first shown.
     */
    private TrainingHistoryBean.HistoryList history;

    /**
     * The context is kept so the arrow drawables can be loaded from its resources.
     */
    public TrainingDetailDialog(Context context, TrainingHistoryBean.HistoryList history) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.history = history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_trainingdetail);
        // 展示训练数据层
        TextView serveSpeedMaxTv, serveSpeedAverageTv,
                 ballSpeedMaxTv, ballSpeedAverageTv,
                 shotNumMaxTv,shotNumAverageTv,
                 shotSpeedMaxTv,shotSpeedAverageTv;

        TextView type;
        ImageView back;

        // Each metric view below is paired with a value getter and a matching ...Up trend getter
        // on the record.
        serveSpeedMaxTv = (TextView) findViewById(R.id.item_serve_speed_max);
        serveSpeedAverageTv = (TextView) findViewById(R.id.item_serve_speed_average);
        ballSpeedMaxTv = (TextView) findViewById(R.id.item_ball_speed_max);
        ballSpeedAverageTv = (TextView) findViewById(R.id.item_ball_speed_average);
        shotNumMaxTv = (TextView) findViewById(R.id.item_continuous_shot_num_max);
        shotNumAverageTv = (TextView) findViewById(R.id.item_continuous_shot_num_average);
        shotSpeedMaxTv = (TextView) findViewById(R.id.item_continuous_shot_speed_max);
        shotSpeedAverageTv = (TextView) findViewById(R.id.item_continuous_shot_speed_average);
        type = (TextView) findViewById(R.id.traning_type_tv);
        // type is the header label and back is the image that closes the popup.
        back = (ImageView) findViewById(R.id.item_back);

        // The type label joins field and way with no separator: field "A" and way "B" give "AB".
        type.setText(history.getField() + history.getWay());
        // A null or empty value shows "0 km/h" and skips the trend check, so the view keeps
        // whatever right-hand drawable the layout gave it.
        if(history.getServeMaxSpeed() == null || "".equals(history.getServeMaxSpeed())){
            serveSpeedMaxTv.setText("0 km/h");
        }else{
            // Values are shown as received, with the unit appended after a space: "120" becomes
            // "120 km/h".
            serveSpeedMaxTv.setText(history.getServeMaxSpeed() + " km/h");
            // The trend flag is compared as a string. "1" means up and "-1" means down; null or
            // any other value, such as "0", clears the right-hand drawable.
            if(history.getServeMaxSpeedUp() != null && history.getServeMaxSpeedUp().equals("1")){
                // A separate Drawable is fetched from resources for each view, so the bounds set
                // next belong to this view's arrow alone.
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first. Without this step the arrow would have empty bounds and
                // would not appear.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The arrow goes in the right slot; the left, top and bottom slots stay empty.
                serveSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getServeMaxSpeedUp() != null && history.getServeMaxSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                serveSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                // Clearing all four slots removes any arrow the layout may have placed on this
                // view.
                serveSpeedMaxTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The average serve speed follows the same pattern: the value plus " km/h", with the arrow
        // chosen by getServeAvgSpeedUp.
        if(history.getServeAvgSpeed() == null || "".equals(history.getServeAvgSpeed())){
            serveSpeedAverageTv.setText("0 km/h");
        }else{
            serveSpeedAverageTv.setText(history.getServeAvgSpeed() + " km/h");
            if(history.getServeAvgSpeedUp() != null && history.getServeAvgSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                serveSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getServeAvgSpeedUp() != null && history.getServeAvgSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                serveSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                serveSpeedAverageTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The maximum bat speed is shown in the ball-speed maximum view, with the same km/h
        // formatting and trend arrow.
        if(history.getMaxBatSpeed() == null || "".equals(history.getMaxBatSpeed())){
            ballSpeedMaxTv.setText("0 km/h");
        }else{
            ballSpeedMaxTv.setText(history.getMaxBatSpeed() + " km/h");
            if(history.getMaxBatSpeedUp() != null && history.getMaxBatSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ballSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getMaxBatSpeedUp() != null && history.getMaxBatSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ballSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                ballSpeedMaxTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The average bat speed goes to the ball-speed average view, handled the same way.
        if(history.getAvgBatSpeed() == null || "".equals(history.getAvgBatSpeed())){
            ballSpeedAverageTv.setText("0 km/h");
        }else{
            ballSpeedAverageTv.setText(history.getAvgBatSpeed() + " km/h");
            if(history.getAvgBatSpeedUp() != null && history.getAvgBatSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ballSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getAvgBatSpeedUp() != null && history.getAvgBatSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ballSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                ballSpeedAverageTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // Counts use the unit "个" instead of km/h: an empty value shows "0 个", and "15" shows "15
        // 个".
        if(history.getMaxBatNum() == null || "".equals(history.getMaxBatNum())){
            shotNumMaxTv.setText("0 个");
        }else{
            shotNumMaxTv.setText(history.getMaxBatNum() + " 个");
            if(history.getMaxBatNumUp() != null && history.getMaxBatNumUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotNumMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getMaxBatNumUp() != null && history.getMaxBatNumUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotNumMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                shotNumMaxTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The average count uses the same unit and trend handling as the maximum above.
        if(history.getAvgBatNum() == null || "".equals(history.getAvgBatNum())){
            shotNumAverageTv.setText("0 个");
        }else{
            shotNumAverageTv.setText(history.getAvgBatNum() + " 个");
            if(history.getAvgBatNumUp() != null && history.getAvgBatNumUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotNumAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getAvgBatNumUp() != null && history.getAvgBatNumUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotNumAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                shotNumAverageTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The continuous-bat maximum speed is back in km/h and is shown in the continuous-shot
        // speed view.
        if(history.getCtnBatMaxSpeed() == null || "".equals(history.getCtnBatMaxSpeed())){
            shotSpeedMaxTv.setText("0 km/h");
        }else{
            shotSpeedMaxTv.setText(history.getCtnBatMaxSpeed() + " km/h");
            if(history.getCtnBatMaxSpeedUp() != null && history.getCtnBatMaxSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getCtnBatMaxSpeedUp() != null && history.getCtnBatMaxSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotSpeedMaxTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                shotSpeedMaxTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The continuous-bat average speed is the last of the eight metrics and is handled like
        // the rest.
        if(history.getCtnBatAvgSpeed() == null || "".equals(history.getCtnBatAvgSpeed())){
            shotSpeedAverageTv.setText("0 km/h");
        }else{
            shotSpeedAverageTv.setText(history.getCtnBatAvgSpeed() + " km/h");
            if(history.getCtnBatAvgSpeedUp() != null && history.getCtnBatAvgSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getCtnBatAvgSpeedUp() != null && history.getCtnBatAvgSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shotSpeedAverageTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                shotSpeedAverageTv.setCompoundDrawables(null, null, null, null);
            }
        }

        // The back image is the only control this dialog wires up, and it simply dismisses the
        // popup.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The window animation style is applied each time the dialog is shown, after the
        // superclass has shown it.
        getWindow().setWindowAnimations(R.style.popwin_anim_style2);
    }
}
