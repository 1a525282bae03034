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
    private TrainingHistoryBean.HistoryList history;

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
        TextView livelyBallMaxNumTv, livelyBallAverangeNumTV,
                 netShotMaxNumTv, NetShotAverageNumTv,
                 halfNetShotMaxNumTv,halfNetShotAverageNumTv,
                 leftContinuousNumTv,leftContinuousPointTv;

        TextView type;
        ImageView back;

        livelyBallMaxNumTv = (TextView) findViewById(R.id.item_serve_speed_max);
        livelyBallAverangeNumTV = (TextView) findViewById(R.id.item_serve_speed_average);
        netShotMaxNumTv = (TextView) findViewById(R.id.item_ball_speed_max);
        NetShotAverageNumTv = (TextView) findViewById(R.id.item_ball_speed_average);
        halfNetShotMaxNumTv = (TextView) findViewById(R.id.item_continuous_shot_num_max);
        halfNetShotAverageNumTv = (TextView) findViewById(R.id.item_continuous_shot_num_average);
        leftContinuousNumTv = (TextView) findViewById(R.id.item_continuous_shot_speed_max);
        leftContinuousPointTv = (TextView) findViewById(R.id.item_continuous_shot_speed_average);
        type = (TextView) findViewById(R.id.traning_type_tv);
        back = (ImageView) findViewById(R.id.item_back);

        // Field and way are concatenated with no separator.
        type.setText(history.getField() + history.getWay());
        // Each metric follows the same rule: null or empty shows 0 with its unit and no arrow;
        // otherwise the value is shown with an arrow from its matching "Up" flag, "1" for up, "-1"
        // for down, anything else clears it. For example "120" with flag "1" shows "120 km/h" with
        // the up icon.
        if(history.getServeMaxSpeed() == null || "".equals(history.getServeMaxSpeed())){
            livelyBallMaxNumTv.setText("0 km/h");
        }else{
            livelyBallMaxNumTv.setText(history.getServeMaxSpeed() + " km/h");
            if(history.getServeMaxSpeedUp() != null && history.getServeMaxSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                livelyBallMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getServeMaxSpeedUp() != null && history.getServeMaxSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                livelyBallMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                livelyBallMaxNumTv.setCompoundDrawables(null, null, null, null);
            }
        }
        if(history.getServeAvgSpeed() == null || "".equals(history.getServeAvgSpeed())){
            livelyBallAverangeNumTV.setText("0 km/h");
        }else{
            livelyBallAverangeNumTV.setText(history.getServeAvgSpeed() + " km/h");
            if(history.getServeAvgSpeedUp() != null && history.getServeAvgSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                livelyBallAverangeNumTV.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getServeAvgSpeedUp() != null && history.getServeAvgSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                livelyBallAverangeNumTV.setCompoundDrawables(null, null, drawable, null);
            }else {
                livelyBallAverangeNumTV.setCompoundDrawables(null, null, null, null);
            }
        }
        if(history.getMaxBatSpeed() == null || "".equals(history.getMaxBatSpeed())){
            netShotMaxNumTv.setText("0 km/h");
        }else{
            netShotMaxNumTv.setText(history.getMaxBatSpeed() + " km/h");
            if(history.getMaxBatSpeedUp() != null && history.getMaxBatSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                netShotMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getMaxBatSpeedUp() != null && history.getMaxBatSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                netShotMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                netShotMaxNumTv.setCompoundDrawables(null, null, null, null);
            }
        }
        if(history.getAvgBatSpeed() == null || "".equals(history.getAvgBatSpeed())){
            NetShotAverageNumTv.setText("0 km/h");
        }else{
            NetShotAverageNumTv.setText(history.getAvgBatSpeed() + " km/h");
            if(history.getAvgBatSpeedUp() != null && history.getAvgBatSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                NetShotAverageNumTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getAvgBatSpeedUp() != null && history.getAvgBatSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                NetShotAverageNumTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                NetShotAverageNumTv.setCompoundDrawables(null, null, null, null);
            }
        }
        // Counts use the unit " 个" instead of km/h.
        if(history.getMaxBatNum() == null || "".equals(history.getMaxBatNum())){
            halfNetShotMaxNumTv.setText("0 个");
        }else{
            halfNetShotMaxNumTv.setText(history.getMaxBatNum() + " 个");
            if(history.getMaxBatNumUp() != null && history.getMaxBatNumUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                halfNetShotMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getMaxBatNumUp() != null && history.getMaxBatNumUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                halfNetShotMaxNumTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                halfNetShotMaxNumTv.setCompoundDrawables(null, null, null, null);
            }
        }
        if(history.getCtnBatMaxSpeed() == null || "".equals(history.getCtnBatMaxSpeed())){
            leftContinuousNumTv.setText("0 km/h");
        }else{
            leftContinuousNumTv.setText(history.getCtnBatMaxSpeed() + " km/h");
            if(history.getCtnBatMaxSpeedUp() != null && history.getCtnBatMaxSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                leftContinuousNumTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getCtnBatMaxSpeedUp() != null && history.getCtnBatMaxSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                leftContinuousNumTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                leftContinuousNumTv.setCompoundDrawables(null, null, null, null);
            }
        }
        if(history.getCtnBatAvgSpeed() == null || "".equals(history.getCtnBatAvgSpeed())){
            leftContinuousPointTv.setText("0 km/h");
        }else{
            leftContinuousPointTv.setText(history.getCtnBatAvgSpeed() + " km/h");
            if(history.getCtnBatAvgSpeedUp() != null && history.getCtnBatAvgSpeedUp().equals("1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                leftContinuousPointTv.setCompoundDrawables(null, null, drawable, null);
            }else if (history.getCtnBatAvgSpeedUp() != null && history.getCtnBatAvgSpeedUp().equals("-1")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                leftContinuousPointTv.setCompoundDrawables(null, null, drawable, null);
            }else {
                leftContinuousPointTv.setCompoundDrawables(null, null, null, null);
            }
        }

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
        // Animations are set after show so they apply to the created window, used when dismissing.
        getWindow().setWindowAnimations(R.style.popwin_anim_style2);
    }
}
