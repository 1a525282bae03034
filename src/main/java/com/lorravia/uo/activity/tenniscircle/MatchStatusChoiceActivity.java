/*
 * Lets the user pick match-list filters and hands them back to the screen that opened this one.
 * onCreate reads four filter codes from the launching Intent: status, main type, play type and
 * level. initView binds every option label and tick icon and attaches click listeners. initData
 * then shows the ticks for the incoming codes. The four string fields are the shared state: click
 * listeners overwrite them and move the ticks, and the confirm label packs them into a result
 * Intent. The close icon finishes without setting a result.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Keeps no data except the four filter codes; the view fields exist so that the click listeners
 * can hide and show the tick icons of sibling options.
 */
public class MatchStatusChoiceActivity extends BaseActivity {


    /**
     * Bound to item_tv_comfirm; its click sends the current filter codes back through setResult
     * and closes the screen.
     */
    private TextView confirmText;

    //赛事类型
    private TextView classMatchText;
    /**
     * Each option is a TextView that takes the click, paired with an ImageView tick that marks the
     * chosen option; every group below follows this text-plus-icon pattern.
     */
    private ImageView classMatchIcon;
    private TextView matchText;
    private ImageView matchIcon;

    //单双打
    private LinearLayout classChoiceLayout;
    /**
     * Play-type pair; changing it hides the other group's level panel and clears every level tick,
     * so a level from the other group cannot stay selected.
     */
    private TextView onePlayText;
    private ImageView onePlayIcon;
    private TextView twoPlayText;
    private ImageView twoPlayIcon;

    //单打等级
    private LinearLayout onePlayLayout;
    /**
     * Singles levels, which live inside onePlayLayout; their listeners only touch these six icons,
     * because the doubles panel is GONE while singles is chosen.
     */
    private TextView onePlayOpenText;
    private ImageView onePlayOpenIcon;
    private TextView onePlay25Text;
    private ImageView onePlay25Icon;
    private TextView onePlay30Text;
    private ImageView onePlay30Icon;
    private TextView onePlay35Text;
    private ImageView onePlay35Icon;
    private TextView onePlay40Text;
    private ImageView onePlay40Icon;
    private TextView onePlay45Text;
    private ImageView onePlay45Icon;
    //双打等级
    private LinearLayout twoPlayLayout;
    /**
     * Doubles levels inside twoPlayLayout; the open option here writes the same level code "0" as
     * the singles open option.
     */
    private TextView twoPlayOpenText;
    private ImageView twoPlayOpenIcon;
    private TextView twoPlay50Text;
    private ImageView twoPlay50Icon;
    private TextView twoPlay60Text;
    private ImageView twoPlay60Icon;
    private TextView twoPlay70Text;
    private ImageView twoPlay70Icon;
    private TextView twoPlay80Text;
    private ImageView twoPlay80Icon;
    private TextView twoPlay90Text;
    private ImageView twoPlay90Icon;


    //赛事状态
    private TextView allText;
    /**
     * Six status options; the icon fields are declared in a different order from the texts, but
     * each status listener sets all six icons explicitly, so declaration order has no effect.
     */
    private TextView notStartedText;
    private TextView registeringText;
    private TextView closingText;
    private TextView inProgressText;
    private TextView endedText;
    private ImageView allIcon;
    private ImageView notStartedIcon;
    private ImageView registeringIcon;
    private ImageView inProgressIcon;
    private ImageView closingIcon;
    private ImageView endedIcon;

    /**
     * Status code: "-1" for all, and "1" to "5" for not started, registering, closing, in progress
     * and ended, as set by the status listeners.
     */
    private String statusFilter;
    /**
     * Main type code: "1" opens the singles/doubles choice (classChoiceLayout), and "0" hides it
     * and clears play type and level.
     */
    private String mainTypeFilter;
    /**
     * Play type code: "0" for singles, "1" for doubles, and "-1" after a main-type "0" tap clears
     * it.
     */
    private String ptypeFilter;
    /**
     * Level code: "0" for open in either group, "2.5" to "4.5" for singles levels, "5.0" to "9.0"
     * for doubles levels, and "-1" when cleared by a play-type or main-type change.
     */
    private String levelFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_match_status_choice);
        // getStringExtra returns null when the caller did not put the extra; a null code matches
        // no branch in initData, so no tick is shown for that group until the user taps one.
        statusFilter=getIntent().getStringExtra("mStatus");
        mainTypeFilter=getIntent().getStringExtra("main_type");
        ptypeFilter=getIntent().getStringExtra("match_ptype");
        levelFilter=getIntent().getStringExtra("match_level");
        // initView must run first, since initData dereferences the view fields that initView
        // assigns.
        initView();
        initData();
    }

    /**
     * Turns the incoming codes into visible ticks and panels. It only ever makes views VISIBLE and
     * never hides any, so any view not named by a code keeps whatever state the layout gives it.
     */
    private void initData() {
        // The literal is the receiver of equals, so a null code just fails every comparison
        // instead of throwing.
        if("-1".equals(statusFilter)){
            allIcon.setVisibility(View.VISIBLE);
        }else if("1".equals(statusFilter)){
            notStartedIcon.setVisibility(View.VISIBLE);
        }else if("2".equals(statusFilter)){
            registeringIcon.setVisibility(View.VISIBLE);
        }else if("3".equals(statusFilter)){
            closingIcon.setVisibility(View.VISIBLE);
        }else if("4".equals(statusFilter)){
            inProgressIcon.setVisibility(View.VISIBLE);
        }else if("5".equals(statusFilter)){
            endedIcon.setVisibility(View.VISIBLE);
        }

        // Only main type "1" reveals classChoiceLayout; with "0" or any other value the play-type
        // row keeps its layout state.
        if("0".equals(mainTypeFilter)){
            matchIcon.setVisibility(View.VISIBLE);
        }else if("1".equals(mainTypeFilter)){
            classMatchIcon.setVisibility(View.VISIBLE);
            classChoiceLayout.setVisibility(View.VISIBLE);
        }

        // Play type decides which level panel is shown. If it is neither "0" nor "1", initData
        // reveals neither panel, and any level tick it sets stays out of sight.
        if("0".equals(ptypeFilter)){
            onePlayIcon.setVisibility(View.VISIBLE);
            onePlayLayout.setVisibility(View.VISIBLE);
        }else if("1".equals(ptypeFilter)){
            twoPlayIcon.setVisibility(View.VISIBLE);
            twoPlayLayout.setVisibility(View.VISIBLE);
        }

        // Code "0" is shared by both open options, so both ticks are set; only the one inside the
        // panel revealed above can actually be seen. For example, ptype "1" with level "0" shows
        // the doubles open tick.
        if("0".equals(levelFilter)){
            onePlayOpenIcon.setVisibility(View.VISIBLE);
            twoPlayOpenIcon.setVisibility(View.VISIBLE);
        }else if("2.5".equals(levelFilter)){
            onePlay25Icon.setVisibility(View.VISIBLE);
        }else if("3.0".equals(levelFilter)){
            onePlay30Icon.setVisibility(View.VISIBLE);
        }else if("3.5".equals(levelFilter)){
            onePlay35Icon.setVisibility(View.VISIBLE);
        }else if("4.0".equals(levelFilter)){
            onePlay40Icon.setVisibility(View.VISIBLE);
        }else if("4.5".equals(levelFilter)){
            onePlay45Icon.setVisibility(View.VISIBLE);
        }else if("5.0".equals(levelFilter)){
            twoPlay50Icon.setVisibility(View.VISIBLE);
        }else if("6.0".equals(levelFilter)){
            twoPlay60Icon.setVisibility(View.VISIBLE);
        }else if("7.0".equals(levelFilter)){
            twoPlay70Icon.setVisibility(View.VISIBLE);
        }else if("8.0".equals(levelFilter)){
            twoPlay80Icon.setVisibility(View.VISIBLE);
        }else if("9.0".equals(levelFilter)){
            twoPlay90Icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view by id and installs one anonymous listener per option. Each listener updates
     * the ticks of its own group and writes the matching field, and the confirm listener reads the
     * fields only when it is clicked.
     */
    private void initView() {
        // Closing calls finish without setResult, so the caller receives RESULT_CANCELED with no
        // data and none of the choices made here are returned.
        findViewById(R.id.item_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmText= (TextView) findViewById(R.id.item_tv_comfirm);

        classMatchText= (TextView) findViewById(R.id.status_tv_class_match);
        classMatchIcon= (ImageView) findViewById(R.id.status_iv_class_match);
        matchText= (TextView) findViewById(R.id.status_tv_match);
        matchIcon= (ImageView) findViewById(R.id.status_iv_match);

        classChoiceLayout= (LinearLayout) findViewById(R.id.class_choice_layout);

        onePlayText= (TextView) findViewById(R.id.status_tv_one_play);
        onePlayIcon= (ImageView) findViewById(R.id.status_iv_one_play);
        twoPlayText= (TextView) findViewById(R.id.status_tv_two_play);
        twoPlayIcon= (ImageView) findViewById(R.id.status_iv_two_play);

        onePlayLayout= (LinearLayout) findViewById(R.id.class_one_play_choico_layout);
        onePlayOpenText= (TextView) findViewById(R.id.class_tv_one_play_open_match);
        onePlayOpenIcon= (ImageView) findViewById(R.id.class_iv_one_play_open_match);
        onePlay25Text= (TextView) findViewById(R.id.class_tv_one_play_2_5);
        onePlay25Icon= (ImageView) findViewById(R.id.class_iv_one_play_2_5);
        onePlay30Text= (TextView) findViewById(R.id.class_tv_one_play_3_0);
        onePlay30Icon= (ImageView) findViewById(R.id.class_iv_one_play_3_0);
        onePlay35Text= (TextView) findViewById(R.id.class_tv_one_play_3_5);
        onePlay35Icon= (ImageView) findViewById(R.id.class_iv_one_play_3_5);
        onePlay40Text= (TextView) findViewById(R.id.class_tv_one_play_4_0);
        onePlay40Icon= (ImageView) findViewById(R.id.class_iv_one_play_4_0);
        onePlay45Text= (TextView) findViewById(R.id.class_tv_one_play_4_5);
        onePlay45Icon= (ImageView) findViewById(R.id.class_iv_one_play_4_5);

        twoPlayLayout= (LinearLayout) findViewById(R.id.class_two_play_choico_layout);
        twoPlayOpenText= (TextView) findViewById(R.id.class_tv_two_play_open_match);
        twoPlayOpenIcon= (ImageView) findViewById(R.id.class_iv_two_play_open_match);
        twoPlay50Text= (TextView) findViewById(R.id.class_tv_two_play_5_0);
        twoPlay50Icon= (ImageView) findViewById(R.id.class_iv_two_play_5_0);
        twoPlay60Text= (TextView) findViewById(R.id.class_tv_two_play_6_0);
        twoPlay60Icon= (ImageView) findViewById(R.id.class_iv_two_play_6_0);
        twoPlay70Text= (TextView) findViewById(R.id.class_tv_two_play_7_0);
        twoPlay70Icon= (ImageView) findViewById(R.id.class_iv_two_play_7_0);
        twoPlay80Text= (TextView) findViewById(R.id.class_tv_two_play_8_0);
        twoPlay80Icon= (ImageView) findViewById(R.id.class_iv_two_play_8_0);
        twoPlay90Text= (TextView) findViewById(R.id.class_tv_two_play_9_0);
        twoPlay90Icon= (ImageView) findViewById(R.id.class_iv_two_play_9_0);

        allText= (TextView) findViewById(R.id.status_tv_all);
        notStartedText= (TextView) findViewById(R.id.status_tv_weikaishi);
        registeringText= (TextView) findViewById(R.id.status_tv_baomingzhong);
        closingText= (TextView) findViewById(R.id.status_tv_jiezhi);
        inProgressText= (TextView) findViewById(R.id.status_tv_bisaizhong);
        endedText= (TextView) findViewById(R.id.status_tv_yijiesu);

        allIcon= (ImageView) findViewById(R.id.status_iv_all);
        notStartedIcon= (ImageView) findViewById(R.id.status_iv_weikaishi);
        registeringIcon= (ImageView) findViewById(R.id.status_iv_baomingzhong);
        inProgressIcon= (ImageView) findViewById(R.id.status_iv_bisaizhong);
        closingIcon= (ImageView) findViewById(R.id.status_iv_jiezhi);
        endedIcon= (ImageView) findViewById(R.id.status_iv_yijiesu);

        // Each status listener sets all six status icons, so exactly one tick is visible
        // afterwards whatever was shown before. Its code string must match a branch in initData so
        // the choice is restored when this screen is opened again.
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.VISIBLE);
                notStartedIcon.setVisibility(View.INVISIBLE);
                registeringIcon.setVisibility(View.INVISIBLE);
                inProgressIcon.setVisibility(View.INVISIBLE);
                closingIcon.setVisibility(View.INVISIBLE);
                endedIcon.setVisibility(View.INVISIBLE);
                statusFilter="-1";
            }
        });
        notStartedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.INVISIBLE);
                notStartedIcon.setVisibility(View.VISIBLE);
                registeringIcon.setVisibility(View.INVISIBLE);
                inProgressIcon.setVisibility(View.INVISIBLE);
                closingIcon.setVisibility(View.INVISIBLE);
                endedIcon.setVisibility(View.INVISIBLE);
                statusFilter="1";
            }
        });
        registeringText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.INVISIBLE);
                notStartedIcon.setVisibility(View.INVISIBLE);
                registeringIcon.setVisibility(View.VISIBLE);
                inProgressIcon.setVisibility(View.INVISIBLE);
                closingIcon.setVisibility(View.INVISIBLE);
                endedIcon.setVisibility(View.INVISIBLE);
                statusFilter="2";
            }
        });
        closingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.INVISIBLE);
                notStartedIcon.setVisibility(View.INVISIBLE);
                registeringIcon.setVisibility(View.INVISIBLE);
                inProgressIcon.setVisibility(View.INVISIBLE);
                closingIcon.setVisibility(View.VISIBLE);
                endedIcon.setVisibility(View.INVISIBLE);
                statusFilter="3";
            }
        });
        inProgressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.INVISIBLE);
                notStartedIcon.setVisibility(View.INVISIBLE);
                registeringIcon.setVisibility(View.INVISIBLE);
                inProgressIcon.setVisibility(View.VISIBLE);
                closingIcon.setVisibility(View.INVISIBLE);
                endedIcon.setVisibility(View.INVISIBLE);
                statusFilter="4";
            }
        });
        endedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allIcon.setVisibility(View.INVISIBLE);
                notStartedIcon.setVisibility(View.INVISIBLE);
                registeringIcon.setVisibility(View.INVISIBLE);
                inProgressIcon.setVisibility(View.INVISIBLE);
                closingIcon.setVisibility(View.INVISIBLE);
                endedIcon.setVisibility(View.VISIBLE);
                statusFilter="5";
            }
        });
        // Picking class match keeps the previous play type and level codes. Their ticks are not
        // touched either, so an earlier play-type choice still shows once the panel reappears.
        classMatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMatchIcon.setVisibility(View.VISIBLE);
                matchIcon.setVisibility(View.INVISIBLE);
                classChoiceLayout.setVisibility(View.VISIBLE);
                mainTypeFilter="1";
            }
        });
        // Picking the other main type hides the play-type panel with GONE and clears play type and
        // level to "-1", so that no stale level code is returned with main type "0".
        matchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMatchIcon.setVisibility(View.INVISIBLE);
                matchIcon.setVisibility(View.VISIBLE);
                classChoiceLayout.setVisibility(View.GONE);
                mainTypeFilter="0";
                ptypeFilter="-1";
                levelFilter="-1";
            }
        });
        // Switching to singles clears all twelve level ticks, not only the singles ones, and
        // resets the level to "-1". The user has to pick a singles level again before confirming,
        // or "-1" is returned.
        onePlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayIcon.setVisibility(View.VISIBLE);
                twoPlayIcon.setVisibility(View.INVISIBLE);
                onePlayLayout.setVisibility(View.VISIBLE);
                twoPlayLayout.setVisibility(View.GONE);
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="-1";
                ptypeFilter="0";
            }
        });
        // Mirror of the singles listener: it shows the doubles panel, hides the singles panel,
        // clears every level tick, and sets play type "1" with level "-1".
        twoPlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayIcon.setVisibility(View.INVISIBLE);
                twoPlayIcon.setVisibility(View.VISIBLE);
                onePlayLayout.setVisibility(View.GONE);
                twoPlayLayout.setVisibility(View.VISIBLE);
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="-1";
                ptypeFilter="1";
            }
        });
        // Singles level listeners update only the six singles icons. The doubles ticks were
        // already cleared when singles was chosen, and the doubles panel is GONE meanwhile.
        onePlayOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.VISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                levelFilter="0";
            }
        });
        // Same pattern for each singles level. For example, tapping 3.5 leaves only onePlay35Icon
        // visible and stores "3.5", which initData maps back to the same icon.
        onePlay25Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.VISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                levelFilter="2.5";
            }
        });
        onePlay30Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.VISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                levelFilter="3.0";
            }
        });
        onePlay35Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.VISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                levelFilter="3.5";
            }
        });
        onePlay40Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.VISIBLE);
                onePlay45Icon.setVisibility(View.INVISIBLE);
                levelFilter="4.0";
            }
        });
        onePlay45Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onePlayOpenIcon.setVisibility(View.INVISIBLE);
                onePlay25Icon.setVisibility(View.INVISIBLE);
                onePlay30Icon.setVisibility(View.INVISIBLE);
                onePlay35Icon.setVisibility(View.INVISIBLE);
                onePlay40Icon.setVisibility(View.INVISIBLE);
                onePlay45Icon.setVisibility(View.VISIBLE);
                levelFilter="4.5";
            }
        });
        // Doubles open writes "0", the same code as singles open. The play type code is what tells
        // the two apart when the result is read.
        twoPlayOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.VISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="0";
            }
        });
        // Each doubles level listener shows its own tick, hides the other five doubles ticks, and
        // stores its value from "5.0" to "9.0"; initData reverses this mapping.
        twoPlay50Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.VISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="5.0";
            }
        });
        twoPlay60Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.VISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="6.0";
            }
        });
        twoPlay70Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.VISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="7.0";
            }
        });
        twoPlay80Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.VISIBLE);
                twoPlay90Icon.setVisibility(View.INVISIBLE);
                levelFilter="8.0";
            }
        });
        twoPlay90Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPlayOpenIcon.setVisibility(View.INVISIBLE);
                twoPlay50Icon.setVisibility(View.INVISIBLE);
                twoPlay60Icon.setVisibility(View.INVISIBLE);
                twoPlay70Icon.setVisibility(View.INVISIBLE);
                twoPlay80Icon.setVisibility(View.INVISIBLE);
                twoPlay90Icon.setVisibility(View.VISIBLE);
                levelFilter="9.0";
            }
        });
        // Confirm is the only path that returns choices. It sends the fields exactly as they
        // stand, including "-1" or null for groups the user never set.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras reuse the keys read in onCreate, so the caller can pass the returned
                // values back unchanged the next time it opens this screen.
                Intent intent=new Intent(MatchStatusChoiceActivity.this,MatchListFragment.class);
                intent.putExtra("mStatus",statusFilter);
                intent.putExtra("main_type",mainTypeFilter);
                intent.putExtra("match_ptype",ptypeFilter);
                intent.putExtra("match_level",levelFilter);
                // Result code 1 is what the caller must check for in onActivityResult; closing
                // through the close icon yields RESULT_CANCELED instead.
                setResult(1,intent);
                finish();
            }
        });
    }

    /**
     * Reports the page pause to Umeng analytics; it must stay paired with the onResume call below
     * so that page sessions are closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reports the page resume to Umeng analytics after the base class has resumed, and opens the
     * session that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
