/*
 * Lets the user pick a tennis skill level from twelve radio buttons spread over three RadioGroups,
 * shows the level label and its description, and posts the choice to the server. onCreate reads
 * the "level" extra into initialLevel and originalLevel, then initViews wires the views and
 * pre-checks the matching button. onCheckedChanged makes the three groups behave as one group and
 * fills levelText and levelDesc. The confirm button posts levelText through updateLevel only when
 * it differs from originalLevel; on server status "0" the level is returned as the "level_pick"
 * result and saved under "tennis_level" in prefs.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CommonDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    TextView levelText;
    TextView levelDesc;
    RadioGroup levelGroup1;
    RadioGroup levelGroup2;
    RadioGroup levelGroup3;
    private RadioButton levelRb1, levelRb2, levelRb3, levelRb4, levelRb5, levelRb6, levelRb7, levelRb8, levelRb9, levelRb10, levelRb11, levelRb12;
    private Context context;
    private SharedPreferences prefs;
    private CommonDialog dialog;
    /**
     * Set true while onCheckedChanged clears the other two groups, because each clearCheck fires
     * onCheckedChanged again; with the flag set, those nested calls skip the clearing block and do
     * not recurse.
     */
    private Boolean ignoreChecks = false;
    /**
     * Expected as "Lv" followed by the number, e.g. "Lv3.5"; initViews drops the first two
     * characters to find the button to check.
     */
    private String initialLevel = "";
    private static final String TAG = "LevelActivity";
    /**
     * The level shown when the screen opened, replaced in onCreate by the intent extra; the
     * confirm button compares against it to decide whether anything needs posting.
     */
    private String originalLevel = "Lv1.0";
    /**
     * Passed to setResult only after the server accepts the update.
     */
    protected int resultCode = 1;

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView levelTv = (TextView) findViewById(R.id.level_tv_confirm);
        if (AppUtils.isNightMode(context)) {
            levelTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        levelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An unchanged level skips the network call and just closes the screen.
                if (!originalLevel.equals(levelText.getText().toString())) {
                    // Strips "Lv" and compares numerically: "Lv3.5" gives 3.5, which takes the
                    // dialog branch, while "Lv2.5" gives 2.5 and posts at once; every level from
                    // 3.0 up goes through the dialog.
                    if (Double.parseDouble(levelText.getText().toString().replace("Lv", "")) >= 3) {
                        dialog = new CommonDialog(context);
                        // The message warns that after choosing this level the user may only enter
                        // ranked matches of that level.
                        dialog.setMessage("选择了该等级后，只可参加对应等级的分级赛，请仔细选择");
                        dialog.setConfirmListener("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                                updateLevel();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        updateLevel();
                    }
                    // Returning here keeps the activity open; updateLevel's callback decides when
                    // to finish.
                    return;
                }
                finish();
            }
        });
        // Assigned after the confirm listener is attached, which is fine because the listener
        // reads levelText only when clicked.
        levelText = (TextView) findViewById(R.id.level_tv);
        levelDesc = (TextView) findViewById(R.id.level_tv_des);
        levelGroup1 = (RadioGroup) findViewById(R.id.level_rg1);
        levelGroup2 = (RadioGroup) findViewById(R.id.level_rg2);
        levelGroup3 = (RadioGroup) findViewById(R.id.level_rg3);
        levelRb1 = (RadioButton) findViewById(R.id.level_rb1);
        levelRb2 = (RadioButton) findViewById(R.id.level_rb2);
        levelRb3 = (RadioButton) findViewById(R.id.level_rb3);
        levelRb4 = (RadioButton) findViewById(R.id.level_rb4);
        levelRb5 = (RadioButton) findViewById(R.id.level_rb5);
        levelRb6 = (RadioButton) findViewById(R.id.level_rb6);
        levelRb7 = (RadioButton) findViewById(R.id.level_rb7);
        levelRb8 = (RadioButton) findViewById(R.id.level_rb8);
        levelRb9 = (RadioButton) findViewById(R.id.level_rb9);
        levelRb10 = (RadioButton) findViewById(R.id.level_rb10);
        levelRb11 = (RadioButton) findViewById(R.id.level_rb11);
        levelRb12 = (RadioButton) findViewById(R.id.level_rb12);
        // Listeners are attached before the pre-check below, so setChecked there runs
        // onCheckedChanged and fills levelText and levelDesc.
        levelGroup1.setOnCheckedChangeListener(this);
        levelGroup2.setOnCheckedChangeListener(this);
        levelGroup3.setOnCheckedChangeListener(this);
        // "Lv4.5" becomes "4.5" and checks levelRb8. A value with no matching case checks nothing,
        // leaving levelText at its layout default.
        switch (this.initialLevel.substring(2, this.initialLevel.length())) {
            case "1.0":
                this.levelRb1.setChecked(true);
                return;
            case "1.5":
                this.levelRb2.setChecked(true);
                return;
            case "2.0":
                this.levelRb3.setChecked(true);
                return;
            case "2.5":
                this.levelRb4.setChecked(true);
                return;
            case "3.0":
                this.levelRb5.setChecked(true);
                return;
            case "3.5":
                this.levelRb6.setChecked(true);
                return;
            case "4.0":
                this.levelRb7.setChecked(true);
                return;
            case "4.5":
                this.levelRb8.setChecked(true);
                return;
            case "5.0":
                this.levelRb9.setChecked(true);
                return;
            case "5.5":
                this.levelRb10.setChecked(true);
                return;
            case "6.0":
                this.levelRb11.setChecked(true);
                return;
            case "7.0":
                this.levelRb12.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * Sends the user id from prefs key "id" (empty string if absent) and the displayed level label
     * as "weuserId" and "level".
     */
    protected void updateLevel() {
        EasyHttp.post("updateLevel.do").params("weuserId", prefs.getString("id", "")).params("level", levelText.getText().toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response body does nothing at all, so the activity stays open.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not valid JSON leaves jsonObject null, which leads to the
                        // update-failed toast below.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" means success: the server message is shown, the label is
                        // returned as "level_pick", and "tennis_level" is written synchronously
                        // with commit.
                        if (jsonObject.optString("status").equals("0")) {
                            Intent intent = new Intent();
                            AppUtils.showToast(LevelActivity.this, jsonObject.optString("msg"));
                            intent.putExtra("level_pick", levelText.getText());
                            setResult(resultCode, intent);
                            prefs.edit()
                                    .putString("tennis_level", levelText.getText().toString()).commit();
                            finish();
                        } else {
                            AppUtils.showToast(LevelActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(LevelActivity.this, "更新失败");
                    }
                    // Any non-empty response ends here, so the screen closes whether or not the
                    // server accepted the level; a rejection is only reported through its toast.
                    finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API errors only toast, so the activity stays open and the user can
                // confirm again.
                showToast(e.getMessage());
            }
        });
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three groups act as one: a check in one group clears the other two
        if (!(group == null || this.ignoreChecks)) {
            // Only the group that received the user's check keeps its selection; the other two are
            // cleared under ignoreChecks.
            if (group == this.levelGroup1) {
                this.ignoreChecks = true;
                this.levelGroup2.clearCheck();
                this.levelGroup3.clearCheck();
                this.ignoreChecks = false;
            } else if (group == this.levelGroup2) {
                this.ignoreChecks = true;
                this.levelGroup1.clearCheck();
                this.levelGroup3.clearCheck();
                this.ignoreChecks = false;
            } else if (group == this.levelGroup3) {
                this.ignoreChecks = true;
                this.levelGroup1.clearCheck();
                this.levelGroup2.clearCheck();
                this.ignoreChecks = false;
            }
        }
        // Runs for every call, including the nested ones from clearCheck. The labels set here are
        // what the confirm button compares and posts, so each must keep the "Lv" prefix and a
        // number that parses as a double.
        switch (checkedId) {
            case R.id.level_rb1:
                this.levelText.setText("Lv1.0");
                this.levelDesc.setText("特征： 初学者（包括第一次打网球的人）。");
                return;
            case R.id.level_rb2:
                this.levelText.setText("Lv1.5");
                this.levelDesc.setText("特征： 打球时间不长，还只顾得上把球来回打起来而不能控制球的落点。");
                return;
            case R.id.level_rb3:
                this.levelText.setText("Lv2.0");
                this.levelDesc.setText("正手： 挥拍动作不完整，不容易控制击球方向。\n\n反手： 不愿意用反手接球，偶尔接一下也感觉没有把握。\n\n发球/接发球： 发球动作不完整，抛球不稳定，经常双误；接发球容易失误。\n\n网前： 还没有主动上网的意识，不会用反手截击，网前脚步跟不上。\n\n特征： 虽然正、反手都有明显弱点，但已初步了解单、双打中的基本站位。");
                return;
            case R.id.level_rb4:
                this.levelText.setText("Lv2.5");
                this.levelDesc.setText("正手： 动作有所改进，开始能够慢节奏对攻。\n\n反手： 握拍还有问题，击球准备不够早，喜欢用正手去接本该反手接的球。\n\n发球/接发球： 挥拍动作趋于完整，可以发出速度慢的好球，抛球仍不稳定；能接好速度不快的发球。\n\n网前： 网前感到不舒服，尤其是反手截击，经常用正手拍面打反手位截击。\n\n特征： 与水平相当的人能打出几个回合的慢速对攻，但还难以覆盖整个场地。能主动挑高球，但还不能控制球的高度和深度；能打到过顶球，但对能否打好没有把握。双打中还不会调整站位。");
                return;
            case R.id.level_rb5:
                this.levelText.setText("Lv3.0");
                this.levelDesc.setText("正手： 有较好的稳定性，也基本能控制方向，但还缺乏击球深度。\n\n反手： 能提早准备，可以打出比较稳定的中速球。\n\n发球/接发球： 发球的节奏感开始出来了，但大力发球时稳定性差，二发明显慢于一发；接发球比较稳定。\n\n网前： 正手截击已经比较稳定，反手差一些，对低球和远身球还很头疼。\n\n特征： 已经能打出比较稳定的中速球，但并不是每一拍都很舒服。在控制击球的深度和力量时还显得力不从心。能挑出比较稳定的高球。双打中与同伴的战位组合基本上是一前一后，上网还不积极，网前攻击力也不强。");
                return;
            case R.id.level_rb6:
                this.levelText.setText("Lv3.5");
                this.levelDesc.setText("正手： 能打出稳定而有变化的中速球，能很好地控制击球方向，上旋球水平提高。\n\n反手： 回中速球时能控制方向，但还处理不好高球、快球。\n\n发球/接发球： 开始能控制落点并加力，也能发出上旋球；能稳定地接中速发球并控制回球方向。\n\n网前： 上网更积极，步伐正确，能截击部分远身球。正手截击稳定，反手还不理想。接对方的截击球还有困难。\n\n特征： 对中速球的方向控制已经不错，但击球的深度和变化还不够。能在跑动中稳定地回击过顶球，开始能随球上网、放小球和打反弹球。二发基本能控制落点。双打中网前更积极，对场地的覆盖和与同伴的配合能力也在提高。");
                return;
            case R.id.level_rb7:
                this.levelText.setText("Lv4.0");
                this.levelDesc.setText("正手： 击球已经有相当的把握，回击中速球有深度，能对付难接的球。\n\n反手： 能稳定地回击中速球，能加上旋，也有深度。\n\n发球/接发球： 一发和二发都能控制落点，一发力量大，能带旋转发球；接发球稳定，极少出现主动失误；单打接发球有深度，双打接发球能根据需要而变化。\n\n网前： 正手截击能够控制并有深度，反手截击有方向但缺乏深度，学会截击远身球和低网球。\n\n特征： 已能打出有把握的中速正、反手边线球，也能控制击球的深度和方向。能够抓住机会或是对手的弱点打出得分球。已经会使用挑高球、放小球和截击技术，而且其中有些球能够得分。发球偶尔也能直接得分。在多拍拉锯对攻中，可能会因为不够耐心而丢分。双打中能抢网，随球上网，也明显能够与同伴配合。水平达到这一级别的球员，在目前（中国）国内的业余网球赛中一般都能拿名次。");
                return;
            case R.id.level_rb8:
                this.levelText.setText("Lv4.5");
                this.levelDesc.setText("正手： 非常有把握，能充分使用速度和旋转，良好的深度控制，回击中速球有攻击力。\n\n反手： 能控制方向和深度，但在受迫时会失误，回击中速球能加力。\n\n发球/接发球： 发球有攻击力，能同时运用力量和旋转；二发能发到希望的位置，极少出现双误。能接好对手的大力发球；能抓住对方二发软的机会，打出有深度和落点的回球。\n\n网前： 能连续截击对方的回球，步伐到位，反手截击能控制方向和深度，网前的力量使用能轻重结合。常犯错误还是拉拍动作过大。\n\n特征： 能有意识地在打出有攻击力的落点球（如对方反手位）后随球上网，并靠连续的截击或高压球得分。击球速度加快，能避开自身弱点，但在处理难接的球时往往过于发力。比赛中能打出各种变化的球，开始针对不同对手来调整每盘的节奏；双打中网前能提早判断，回球更具进攻力，开始控制比赛节奏。");
                return;
            case R.id.level_rb9:
                this.levelText.setText("Lv5.0");
                this.levelDesc.setText("正手： 在大力击球时能控制方向、深度和旋转，落点准确，能利用正手取得进攻优势；也能根据需要打出轻球。\n\n反手： 能打出稳定的进攻球，多数情况下能控制好方向和深度，并有不同的旋转。\n\n发球/接发球： 能发到对方的弱点位置上，为进攻取得优势；能有把握地变化发球；二发能利用深度、旋转和落点使对手回球软，为自己下一拍做准备；接发球能控制好深度和旋转，并能根据情况选择大力进攻或减速。\n\n网前： 截击有深度、速度和方向，难截的球也能打出深度；能抓住机会靠截击得分。\n\n特征： 球员对来球能做出很好的提前判断，在比赛的关键球上经常有出色的表现并能拿下关键分。能够稳定地打出得分球，能救起小球和化解对方的截击球，也能成功地挑高球、放小球、打反弹球和高压球。能根据对手情况变化战术，双打中与同伴配合默契。随着经验的增加，不像4.5级球员那样容易败给自己；与5.5级的选手相比，输球更多是由于心理或体力原因。");
                return;
            case R.id.level_rb10:
                this.levelText.setText("Lv5.5");
                this.levelDesc.setText("特征： 力量和稳定性（或二者之一）已经成为该级别选手的主要武器。能根据对手的抛球、站位、拉拍等动作进行判断，为自己下一拍进攻提前准备。在激烈的比赛中能变化战术和风格，在紧急关头能打出有把握的球。");
                return;
            case R.id.level_rb11:
                this.levelText.setText("Lv6.0");
                this.levelDesc.setText("特征： 这一级别的选手一般在高中、大学期间就为参加国内（指美国）比赛而接受过强化训练，并在选拔赛或全国（指美国）比赛中拿过名次。");
                return;
            case R.id.level_rb12:
                this.levelText.setText("Lv7.0");
                this.levelDesc.setText("特征： 这已是国际级别的选手，他们参加国际大赛并以比赛奖金为收入来源。");
                return;
            // clearCheck reports -1, which lands here and leaves both texts unchanged, so the
            // label still shows the button the user last checked.
            default:
                return;
        }
    }

    /**
     * Order matters: initialLevel, context and prefs must be set before initViews, which uses
     * context for night mode and switches on initialLevel.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(LevelActivity.this);
        setContentView(R.layout.activity_level);
        Intent intent = getIntent();
        // Stored as given, so the extra should follow the "Lv1.0" format that initViews and the
        // confirm button expect.
        this.initialLevel = intent.getStringExtra("level");
        originalLevel = initialLevel;
        context = this;
        // The same preferences file supplies the user "id" for the update and receives the saved
        // "tennis_level".
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        initViews();
    }
}
