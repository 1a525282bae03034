/*
 * Shows a list of category strings supplied by the caller and returns the one the user taps.
 * onCreate reads the current choice and the list from the intent, initView builds the adapter from
 * both, and the item click sends the tapped string back under the same "motionType" key before
 * finishing.
 */
package com.lorravia.uo.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MotionTypeAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MotionTypeActivity extends BaseActivity {

    private ListView listView;
    private List<String> datas;
    private MotionTypeAdapter adapter;
    private String motionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_motiontype);
        // Both extras must be read before initView, because the adapter is constructed there from
        // these fields.
        motionType = getIntent().getStringExtra("motionType");
        datas = getIntent().getStringArrayListExtra("datas");
        MyApplication.getInstance().addActivity(this);
        initView();
        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The launching intent is reused as the result, so the chosen string replaces the
                // caller's current value under the same key.
                Intent data = getIntent();
                data.putExtra("motionType", adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("选择类别");
        listView = (ListView) findViewById(R.id.place_list);
        adapter = new MotionTypeAdapter(datas, this, motionType);
        listView.setAdapter(adapter);
    }

    /**
     * Finishes without a result, so the caller gets RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
