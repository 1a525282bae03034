/*
 * Shows the activities held in the static PostEventActivity.relationList and lets the user remove
 * them one at a time. Tapping a row opens a confirm dialog, and its left button removes that entry
 * from the shared list. PostEventActivity therefore sees the change without any result being
 * returned, and this screen closes once the list is empty.
 */
package com.lorravia.uo.activity.postevents;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.RelatedEventAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RelevanceBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RelationEvent2Activity extends BaseActivity {

    private ListView listView;
    private RelatedEventAdapter relatedAdapter;
    private CancelConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_event_relation1);
        initView();

        // Replaces the placeholder adapter built in initView with one over the shared list.
        // initView must run first because it assigns listView.
        relatedAdapter = new RelatedEventAdapter(PostEventActivity.relationList, this);
        listView.setAdapter(relatedAdapter);
    }

    private void initView() {

        ((TextView) findViewById(R.id.title)).setText("已关联活动");
        listView = (ListView) findViewById(R.id.listview);
        List<RelevanceBean> list = new ArrayList<>();
        relatedAdapter = new RelatedEventAdapter(list, this);
        listView.setAdapter(relatedAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position is used directly as an index into the shared list, so the
                // adapter rows and the list must stay in the same order.
                final RelevanceBean relevance = PostEventActivity.relationList.get(position);
                showCancelRelationDialog(relevance);
            }
        });
    }

    private void showCancelRelationDialog(final RelevanceBean relevance) {
        confirmDialog = new CancelConfirmDialog(RelationEvent2Activity.this);
        confirmDialog.setMessage("是否取消关联已发布活动？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");
        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // remove(Object) drops the first element equal to the tapped entry. If that was
                // the last one, the screen finishes; otherwise the list is refreshed and the
                // dialog is dismissed.
                PostEventActivity.relationList.remove(relevance);
                if (PostEventActivity.relationList.size() == 0) {
                    finish();
                } else {
                    relatedAdapter.notifyDataSetChanged();
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
