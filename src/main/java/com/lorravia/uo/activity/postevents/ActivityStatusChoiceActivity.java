/*
 * Lets the user pick one activity status and one activity type from two groups of tappable rows,
 * each row paired with a check-mark image. onCreate reads the starting codes from the mStatus and
 * mType intent extras, initView binds the views and wires the tap handlers, and initData then
 * shows the mark for the codes that came in. Each tap hides the other marks of its group, shows
 * its own and overwrites that group's code field, so the two fields hold the latest pick. The
 * confirm button returns both codes under the same extra names and closes the screen.
 */
package com.lorravia.uo.activity.postevents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/*活动状态筛选*/
public class ActivityStatusChoiceActivity extends BaseActivity {

    /**
     * Paired fields: each TextView row is the tap target and the ImageView next to it is its check
     * mark. The first five pairs form the status group and the next four the type group.
     */
    private TextView mTvAll;
    private ImageView mIvAll;
    private TextView mTvBaoMingzhong;
    private ImageView mIvBaoMingzhong;
    private TextView mTvYiBaoMan;
    private ImageView mIvYiBaoMan;
    private TextView mTvYiJieSu;
    private ImageView mIvYiJieSu;
    private TextView mTvWeiKaiShi;
    private ImageView mIvWeiKaiShi;
    private TextView mTvTypeAll;
    private ImageView mIvTypeAll;
    private TextView mTvWangQiu;
    private ImageView mIvWangQiu;
    private TextView mTvQiuXingHuodong;
    private ImageView mIvQiuXingHuodong;
    private TextView mTvWangQiuMatch;
    private ImageView mIvWangQiuMatch;
    private TextView mTvconfirm;


    /**
     * Status code currently picked. It starts as the mStatus extra, which is null when the extra
     * is absent, and the status taps overwrite it with "0" to "4". If the user never taps, it is
     * sent back unchanged.
     */
    private String mStatus;
    /**
     * Type code currently picked. It is handled like mStatus, but takes the values "0", "1", "43"
     * and "48".
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_activity_status_choice);

        // The extras are read before initData so the marks reflect the codes the caller passed in.
        // An absent extra gives null, which matches no branch in initData.
        mStatus = getIntent().getStringExtra("mStatus");
        mType = getIntent().getStringExtra("mType");

        // initView must run first. initData touches the image fields that initView assigns and
        // would throw a NullPointerException if they were still unset.
        initView();
        initData();
    }
    /**
     * Sets at most one mark per group to VISIBLE and hides none, so an unknown or null code leaves
     * the marks as the layout declares them. Calling equals on the literal keeps a null code from
     * throwing.
     */
    private void initData() {

        if ("0".equals(mStatus)) {
            mIvAll.setVisibility(View.VISIBLE);
        } else if ("1".equals(mStatus)) {
            mIvBaoMingzhong.setVisibility(View.VISIBLE);
        } else if ("2".equals(mStatus)) {
            mIvYiBaoMan.setVisibility(View.VISIBLE);
        } else if ("3".equals(mStatus)) {
            mIvYiJieSu.setVisibility(View.VISIBLE);
        } else if ("4".equals(mStatus)) {
            mIvWeiKaiShi.setVisibility(View.VISIBLE);
        }

        // Type codes are not contiguous. "43" shows the third type mark and "48" the fourth, so a
        // value such as "2" matches no row.
        if ("0".equals(mType)) {
            mIvTypeAll.setVisibility(View.VISIBLE);
        } else if ("1".equals(mType)) {
            mIvWangQiu.setVisibility(View.VISIBLE);
        } else if ("43".equals(mType)) {
            mIvQiuXingHuodong.setVisibility(View.VISIBLE);
        } else if ("48".equals(mType)){
            mIvWangQiuMatch.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // The close button finishes without calling setResult, so the caller gets a cancelled
        // result with no data and the picked codes are dropped.
        findViewById(R.id.item_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvAll = (TextView) findViewById(R.id.activity_tv_all);
        mIvAll = (ImageView) findViewById(R.id.activity_iv_all);
        mTvBaoMingzhong = (TextView) findViewById(R.id.activity_tv_baomingzhong);
        mIvBaoMingzhong = (ImageView) findViewById(R.id.activity_iv_baomingzhong);

        mTvYiBaoMan = (TextView) findViewById(R.id.activity_tv_yibaoman);
        mIvYiBaoMan = (ImageView) findViewById(R.id.activity_iv_yibaoman);
        mTvYiJieSu = (TextView) findViewById(R.id.activity_tv_yijiesu);
        mIvYiJieSu = (ImageView) findViewById(R.id.activity_iv_yijiesu);
        mTvWeiKaiShi = (TextView) findViewById(R.id.activity_tv_weikaishi);
        mIvWeiKaiShi = (ImageView) findViewById(R.id.activity_iv_weikaishi);


        mTvTypeAll = (TextView) findViewById(R.id.type_tv_all);
        mIvTypeAll = (ImageView) findViewById(R.id.type_iv_all);
        mTvWangQiu = (TextView) findViewById(R.id.type_tv_wangqiu);
        mIvWangQiu = (ImageView) findViewById(R.id.type_iv_wangqiu);
        mTvQiuXingHuodong = (TextView) findViewById(R.id.type_tv_qiuxinghuodong);
        mIvQiuXingHuodong = (ImageView) findViewById(R.id.type_iv_qiuxinghuodong);
        mTvWangQiuMatch = (TextView) findViewById(R.id.type_tv_wangqiu_match);
        mIvWangQiuMatch = (ImageView) findViewById(R.id.type_iv_wangqiu_match);

        mTvconfirm = (TextView) findViewById(R.id.item_tv_comfirm);

        // Each status handler writes all five marks, not just the ones that change, so after any
        // tap exactly one status mark is visible whatever the previous state. Adding a status row
        // means adding its mark to every one of these handlers.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAll.setVisibility(View.VISIBLE);
                mIvBaoMingzhong.setVisibility(View.INVISIBLE);
                mIvYiBaoMan.setVisibility(View.INVISIBLE);
                mIvYiJieSu.setVisibility(View.INVISIBLE);
                mIvWeiKaiShi.setVisibility(View.INVISIBLE);
                mStatus="0";
            }
        });
        mTvBaoMingzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAll.setVisibility(View.INVISIBLE);
                mIvBaoMingzhong.setVisibility(View.VISIBLE);
                mIvYiBaoMan.setVisibility(View.INVISIBLE);
                mIvYiJieSu.setVisibility(View.INVISIBLE);
                mIvWeiKaiShi.setVisibility(View.INVISIBLE);
                mStatus="1";
            }
        });
        mTvYiBaoMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAll.setVisibility(View.INVISIBLE);
                mIvBaoMingzhong.setVisibility(View.INVISIBLE);
                mIvYiBaoMan.setVisibility(View.VISIBLE);
                mIvYiJieSu.setVisibility(View.INVISIBLE);
                mIvWeiKaiShi.setVisibility(View.INVISIBLE);
                mStatus="2";
            }
        });
        mTvYiJieSu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAll.setVisibility(View.INVISIBLE);
                mIvBaoMingzhong.setVisibility(View.INVISIBLE);
                mIvYiBaoMan.setVisibility(View.INVISIBLE);
                mIvYiJieSu.setVisibility(View.VISIBLE);
                mIvWeiKaiShi.setVisibility(View.INVISIBLE);
                mStatus="3";
            }
        });
        mTvWeiKaiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAll.setVisibility(View.INVISIBLE);
                mIvBaoMingzhong.setVisibility(View.INVISIBLE);
                mIvYiBaoMan.setVisibility(View.INVISIBLE);
                mIvYiJieSu.setVisibility(View.INVISIBLE);
                mIvWeiKaiShi.setVisibility(View.VISIBLE);
                mStatus="4";

            }
        });

        // The type handlers follow the same pattern over the four type marks and never touch the
        // status group, so the two picks stay independent.
        mTvTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvTypeAll.setVisibility(View.VISIBLE);
                mIvWangQiu.setVisibility(View.INVISIBLE);
                mIvQiuXingHuodong.setVisibility(View.INVISIBLE);
                mIvWangQiuMatch.setVisibility(View.INVISIBLE);
                mType="0";
            }
        });
        mTvWangQiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvTypeAll.setVisibility(View.INVISIBLE);
                mIvWangQiu.setVisibility(View.VISIBLE);
                mIvQiuXingHuodong.setVisibility(View.INVISIBLE);
                mIvWangQiuMatch.setVisibility(View.INVISIBLE);
                mType="1";
            }
        });
        mTvQiuXingHuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvTypeAll.setVisibility(View.INVISIBLE);
                mIvWangQiu.setVisibility(View.INVISIBLE);
                mIvQiuXingHuodong.setVisibility(View.VISIBLE);
                mIvWangQiuMatch.setVisibility(View.INVISIBLE);
                mType="43";
            }
        });
        mTvWangQiuMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvTypeAll.setVisibility(View.INVISIBLE);
                mIvWangQiu.setVisibility(View.INVISIBLE);
                mIvQiuXingHuodong.setVisibility(View.INVISIBLE);
                mIvWangQiuMatch.setVisibility(View.VISIBLE);
                mType="48";
            }
        });

        // Both codes go back under the extra names they arrived with. For example, after tapping
        // the third status row and the fourth type row, the result carries mStatus "2" and mType
        // "48".
        mTvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityStatusChoiceActivity.this,ActivityListFragment.class);
                intent.putExtra("mStatus",mStatus);
                intent.putExtra("mType",mType);
                // The result code is the literal 1, which equals RESULT_FIRST_USER and not
                // RESULT_OK, so the receiving onActivityResult has to test for 1.
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics page tracking. This onPause call is paired with the onResume call below,
        // and each runs after its superclass call.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
