/*
 * Shows the data for one match, named by the battleId intent extra. It checks the network, posts
 * the id to battleData.do, parses the reply with fastjson into a LiveDataBean, and fills the
 * player header, a three- or five-game score table and two speed tables. The score table picked in
 * bindData is later found again by checking which table is visible. That visibility is therefore
 * state shared by display, editing and submission. When the stored user id matches the match's
 * coach id, an edit button appears. Turning it on lets score cells open a two-wheel picker;
 * turning it off packs the visible cells into a JSON list, posts it to editMatchScore.do, and puts
 * the reply into the total score.
 */
package com.lorravia.uo.activity.live;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LiveDataBean;
import com.lorravia.uo.bean.LiveScore;
import com.lorravia.uo.dialog.DualWheelDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播数据界面
 */
public class LiveDataActivity extends BaseActivity {

    /**
     * Every view is looked up once in initView and reused by the network callbacks and click
     * listeners, so initView must run before any request is sent.
     */
    private TextView titleText;
    private LinearLayout noNetworkLayout, noDataLayout;
    //比赛双方头像、名称
    private CircleImageView player1Icon, player2Icon;
    private TextView player1Name, player2Name;
    /**
     * Set once in onCreate from the intent; sent as battleId when loading and as id when
     * submitting scores. It stays null if the intent has no battleId extra.
     */
    private String battleId;
    //比分双方
    private TableLayout table3Layout, table5Layout;
    //比分之三局比赛
    private TextView table3Text1, table3Text2, table3Text3, table3TextSum;
    //比分之五局比赛
    private TextView table5Text1, table5Text2, table5Text3, table5Text4, table5Text5, table5TextSum;
    //时速之最时速详情
    private TableLayout speedTable, topSpeedTable;
    //时速之最无数据
    private TextView speedTableNone, topSpeedTableNone;
    /**
     * Application-wide preferences; only the "id" entry is read, to decide whether the current
     * user is this match's coach.
     */
    private SharedPreferences sharedPreferences;
    //比分编辑布局
    private LinearLayout scoreEditLayout;
    /**
     * Toggles between 编辑 (edit) and 完成 (done); its label always matches the editing flag.
     */
    private Button scoreEditButton;
    /**
     * True while score cells accept taps. Each of the eight score-cell listeners checks it, so
     * taps outside edit mode do nothing.
     */
    private boolean editing = false;
    //数据实体类
    private LiveDataBean liveData;

    /**
     * Splits the cell text at its first colon and trims both sides, so "3 : 2" gives "3" and "2",
     * and the placeholder "-- : --" gives "--" and "--". These seed the DualWheelDialog. The text
     * must contain a colon: without one, indexOf returns -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private void showScorePicker(final TextView textView) {
        String scoreText = textView.getText().toString().trim();
        String scoreUs = scoreText.substring(0, scoreText.indexOf(":")).trim();
        String scoreOther = scoreText.substring(scoreText.indexOf(":") + 1, scoreText.length()).trim();
        DualWheelDialog dualWheelDialog = new DualWheelDialog(this, scoreUs, scoreOther, new DualWheelDialog.OnDualChoiceListener() {
            @Override
            public void onDualChoice(String choiceOne, String choiceTwo) {
                // Writes the choice back with no spaces, for example "4:1". Nothing is sent to the
                // server until the edit button is pressed again.
                textView.setText(choiceOne + ":" + choiceTwo);
            }
        });
        // The window is styled before showDialog, so the dialog shows at the bottom edge with the
        // popwin animation style and a transparent background.
        Window win = dualWheelDialog.getWindow();
        win.setWindowAnimations(R.style.popwin_anim_style);
        win.setBackgroundDrawableResource(com.lorravia.uo.R.color.transparent);
        win.setGravity(Gravity.BOTTOM);
        dualWheelDialog.showDialog();
    }

    //直播数据请求
    private void getData() {
        // Posts battleId. On a non-empty reply, status "0" hides the no-data layout and binds the
        // parsed data, status "29" shows the no-data layout, and any other status toasts the
        // server's msg.
        EasyHttp.post("battleData.do")
                .params("battleId", battleId)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        // Runs the base error handling first, then toasts the exception's message.
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty body is silently ignored and leaves the screen as it was.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = null;
                            // A body that is not valid JSON only prints the stack trace; json
                            // stays null and the user sees 请求失败 (request failed).
                            try {
                                json = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    // The data field is parsed a second time, by fastjson, into
                                    // the bean; a null result skips bindData and leaves the views
                                    // at their layout defaults.
                                    liveData = JSON.parseObject(json.optString("data"), LiveDataBean.class);
                                    if (liveData != null) {
                                        bindData();
                                    }
                                } else if (json.optString("status").equals("29")) { //无数据
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    AppUtils.showToast(LiveDataActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(LiveDataActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Requests only when the network is available; otherwise the no-network layout is shown.
     * initData is called only from onCreate, so the check runs once per creation.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds all views and installs the listeners. All eight score cells use the same guard: a tap
     * opens the picker for that cell only while editing is true.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("数据查看");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        player1Icon = (CircleImageView) findViewById(R.id.player_1_icon);
        player1Name = (TextView) findViewById(R.id.player_1_name);
        player2Icon = (CircleImageView) findViewById(R.id.player_2_icon);
        player2Name = (TextView) findViewById(R.id.player_2_name);
        table3Layout = (TableLayout) findViewById(R.id.table_3_layout);
        table3Text1 = (TextView) findViewById(R.id.table_3_text_1);
        table3Text2 = (TextView) findViewById(R.id.table_3_text_2);
        table3Text3 = (TextView) findViewById(R.id.table_3_text_3);
        table3TextSum = (TextView) findViewById(R.id.table_3_text_sum);
        //点击监听
        table3Text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table3Text1);
                }
            }
        });
        table3Text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table3Text2);
                }
            }
        });
        table3Text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table3Text3);
                }
            }
        });

        // The five-game cells mirror the three-game ones; only the table that bindData made
        // visible is outlined, edited and submitted.
        table5Layout = (TableLayout) findViewById(R.id.table_5_layout);
        table5Text1 = (TextView) findViewById(R.id.table_5_text_1);
        table5Text2 = (TextView) findViewById(R.id.table_5_text_2);
        table5Text3 = (TextView) findViewById(R.id.table_5_text_3);
        table5Text4 = (TextView) findViewById(R.id.table_5_text_4);
        table5Text5 = (TextView) findViewById(R.id.table_5_text_5);
        table5TextSum = (TextView) findViewById(R.id.table_5_text_sum);
        //点击监听
        table5Text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table5Text1);
                }
            }
        });
        table5Text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table5Text2);
                }
            }
        });
        table5Text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table5Text3);
                }
            }
        });
        table5Text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table5Text4);
                }
            }
        });
        table5Text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showScorePicker(table5Text5);
                }
            }
        });
        // The speed tables get rows inflated in bindData; the matching "None" text views stand in
        // for them when a list is empty or null.
        speedTable = (TableLayout) findViewById(R.id.speed_table);
        speedTableNone = (TextView) findViewById(R.id.speed_table_none);
        topSpeedTable = (TableLayout) findViewById(R.id.top_speed_table);
        topSpeedTableNone = (TextView) findViewById(R.id.top_speed_table_none);
        scoreEditLayout = (LinearLayout) findViewById(R.id.score_edit_layout);
        //比分编辑
        scoreEditButton = (Button) findViewById(R.id.score_edit);
        // Works as a toggle on editing. The first branch ends an edit session and submits; the
        // else branch starts one by outlining the cells of the visible table.
        scoreEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    scoreEditButton.setText("编辑");
                    // editing is cleared before the request, so cells stop accepting taps even if
                    // the submission then fails.
                    editing = false;
                    List<LiveScore> editScore = new ArrayList<LiveScore>();
                    // The visible table decides how many games are sent: three entries for the
                    // three-game table, five otherwise.
                    if (table3Layout.getVisibility() == View.VISIBLE) {
                        table3Text1.setBackground(null);
                        table3Text2.setBackground(null);
                        table3Text3.setBackground(null);
                        LiveScore liveScore1 = new LiveScore();
                        String tableText1 = table3Text1.getText().toString().trim();
                        // A cell still holding a placeholder, such as "-- : --", is sent as "0:0".
                        // Any other text is sent as shown after trimming the ends, so "3 : 2"
                        // keeps its inner spaces while picker output like "3:2" has none.
                        if (tableText1.contains("--")) {
                            liveScore1.setS("0:0");
                        } else {
                            liveScore1.setS(tableText1);
                        }
                        // t holds the 1-based game number, so entry n always comes from cell Text
                        // n.
                        liveScore1.setT(1);
                        editScore.add(liveScore1);
                        LiveScore liveScore2 = new LiveScore();
                        String tableText2 = table3Text2.getText().toString().trim();
                        if (tableText2.contains("--")) {
                            liveScore2.setS("0:0");
                        } else {
                            liveScore2.setS(tableText2);
                        }
                        liveScore2.setT(2);
                        editScore.add(liveScore2);
                        LiveScore liveScore3 = new LiveScore();
                        String tableText3 = table3Text3.getText().toString().trim();
                        if (tableText3.contains("--")) {
                            liveScore3.setS("0:0");
                        } else {
                            liveScore3.setS(tableText3);
                        }
                        liveScore3.setT(3);
                        editScore.add(liveScore3);
                    } else {
                        table5Text1.setBackground(null);
                        table5Text2.setBackground(null);
                        table5Text3.setBackground(null);
                        table5Text4.setBackground(null);
                        table5Text5.setBackground(null);
                        // Same packing as the three-game branch, extended to five cells with t
                        // running from 1 to 5.
                        LiveScore liveScore1 = new LiveScore();
                        String tableText1 = table5Text1.getText().toString().trim();
                        if (tableText1.contains("--")) {
                            liveScore1.setS("0:0");
                        } else {
                            liveScore1.setS(tableText1);
                        }
                        liveScore1.setT(1);
                        editScore.add(liveScore1);
                        LiveScore liveScore2 = new LiveScore();
                        String tableText2 = table5Text2.getText().toString().trim();
                        if (tableText2.contains("--")) {
                            liveScore2.setS("0:0");
                        } else {
                            liveScore2.setS(tableText2);
                        }
                        liveScore2.setT(2);
                        editScore.add(liveScore2);
                        LiveScore liveScore3 = new LiveScore();
                        String tableText3 = table5Text3.getText().toString().trim();
                        if (tableText3.contains("--")) {
                            liveScore3.setS("0:0");
                        } else {
                            liveScore3.setS(tableText3);
                        }
                        liveScore3.setT(3);
                        editScore.add(liveScore3);
                        LiveScore liveScore4 = new LiveScore();
                        String tableText4 = table5Text4.getText().toString().trim();
                        if (tableText4.contains("--")) {
                            liveScore4.setS("0:0");
                        } else {
                            liveScore4.setS(tableText4);
                        }
                        liveScore4.setT(4);
                        editScore.add(liveScore4);
                        LiveScore liveScore5 = new LiveScore();
                        String tableText5 = table5Text5.getText().toString().trim();
                        if (tableText5.contains("--")) {
                            liveScore5.setS("0:0");
                        } else {
                            liveScore5.setS(tableText5);
                        }
                        liveScore5.setT(5);
                        editScore.add(liveScore5);
                    }
                    // fastjson turns the list into a JSON array of LiveScore objects, three or
                    // five entries long, which is logged and then posted.
                    String scoreJson = JSON.toJSONString(editScore);
                    LogUtils.logTagged("scoreJson=====" + scoreJson);
                    //提交比分
                    submitScore(scoreJson);
                } else {
                    // Entering edit mode only changes the label, the flag and the cell
                    // backgrounds; no data is loaded or saved.
                    scoreEditButton.setText("完成");
                    editing = true;
                    if (table3Layout.getVisibility() == View.VISIBLE) {
                        // The bordered drawable marks the editable cells; setBackground(null)
                        // removes it again when editing ends.
                        table3Text1.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table3Text2.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table3Text3.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                    } else {
                        table5Text1.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table5Text2.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table5Text3.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table5Text4.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                        table5Text5.setBackground(ContextCompat.getDrawable(LiveDataActivity.this, R.drawable.button_rightangle_white_bg_ff6809_line));
                    }
                }
            }
        });
    }

    //教练修改比分
    private void submitScore(String scoreJson) {
        // Posts the battle id as id together with the score JSON. On status "0", the returned data
        // string becomes the total score of whichever table is visible. Status "29" is ignored
        // silently here, while getData shows the no-data layout for it; other statuses toast msg.
        EasyHttp.post("editMatchScore.do")
                .params("id", battleId)
                .params("scoreJson", scoreJson)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    // The cells already hold the edited scores locally, so only
                                    // the total takes the server's value.
                                    if (table3Layout.getVisibility() == View.VISIBLE) {
                                        table3TextSum.setText(json.optString("data"));
                                    } else {
                                        table5TextSum.setText(json.optString("data"));
                                    }
                                } else if (!json.optString("status").equals("29")) {
                                    AppUtils.showToast(LiveDataActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(LiveDataActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    //绑定直播数据
    private void bindData() {
        // Each avatar URL is the API base URL joined with the head path from the bean, with
        // R.drawable.morentouxiang passed as the default image.
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + liveData.getSideAHead(), player1Icon,
                R.drawable.morentouxiang);
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + liveData.getSideBHead(), player2Icon,
                R.drawable.morentouxiang);
        player1Name.setText(liveData.getSideAName());
        player2Name.setText(liveData.getSideBName());
        //教练判断
        if (liveData.getCoachId() != null && liveData.getCoachId().equals(sharedPreferences.getString("id", ""))) {
            scoreEditLayout.setVisibility(View.VISIBLE);
        } else {
            scoreEditLayout.setVisibility(View.GONE);
        }
        List<LiveDataBean.Score> scoreList = liveData.getScore();
        List<LiveDataBean.Speed> speedList = liveData.getRecord();
        List<LiveDataBean.Speed> topSpeedList = liveData.getTops();
        //判断几局比赛
        if (scoreList != null && scoreList.size() > 3) {
            table3Layout.setVisibility(View.GONE);
            table5Layout.setVisibility(View.VISIBLE);
            // Six or more entries still show only the first five.
            if (scoreList.size() > 4) {
                table5Text1.setText(scoreList.get(0).getS());
                table5Text2.setText(scoreList.get(1).getS());
                table5Text3.setText(scoreList.get(2).getS());
                table5Text4.setText(scoreList.get(3).getS());
                table5Text5.setText(scoreList.get(4).getS());
            } else if (scoreList.size() > 3) {
                table5Text1.setText(scoreList.get(0).getS());
                table5Text2.setText(scoreList.get(1).getS());
                table5Text3.setText(scoreList.get(2).getS());
                table5Text4.setText(scoreList.get(3).getS());
                table5Text5.setText("-- : --");
            }
            // A null or empty sumScore shows the placeholder instead.
            if (liveData.getSumScore() != null && !"".equals(liveData.getSumScore())) {
                table5TextSum.setText(liveData.getSumScore());
            } else {
                table5TextSum.setText("-- : --");
            }
        } else {
            table3Layout.setVisibility(View.VISIBLE);
            table5Layout.setVisibility(View.GONE);
            if (scoreList != null && scoreList.size() > 0) {
                if (scoreList.size() > 2) {
                    table3Text1.setText(scoreList.get(0).getS());
                    table3Text2.setText(scoreList.get(1).getS());
                    table3Text3.setText(scoreList.get(2).getS());
                } else if (scoreList.size() > 1) {
                    table3Text1.setText(scoreList.get(0).getS());
                    table3Text2.setText(scoreList.get(1).getS());
                    table3Text3.setText("-- : --");
                } else if (scoreList.size() > 0) {
                    table3Text1.setText(scoreList.get(0).getS());
                    table3Text2.setText("-- : --");
                    table3Text3.setText("-- : --");
                }
            } else {
                // Placeholders keep a colon, as any server score shown in a cell must, so
                // showScorePicker can still split the text when the cell is tapped in edit mode.
                table3Text1.setText("-- : --");
                table3Text2.setText("-- : --");
                table3Text3.setText("-- : --");
            }
            if (liveData.getSumScore() != null && !"".equals(liveData.getSumScore())) {
                table3TextSum.setText(liveData.getSumScore());
            } else {
                table3TextSum.setText("-- : --");
            }
        }
        // A made-up header row is inserted at index 0 of the record list, then every entry becomes
        // an inflated row added to speedTable. For two records, three rows are added, and only the
        // third hides its bottom line.
        if (speedList != null && speedList.size() > 0) {
            speedTable.setVisibility(View.VISIBLE);
            speedTableNone.setVisibility(View.GONE);
            //头加项目名
            LiveDataBean.Speed speedTop = new LiveDataBean().new Speed();
            speedTop.setTime("时间");
            speedTop.setNickName("player");
            speedTop.setSpeed("球速");
            speedList.add(0, speedTop);
            for (int i = 0; i < speedList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_live_speed_layout, null);
                TextView itemTime = (TextView) view.findViewById(R.id.item_time);
                TextView itemSpeed = (TextView) view.findViewById(R.id.item_speed);
                TextView itemOwner = (TextView) view.findViewById(R.id.item_owner);
                View bottomLine = view.findViewById(R.id.item_bottom_line);
                itemTime.setText(speedList.get(i).getTime());
                // Row 0 is the header, so its speed column shows the label without the km/h suffix
                // that data rows get.
                if (i == 0) {
                    itemSpeed.setText(speedList.get(i).getSpeed());
                } else {
                    itemSpeed.setText(speedList.get(i).getSpeed() + "km/h");
                }
                itemOwner.setText(speedList.get(i).getNickName());
                if (i == speedList.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                speedTable.addView(view);
            }
        } else {
            speedTable.setVisibility(View.GONE);
            speedTableNone.setVisibility(View.VISIBLE);
        }

        // The top-speed list gets no header row, so every row, including the first, has km/h
        // appended to its speed; the last row hides its bottom line as in the speed table.
        if (topSpeedList != null && topSpeedList.size() > 0) {
            topSpeedTable.setVisibility(View.VISIBLE);
            topSpeedTableNone.setVisibility(View.GONE);
            for (int i = 0; i < topSpeedList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_live_speed_layout, null);
                TextView itemTime = (TextView) view.findViewById(R.id.item_time);
                TextView itemSpeed = (TextView) view.findViewById(R.id.item_speed);
                TextView itemOwner = (TextView) view.findViewById(R.id.item_owner);
                View bottomLine = view.findViewById(R.id.item_bottom_line);
                itemSpeed.setText(topSpeedList.get(i).getNickName());
                itemTime.setText(topSpeedList.get(i).getTime());
                itemOwner.setText(topSpeedList.get(i).getSpeed() + "km/h");
                if (i == topSpeedList.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                topSpeedTable.addView(view);
            }
        } else {
            topSpeedTable.setVisibility(View.GONE);
            topSpeedTableNone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Closes the screen; the public (View) signature is the form an android:onClick handler needs.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the status bar and content view come first so findViewById works. Prefs
        // and battleId are read before initView and initData because bindData and the request use
        // them.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(LiveDataActivity.this);
        setContentView(R.layout.activity_livedata);
        sharedPreferences = MyApplication.getInstance().prefs;
        battleId = getIntent().getStringExtra("battleId");
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call so Umeng analytics can track the time spent
        // on this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
