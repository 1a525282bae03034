package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.activity.training.TrainRankActivity;
import com.lorravia.uo.activity.training.TrainingHistoryActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.MyInfo;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * First page of the "me" tab's data pager: the user's training summary (training count, best hit
 * speed, best long-hit result) with links to the training history, the training ranking and the
 * "how to train" page. It shows the empty state until setData receives a user with trainings.
 */
public final class TrainingDataFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key that carries the page title across recreation.
     */
    private static final String contentKey = "TrainingDataFragment:Content";
    /**
     * Page name reported to the analytics, paired in onResume and onPause.
     */
    protected static final String pageName = "TrainingDataFragment";
    private Context context;
    private View rootView;

    private TextView noTrainingText, trainCountText, maxBatText, maxBatDesText, maxClassText, maxClassDesText;
    private LinearLayout trainingLayout;

    /** The info last given to setData; null until then. */
    private MyInfo info;

    /** Page title given by the pager. */
    private String argument = "";

    public static TrainingDataFragment newInstance(String name) {
        TrainingDataFragment fragment = new TrainingDataFragment();
        // Kept in a field; onSaveInstanceState and onCreate carry it over when the fragment is
        // recreated.
        fragment.argument = name;
        return fragment;
    }

    private void initViews() {
        noTrainingText = (TextView) rootView.findViewById(R.id.training_no_data_tv);
        trainingLayout = (LinearLayout) rootView.findViewById(R.id.training_content_layout);
        trainCountText = (TextView) rootView.findViewById(R.id.training_count_tv);
        maxBatText = (TextView) rootView.findViewById(R.id.training_max_bat_tv);
        maxBatDesText = (TextView) rootView.findViewById(R.id.training_max_bat_des_tv);
        maxClassText = (TextView) rootView.findViewById(R.id.training_max_class_tv);
        maxClassDesText = (TextView) rootView.findViewById(R.id.training_max_class_des_tv);
        rootView.findViewById(R.id.training_history_tv).setOnClickListener(this);
        rootView.findViewById(R.id.training_rank_tv).setOnClickListener(this);
        rootView.findViewById(R.id.training_how_tv).setOnClickListener(this);
        // Shows what setData gave before the views existed, or the empty state.
        showInfo();
    }

    /**
     * Shows the training summary of info. May come before the views exist (the pager creates them
     * later); the views then show it when they are made.
     */
    public void setData(MyInfo info) {
        this.info = info;
        if (rootView != null) {
            showInfo();
        }
    }

    private boolean hasTrainings() {
        // A count that is null, empty or "0" means no trainings; any other text, e.g. "12",
        // counts.
        return info != null && !TextUtils.isEmpty(info.getTrainCount()) && !"0".equals(info.getTrainCount());
    }

    private void showInfo() {
        if (!hasTrainings()) {
            noTrainingText.setVisibility(View.VISIBLE);
            trainingLayout.setVisibility(View.GONE);
            return;
        }
        noTrainingText.setVisibility(View.GONE);
        trainingLayout.setVisibility(View.VISIBLE);
        trainCountText.setText(info.getTrainCount());
        // Without a best hit "0" is shown and the place of it is hidden; without a best long hit
        // "-" is shown.
        if (!TextUtils.isEmpty(info.getMaxBat())) {
            maxBatText.setText(info.getMaxBat());
            maxBatDesText.setVisibility(View.VISIBLE);
            // A null part is shown as "" rather than the text "null" that concatenation would
            // give.
            maxBatDesText.setText(nonNull(info.getBatfield()) + nonNull(info.getBatway()));
        } else {
            maxBatText.setText("0");
            maxBatDesText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getMaxClass())) {
            maxClassText.setText(info.getMaxClass());
            maxClassDesText.setVisibility(View.VISIBLE);
            maxClassDesText.setText(nonNull(info.getLevelfield()) + nonNull(info.getLevelway()));
        } else {
            maxClassText.setText("-");
            maxClassDesText.setVisibility(View.GONE);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for toasts and for starting the linked screens.
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.training_history_tv:
                // The history opens only when there are trainings; otherwise the user is invited
                // to train on a device first.
                if (hasTrainings()) {
                    intent = new Intent(context, TrainingHistoryActivity.class);
                    // The count goes on as the same text shown here.
                    intent.putExtra("trainCount", info.getTrainCount());
                    context.startActivity(intent);
                } else {
                    AppUtils.showToast(context, "欢迎登录智能设备开始训练");
                }
                break;
            case R.id.training_rank_tv:
                context.startActivity(new Intent(context, TrainRankActivity.class));
                break;
            case R.id.training_how_tv:
                intent = new Intent(context, MyMoneyActivity.class);
                intent.putExtra("tag", "8");
                // The page address is built on AppUtils.apiBaseUrl, so it follows the API host.
                intent.putExtra("url", AppUtils.apiBaseUrl + "getHowToTrain.do");
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a saved state holding the key replaces the title from newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey(contentKey)) {
            argument = savedInstanceState.getString(contentKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view each time; initViews rebinds every field to it.
        rootView = inflater.inflate(R.layout.fragment_training_data, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd must stay paired with onPageStart in onResume for the page time to be counted.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(contentKey, argument);
    }
}
