/*
 * Builds the filter's two choice groups as TextViews at runtime from fixed code/label tables and
 * marks the codes passed in as selected. Tapping a row stores its code in classType or coachType
 * and re-marks its group. Confirm returns those two fields plus the trimmed search text; the close
 * icon finishes with no result intent.
 */
package com.lorravia.uo.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 课程筛选: the course list's filter. The caller passes its current "classType" (class size, "0"
 * all), "coachType" ("0" all, "1" 资深(中), "2" 资深(外), "3" 高级(中), "4" 高级(外)) and
 * "searchKey"; confirm hands the chosen three back (RESULT_OK); closing keeps the caller's filter.
 */
public class CourseStatusChoiceActivity extends BaseActivity {

    /**
     * Each entry is {code, label}. The code is what is stored and returned; the label is what the
     * row shows. Row i of a group matches entry i.
     */
    private static final String[][] CLASS_TYPES = {
            {"0", "全部"}, {"1", "1人班"}, {"2", "2人班"}, {"4", "4人班"}, {"6", "6人班"}};
    private static final String[][] COACH_TYPES = {
            {"0", "全部"}, {"1", "资深(中)"}, {"2", "资深(外)"}, {"3", "高级(中)"}, {"4", "高级(外)"}};

    private String classType;
    private String coachType;
    private EditText searchEdit;
    private TextView[] classRows;
    private TextView[] coachRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_course_status_choice);
        // A missing or empty extra becomes "0", so that group starts with its "全部" row selected.
        classType = orAll(getIntent().getStringExtra("classType"));
        coachType = orAll(getIntent().getStringExtra("coachType"));
        String searchKey = getIntent().getStringExtra("searchKey");

        findViewById(R.id.item_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.course_choice_et_search);
        // A null search key is shown as an empty field, so confirm then returns "".
        searchEdit.setText(searchKey == null ? "" : searchKey);

        // The boolean tells each row's tap handler which field to write: true writes classType,
        // false writes coachType.
        classRows = addRows((LinearLayout) findViewById(R.id.course_choice_class_layout), CLASS_TYPES, true);
        coachRows = addRows((LinearLayout) findViewById(R.id.course_choice_coach_layout), COACH_TYPES, false);
        markSelected(classRows, CLASS_TYPES, classType);
        markSelected(coachRows, COACH_TYPES, coachType);

        findViewById(R.id.item_tv_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("classType", classType);
                intent.putExtra("coachType", coachType);
                intent.putExtra("searchKey", searchEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * null gives "0", "" gives "0", and "2" stays "2".
     */
    private static String orAll(String code) {
        return code == null || code.length() == 0 ? "0" : code;
    }

    /** One row a choice; a tap picks it in its group. */
    private TextView[] addRows(LinearLayout container, final String[][] choices, final boolean classGroup) {
        // Kept final so every row's tap handler can re-mark the whole group, not just itself.
        final TextView[] rows = new TextView[choices.length];
        // The 12 dp padding is converted to pixels once and used for all four sides of every row.
        int padding = AppUtils.dpToPx(this, 12);
        for (int i = 0; i < choices.length; i++) {
            // Copied into a final local so the listener created in this iteration captures this
            // row's code.
            final String code = choices[i][0];
            TextView row = new TextView(this);
            row.setText(choices[i][1]);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classGroup) {
                        classType = code;
                    } else {
                        coachType = code;
                    }
                    markSelected(rows, choices, code);
                }
            });
            container.addView(row);
            rows[i] = row;
        }
        return rows;
    }

    /** The chosen row of a group is drawn in the accent colour, the others in grey. */
    private void markSelected(TextView[] rows, String[][] choices, String code) {
        for (int i = 0; i < rows.length; i++) {
            // A passed-in code that matches no entry, for example classType "3", leaves every row
            // grey. It is still returned on confirm unless a row of that group is tapped.
            boolean selected = choices[i][0].equals(code);
            rows[i].setSelected(selected);
            rows[i].setTextColor(getResources().getColor(selected ? R.color.all_FE4919 : R.color.all_666666));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
