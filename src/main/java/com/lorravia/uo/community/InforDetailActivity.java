/*
 * Displays one message received as the serializable "message" extra: its HTML content rendered as
 * styled text, its title, and its create_time formatted by AppUtils.toMonthDayTime; pause and
 * resume are reported to the analytics agent.
 */
package com.lorravia.uo.community;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class InforDetailActivity extends BaseActivity{
    private TextView titleView;
    private Msg message;
    private TextView inforTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_infodetail);
        titleView = (TextView) findViewById(R.id.title);
        inforTitleView = (TextView) findViewById(R.id.infor_title);
        // The extra has to be present; MessageFragment supplies it when a list row is tapped.
        message = (Msg) getIntent().getSerializableExtra("message");
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView timeView = (TextView) findViewById(R.id.time);
        // Html.fromHtml turns markup in the content into styled text, so tags are not shown
        // literally.
        contentView.setText(Html.fromHtml(message.getContent()));
        titleView.setText("消息详情");
        inforTitleView.setText(message.getTitle());
        timeView.setText(AppUtils.toMonthDayTime(message.getCreate_time()));
    }

    public void back(View view){
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent can measure how long this page
        // is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
