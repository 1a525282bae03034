/*
 * Lists who has signed up for one course, named by the launch extra "id". On creation, if the
 * network is available, it posts the current page index and course id to mCourseRegisterList.do
 * with RegisterListCallback; otherwise it only shows a toast. ApplicantHandler, on message 1,
 * wraps the shared applicants list in a new ApplicantAdapter and attaches it to the list view, and
 * onDestroy clears its queue. Header and footer pull listeners are wired to the refresh view.
 */
package com.lorravia.uo.activity.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ApplicantAdapter;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseApplicantActivity extends Activity
{

    private ListView listView;
    PullToRefreshView refreshView;
    private Context context;
    private AQuery aQuery;
	private String courseId;

    // 当前页索引
    int pageIndex = 1;
    /**
     * Starts empty and is shared with each adapter the handler builds.
     */
    List<RegisterBean> applicants;
    ApplicantAdapter adapter;
    protected static final String PAGE_NAME = "CourseApplicantActivity";

    ApplicantHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_applicant);
        context = this;
        aQuery = new AQuery(context);
        courseId = getIntent().getStringExtra("id");
        handler = new ApplicantHandler(this);
        // Created before the first request so there is a list to hand to the adapter.
        applicants = new ArrayList<RegisterBean>();
        initViews();
        loadData();
    }

    private void initViews()
    {
        findViewById(R.id.travel_iv_back).setOnClickListener(new BackButtonListener(this));
        ((TextView) findViewById(R.id.title)).setText("报名信息");
        listView = (ListView) findViewById(R.id.travel_list_listview);
        refreshView = (PullToRefreshView) findViewById(R.id.travel_list_refreshview);
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
    }

    private void loadData()
    {
    	if (AppUtils.isNetworkAvailable(this)) {
			requestApplicants();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
    }

    /**
     * 按当前页请求报名列表
     */
    final void requestApplicants()
    {
    	HashMap<String, String> paramMap = new HashMap<String, String>();
		// Sent as text, so page 2 becomes "2"; the value in force when this is called picks the
		// page.
		paramMap.put("pageIndex", pageIndex+"");
		paramMap.put("id", courseId);
		aQuery.ajax(AppUtils.apiBaseUrl + "mCourseRegisterList.do", paramMap, JSONObject.class, new RegisterListCallback(this));
	}

    @Override
    public void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(PAGE_NAME);
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Drops queued messages so a late message 1 does not build an adapter for a destroyed
    	// screen.
    	handler.removeCallbacksAndMessages(null);
    }

    static class ApplicantHandler extends Handler
    {
        WeakReference<Activity> activityRef;

        ApplicantHandler(Activity act)
        {
            activityRef = new WeakReference<Activity>(act);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The weak reference holds a plain Activity and is cast back; it is empty once the
            // screen has been collected, and the message is then dropped.
            CourseApplicantActivity activity = (CourseApplicantActivity) activityRef.get();
            if (activity != null)
            {
                switch (msg.what)
                {
                    case 1:
                        // Each message 1 replaces the adapter with a new one over the current
                        // applicants, passing the course id along.
                        activity.adapter = new ApplicantAdapter(activity.applicants, activity, activity.courseId);
                        activity.listView.setAdapter(activity.adapter);
                        break;

                    default:
                        break;
                }
            }

        }
    }

}
