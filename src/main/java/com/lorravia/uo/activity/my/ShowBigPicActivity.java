/*
 * Shows one user's avatar full-width: tapping the container closes the screen, and onCreate
 * fetches the image path for the user id given in the "id" extra, or for the user id stored in
 * preferences when the extra is empty. The path from the response is joined to AppUtils.apiBaseUrl
 * and loaded into the view through ImageLoadUtils.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看个人大头像
 *
 */
public class ShowBigPicActivity extends BaseActivity {
    private ImageView bigPicView;
    private WindowManager windowManager;
    private SharedPreferences prefs;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.show_bigpic);
        prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
        bigPicView = (ImageView) findViewById(R.id.big_pic);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The image view is made as tall as the screen is wide, so it is square; for example, a
        // 1080 px wide screen gives a 1080 × 1080 view.
        int screenW = windowManager.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenW);

        bigPicView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenW));
        // Tapping anywhere on the container closes the viewer.
        findViewById(R.id.big_pic_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // A missing or empty "id" extra falls back to the "id" stored in preferences, or "" if
        // that is absent too.
        userId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(userId)) {
            userId = prefs.getString("id", "");
        }
        com.zhouyou.http.request.PostRequest postRequest = EasyHttp.post("getUserImgUrl.do")
                .params("userId", userId);
        postRequest.execute(new SimpleCallBack<String>() {

                           @Override
                           public void onError(ApiException e) {
                               showToast(e.getMessage());
                           }

                           @Override
                           public void onSuccess(String s) {
                               if (!TextUtils.isEmpty(s)) {
                                   JSONObject jsResult = null;
                                   try {
                                       jsResult = new JSONObject(s);
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   if (jsResult != null) {
                                       // optString gives "" when "data" is missing, and the URL is
                                       // then apiBaseUrl alone; R.drawable.error5 is passed as the
                                       // loader's fallback image.
                                       String imgUrl = jsResult.optString("data");
                                       ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + imgUrl, bigPicView, R.drawable.error5);
                                   } else {
                                       // A body that is not valid JSON shows the default avatar;
                                       // an empty body leaves the view unchanged.
                                       bigPicView.setImageResource(R.drawable.usericon2x);
                                   }
                               }
                           }
                       }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for the analytics library's screen
        // timing.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
