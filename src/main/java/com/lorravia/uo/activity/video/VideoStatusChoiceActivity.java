/*
 * Lets the user pick at most one value in each of four filter groups (people, class, type, level)
 * and returns the picks as intent extras. onCreate reads the current codes from the launching
 * intent, looks up the views with initView, then initData builds each option list and pre-checks
 * the entry that matches the incoming code. Each grid's click listener toggles a single choice and
 * rewrites the matching code field. The confirm button sends those four fields back as the result.
 * initView must run first because initData sets adapters and listeners on the grids it looks up.
 */
package com.lorravia.uo.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ChoiceAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VideoListTypeBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

public class VideoStatusChoiceActivity extends BaseActivity {


    /**
     * Confirm button; its click handler packs the current codes into the result intent.
     */
    private TextView confirmTv;

    private MyGridView peopleGridView, classGridView, typeGridView, levelGridView;
    /**
     * Option labels per group, split from the comma strings in initData; index i of each array
     * lines up with index i of the matching checked array and adapter.
     */
    private String[] peopleItems, classItems, typeItems, levelItems;
    /**
     * Selection state per group, passed by reference to that group's ChoiceAdapter, so writes in
     * the click listeners show once notifyDataSetChanged is called.
     */
    private boolean[] peopleChecked, classChecked, typeChecked, levelChecked;
    private ChoiceAdapter peopleAdapter, classAdapter, typeAdapter, levelAdapter;
    private VideoListTypeBean videoListType;


    /**
     * Current code for each group. Only level has the "" initializer, and onCreate overwrites all
     * four from the intent, so each is null when the launcher sent no such extra.
     */
    private String suitType, trainType, type, level = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_video_status_choice);

        // The incoming codes choose which option starts checked; an unknown or missing code leaves
        // that group with nothing checked.
        suitType = getIntent().getStringExtra("suit");
        trainType = getIntent().getStringExtra("trainType");
        type = getIntent().getStringExtra("type");
        level = getIntent().getStringExtra("level");
        // Order matters: initData dereferences the grid views that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // Option lists are fixed strings; their order decides which index each incoming code
        // checks below.
        videoListType = new VideoListTypeBean();
        videoListType.setVideoPeople("少儿,成人");
        videoListType.setVideoClass("技术,体能,器材,理论");
        // The trailing comma yields no empty option, because String.split drops trailing empty
        // strings, so typeItems has three entries.
        videoListType.setVideoType("业余,专业,趣味网球,");
        videoListType.setVideoLevel("LV1.0,LV1.5,LV2.0,LV2.5,LV3.0,LV3.5,LV4.0,LV4.5,LV5.0,LV5.5,LV6.0,LV7.0");

        peopleItems = videoListType.getVideoPeople().split(",");

        if (peopleItems != null && peopleItems.length > 0) {
            peopleChecked = new boolean[peopleItems.length];
            for (int i = 0; i < peopleItems.length; i++
                    ) {
                peopleChecked[i] = false;
            }
            // Code "1" checks index 0 ("少儿") and "2" checks index 1 ("成人"), the same codes the
            // people click listener writes back.
            if ("1".equals(suitType)) {
                peopleChecked[0] = true;
            } else if ("2".equals(suitType)) {
                peopleChecked[1] = true;
            }
            peopleAdapter = new ChoiceAdapter(peopleItems, peopleChecked, this);
            peopleGridView.setAdapter(peopleAdapter);
        }

        classItems = videoListType.getVideoClass().split(",");
        if (classItems != null && classItems.length > 0) {
            classChecked = new boolean[classItems.length];
            for (int i = 0; i < classItems.length; i++
                    ) {
                classChecked[i] = false;
            }

            // Codes are not in list order: "2" checks index 0 ("技术") and "1" checks index 1
            // ("体能"), matching the codes the class click listener assigns.
            if ("2".equals(trainType)) {
                classChecked[0] = true;
            } else if ("1".equals(trainType)) {
                classChecked[1] = true;
            } else if ("3".equals(trainType)) {
                classChecked[2] = true;
            } else if ("4".equals(trainType)) {
                classChecked[3] = true;
            }


            classAdapter = new ChoiceAdapter(classItems, classChecked, this);
            classGridView.setAdapter(classAdapter);
        }

        typeItems = videoListType.getVideoType().split(",");
        if (typeItems != null && typeItems.length > 0) {
            typeChecked = new boolean[typeItems.length];
            for (int i = 0; i < typeItems.length; i++
                    ) {
                typeChecked[i] = false;
            }

            // Codes "1" to "3" map to indices 0 to 2 in list order.
            if ("1".equals(type)) {
                typeChecked[0] = true;
            } else if ("2".equals(type)) {
                typeChecked[1] = true;
            } else if ("3".equals(type)) {
                typeChecked[2] = true;
            }
            typeAdapter = new ChoiceAdapter(typeItems, typeChecked, this);
            typeGridView.setAdapter(typeAdapter);
        }

        levelItems = videoListType.getVideoLevel().split(",");
        if (levelItems != null && levelItems.length > 0) {
            levelChecked = new boolean[levelItems.length];
            for (int i = 0; i < levelItems.length; i++
                    ) {
                levelChecked[i] = false;
            }

            // The incoming level is the bare number without the "LV" prefix, e.g. "2.5" checks
            // index 3 ("LV2.5"), the same form the level listener writes back.
            if ("1.0".equals(level)) {
                levelChecked[0] = true;
            } else if ("1.5".equals(level)) {
                levelChecked[1] = true;
            } else if ("2.0".equals(level)) {
                levelChecked[2] = true;
            } else if ("2.5".equals(level)) {
                levelChecked[3] = true;
            } else if ("3.0".equals(level)) {
                levelChecked[4] = true;
            } else if ("3.5".equals(level)) {
                levelChecked[5] = true;
            } else if ("4.0".equals(level)) {
                levelChecked[6] = true;
            } else if ("4.5".equals(level)) {
                levelChecked[7] = true;
            } else if ("5.0".equals(level)) {
                levelChecked[8] = true;
            } else if ("5.5".equals(level)) {
                levelChecked[9] = true;
            } else if ("6.0".equals(level)) {
                levelChecked[10] = true;
            } else if ("7.0".equals(level)) {
                levelChecked[11] = true;
            }

            levelAdapter = new ChoiceAdapter(levelItems, levelChecked, this);
            levelGridView.setAdapter(levelAdapter);
        }


        // Single-choice toggle: tapping the checked entry clears it and sets suitType to "0";
        // tapping another entry checks only that one and sets its code. E.g. with 少儿 checked,
        // tapping 成人 clears index 0, checks index 1 and sets suitType to "2".
        peopleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (peopleChecked[position]) {
                    peopleChecked[position] = false;
                    suitType = "0";
                } else {
                    for (int i = 0; i < peopleChecked.length; i++) {
                        if (i == position) {
                            peopleChecked[i] = true;
                            if (peopleItems[position].equals("少儿")) {
                                suitType = "1";
                            } else if (peopleItems[position].equals("成人")) {
                                suitType = "2";
                            }
                        } else {
                            peopleChecked[i] = false;
                        }
                    }
                }
                // The adapter reads peopleChecked directly, so this refresh redraws the grid with
                // the new state.
                peopleAdapter.notifyDataSetChanged();


            }
        });

        // Same toggle as the people grid. A cleared choice sets trainType to "0", and codes follow
        // the label, not the position: 体能 "1", 技术 "2", 器材 "3", 理论 "4".
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (classChecked[position]) {
                    classChecked[position] = false;
                    trainType = "0";
                } else {
                    for (int i = 0; i < classChecked.length; i++) {
                        if (i == position) {
                            classChecked[i] = true;
                            if (classItems[position].equals("体能")) {
                                trainType = "1";
                            } else if (classItems[position].equals("技术")) {
                                trainType = "2";
                            } else if (classItems[position].equals("器材")) {
                                trainType = "3";
                            } else if (classItems[position].equals("理论")) {
                                trainType = "4";
                            }
                        } else {
                            classChecked[i] = false;
                        }
                    }
                }
                classAdapter.notifyDataSetChanged();

            }
        });

        // Same toggle; clearing gives type "0", otherwise 业余, 专业 and 趣味网球 give "1", "2" and "3".
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeChecked[position]) {
                    typeChecked[position] = false;
                    type = "0";
                } else {
                    for (int i = 0; i < typeChecked.length; i++) {
                        if (i == position) {
                            typeChecked[i] = true;
                            if (typeItems[position].equals("业余")) {
                                type = "1";
                            } else if (typeItems[position].equals("专业")) {
                                type = "2";
                            } else if (typeItems[position].equals("趣味网球")) {
                                type = "3";
                            }
                        } else {
                            typeChecked[i] = false;
                        }
                    }
                }
                typeAdapter.notifyDataSetChanged();

            }
        });

        // Same toggle, but a cleared level becomes "" rather than "0".
        levelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (levelChecked[position]) {
                    levelChecked[position] = false;
                    level = "";
                } else {
                    for (int i = 0; i < levelChecked.length; i++) {
                        if (i == position) {
                            levelChecked[i] = true;
                            // "LVx.y" -> "x.y"
                            level = levelItems[position].substring(2, 5);
                        } else {
                            levelChecked[i] = false;
                        }
                    }
                }
                levelAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initView() {
        // Close finishes without calling setResult, so the caller receives none of the codes
        // chosen here.
        findViewById(R.id.item_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmTv = (TextView) findViewById(R.id.item_tv_comfirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult only hands this intent back to the activity that started this one for
                // a result; the class named here plays no part in that delivery, and the four
                // extras carry the picks.
                Intent intent = new Intent(VideoStatusChoiceActivity.this, VideoListFragment.class);
                intent.putExtra("suit", suitType);
                intent.putExtra("trainType", trainType);
                intent.putExtra("type", type);
                intent.putExtra("level", level);
                // Result code 1 is returned with the extras, then the screen closes.
                VideoStatusChoiceActivity.this.setResult(1, intent);
                finish();
            }
        });
        // These grids must be assigned before initData runs, since that method gives them adapters
        // and click listeners.
        peopleGridView = (MyGridView) findViewById(R.id.video_people_gridview);
        classGridView = (MyGridView) findViewById(R.id.video_class_gridview);
        typeGridView = (MyGridView) findViewById(R.id.video_type_gridview);
        levelGridView = (MyGridView) findViewById(R.id.video_level_gridview);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to MobclickAgent, paired with the onResume report below, so each
        // visible period of this activity is tracked.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
