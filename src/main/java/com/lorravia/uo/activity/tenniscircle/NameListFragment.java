/*
 * Fetches a match's registration list from the server and shows it in a ListView, or an
 * empty-state view when nothing comes back. newInstance sets the content text and the two ids.
 * onCreate restores them after recreation, and onAttach stores the activity as context.
 * onCreateView inflates the layout and finds the list and empty views, then onActivityCreated
 * starts the request. The callback writes to listView, emptyView and context, so it relies on
 * these callbacks having run first.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.NameListAdapter;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.NameListBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameListFragment extends BaseFragment {

    protected static final String TAG = "NameListFragment";
    /**
     * onCreate restores state only when this key is present, and onSaveInstanceState writes it
     * together with the two id keys.
     */
    private static final String CONTENT_KEY = "TestFragment:Content";
    private static final String MATCH_ID_KEY = "NameListFragment:MatchId";
    private static final String DETAIL_ID_KEY = "NameListFragment:DetailId";

    private String content = "";
    private String matchId;
    private String detailId;

    private ListView listView;
    private NameListAdapter adapter;
    private List<NameListBean> nameList;
    private View emptyView;
    private View rootView;
    private Context context;
    private SharedPreferences preferences;

    /**
     * 获取名单列表
     */
    private void loadNameList() {
        // This empty list stands until a successful response replaces it with the parsed result,
        // which the size check below treats as empty when null.
        nameList = new ArrayList<>();
        EasyHttp.post("matchesRegisterList.do")
                .params("matchId", matchId)
                .params("mDetilId", detailId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A network or API failure only shows a toast, and the list keeps whatever
                        // it showed before.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty body is dropped: no toast and no change to the views.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = null;
                            try {
                                // A body that is not a JSON object leaves object null, which leads
                                // to the generic failure toast below.
                                object = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // Only status "0" counts as success; a missing status reads as ""
                                // through optString and takes the msg branch.
                                if (object.optString("status").equals("0")) {
                                    String data = object.optString("data");
                                    // optString returns the raw JSON text of the data array, which
                                    // fastjson turns into beans.
                                    nameList = JSON.parseArray(data, NameListBean.class);
                                    if(nameList != null && nameList.size() > 0){
                                        // Each load builds a new adapter over the list just parsed
                                        // instead of updating an old one.
                                        adapter = new NameListAdapter(context, nameList);
                                        listView.setAdapter(adapter);
                                    }else {
                                        // With no rows, the empty view takes the list's place.
                                        emptyView.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }

                                }else {
                                    AppUtils.showToast(context, object.optString("msg"));
                                }
                            }else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }


    private void loadData() {
        loadNameList();
    }


    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.name_list);
        emptyView = rootView.findViewById(R.id.name_list_null);
        emptyView = rootView.findViewById(R.id.name_list_null);
    }


    /**
     * The ids are set on fields, not put in the arguments bundle. They go through saved state
     * together with content, so they are restored if the system recreates the fragment.
     */
    public static NameListFragment newInstance(String content, String mDetilId, String matchId) {
        final NameListFragment fragment = new NameListFragment();
        fragment.content = content;
        fragment.detailId = mDetilId;
        fragment.matchId = matchId;
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here means the views found in onCreateView already exist when the callback uses
        // them.
        loadData();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as context for the callback's toasts and for building the adapter.
        this.context = activity;
        preferences = MyApplication.getInstance().prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores content and the ids saved by onSaveInstanceState. On first creation the values
        // from newInstance stay.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
            content = savedInstanceState.getString(CONTENT_KEY);
            matchId = savedInstanceState.getString(MATCH_ID_KEY);
            detailId = savedInstanceState.getString(DETAIL_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_namelist, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CONTENT_KEY, content);
        outState.putString(MATCH_ID_KEY, matchId);
        outState.putString(DETAIL_ID_KEY, detailId);
    }



}
