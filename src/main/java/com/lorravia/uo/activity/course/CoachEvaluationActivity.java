/*
 * Builds the evaluation form at runtime and posts it to the course review service. onCreate
 * creates the RatingBar in code and adds one clickable chip per quick phrase. The rating listener
 * keeps the hint text in step with the stars, and each chip goes through addPhrase. Tapping submit
 * debounces the view; submit then checks the rating, the text and the network in that order before
 * posting with the stored user id and JWT header.
 */
package com.lorravia.uo.activity.course;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练评价: the trainee rates the coach of one class hour (the "recordId" extra) with one to five
 * stars and a few words; the quick phrases add themselves to the words. Submitting needs a rating
 * and words of at most 200 characters; the screen closes once the server accepts it.
 */
public class CoachEvaluationActivity extends BaseActivity {

    private static final String TAG = "CoachEvaluationActivity";
    private static final int MAX_LENGTH = 200;
    /**
     * Each entry becomes a chip in quickInputLayout, in this order.
     */
    private static final String[] QUICK_INPUTS = {"认真负责", "耐心细致", "讲解专业", "准时守约"};
    /**
     * Indexed by the rounded star count: 0 is the prompt shown before any rating, and 1 to 5
     * describe the stars.
     */
    private static final String[] RATING_TIPS = {"请为教练的热情打分", "很不满意", "不满意", "一般", "满意", "非常满意"};

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.my_enthusiasm_tip_tv)
    TextView myEnthusiasmTipTv;
    @BindView(R.id.quick_input_tip_tv)
    TextView quickInputTipTv;
    @BindView(R.id.quick_input_layout)
    LinearLayout quickInputLayout;
    @BindView(R.id.evaluation_et)
    EditText evaluationEt;
    @BindView(R.id.ratingbar_layout)
    LinearLayout ratingbarLayout;

    private RatingBar ratingBar;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_coach_evaluation);
        ButterKnife.bind(this);
        recordId = getIntent().getStringExtra("recordId");
        title.setText("教练评价");
        quickInputTipTv.setText("快捷输入");

        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        // A step of 1 keeps ratings whole, so Math.round yields 0 to 5 and stays inside
        // RATING_TIPS.
        ratingBar.setStepSize(1f);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                myEnthusiasmTipTv.setText(RATING_TIPS[Math.round(rating)]);
            }
        });
        ratingbarLayout.addView(ratingBar);
        // Set here because adding the listener does not fire it for the initial rating of 0.
        myEnthusiasmTipTv.setText(RATING_TIPS[0]);

        // 8 dp converted to pixels for the screen density, used on all four sides of every chip.
        int padding = AppUtils.dpToPx(this, 8);
        for (final String phrase : QUICK_INPUTS) {
            TextView chip = new TextView(this);
            chip.setText(phrase);
            chip.setPadding(padding, padding, padding, padding);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPhrase(phrase);
                }
            });
            quickInputLayout.addView(chip);
        }
    }

    /** Appends a quick phrase, separated by a space, unless the words would grow past the limit. */
    private void addPhrase(String phrase) {
        Editable text = evaluationEt.getText();
        // A space separates phrases only when text is already there.
        String addition = text.length() == 0 ? phrase : " " + phrase;
        // Counts the raw, untrimmed text. With 196 characters, a four-character phrase adds 5 and
        // makes 201, so it is refused.
        if (text.length() + addition.length() > MAX_LENGTH) {
            AppUtils.showToast(this, "评价不能超过200个字");
            return;
        }
        text.append(addition);
        // Moves the cursor to the end so typing continues after the phrase.
        evaluationEt.setSelection(text.length());
    }

    private void submit() {
        // A result of 0 means no star has been picked.
        int score = Math.round(ratingBar.getRating());
        // Trimmed before both the empty check and the 200-character check, so spaces at either end
        // neither count nor get sent.
        String content = evaluationEt.getText().toString().trim();
        if (score < 1) {
            AppUtils.showToast(this, "请为教练评分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this, "评价不能为空");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            AppUtils.showToast(this, "评价不能超过200个字");
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "请检查网络连接");
            return;
        }
        // recordId falls back to an empty string when the extra was absent. The stored jwtToken
        // goes into the Authorization header as is.
        EasyHttp.post("/webapi/course/review/evaluate.do")
                .params("userId", mSp.getString("id", ""))
                .params("recordId", recordId == null ? "" : recordId)
                .params("score", score + "")
                .params("content", content)
                .headers("Authorization", mSp.getString("jwtToken", ""))
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(this, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty reply is ignored and the screen stays open.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unparseable JSON leaves json null and falls through to the failure
                        // toast.
                        if (json == null) {
                            AppUtils.showToast(CoachEvaluationActivity.this, "请求失败");
                        } else if ("0".equals(json.optString("status"))) {
                            // Only status "0" closes the screen. Any other status shows the
                            // server's msg and keeps the form for another try.
                            AppUtils.showToast(CoachEvaluationActivity.this, "评价成功");
                            finish();
                        } else {
                            AppUtils.showToast(CoachEvaluationActivity.this, json.optString("msg"));
                        }
                    }
                });
    }

    @OnClick({R.id.back, R.id.submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_tv:
                // The view is debounced before each submit attempt, even when the checks then
                // fail.
                AppUtils.debounceClick(view);
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end for the analytics agent are paired in onResume and onPause under
        // the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
