/*
 * Shows a full-screen launch screen, then routes the user onward. onCreate reads settings from the
 * "Diretor" preferences, starts a background check for a newer launch image, and builds the static
 * handler. It then either opens a detail screen named by an incoming deep link or schedules a
 * delayed run that logs in, opens the main screen, or asks for agreement. The handler must exist
 * before scheduleNavigation posts to it, and the skip button and onDestroy both remove the same
 * pending runnable from it. Two static helpers build random phone-number strings and use no
 * instance state.
 */
package com.lorravia.uo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.dialog.AgreementDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /**
     * Static and replaced on every onCreate. Message what 1 opens MainActivity, 2 opens
     * NewLoginActivity, and any other value is ignored; it also carries the delayed navigation
     * runnable.
     */
    public static Handler handler;
    public SharedPreferences prefs;
    /**
     * Copied from the stored "first" flag; true leads to the login path, while false or absent
     * leads to the agreement dialog.
     */
    boolean isFirstLaunch = false;
    private TextView skipView;
    /**
     * Version of the launch image last downloaded, 0 if none; sent to the server and compared
     * against the server's version.
     */
    private int localImageVersion = 0;
    private String launchImagePath;
    private String imageAddress;
    private int imageVersion;
    private String jumpUrl;
    /**
     * While true, the scheduled run does nothing and onResume clears it and opens MainActivity
     * instead.
     */
    private boolean pendingMainJump = false;
    private AgreementDialog agreementDialog;
    private String imageSuffix;
    /**
     * Null until scheduleNavigation runs, so the skip and destroy paths check it before removing
     * it from the handler.
     */
    private Runnable navigationRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        // isShowAd is written as true on every launch, and commit writes it before the reads
        // below.
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isShowAd", true).commit();
        localImageVersion = prefs.getInt("launchImageVersion", 0);
        launchImagePath = prefs.getString("getAbsolutePath", "");
        skipView = findViewById(R.id.skip_tv);
        // Skip opens MainActivity directly and cancels the pending delayed navigation, but does
        // not finish this activity.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationRunnable != null) {
                    handler.removeCallbacks(navigationRunnable);
                }
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // The image check runs asynchronously, so its result only affects later launches through
        // the stored version and path.
        getData();
        isFirstLaunch = prefs.getBoolean("first", false);
        // Must be assigned before any scheduleNavigation call below, which posts to it; onDestroy
        // and the skip button also use it.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        startActivity(new Intent(LaunchActivity.this,
                                MainActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(LaunchActivity.this,
                                NewLoginActivity.class));
                        break;
                    default:
                        break;
                }
            }
        };
        Intent intent = getIntent();
        String intentName = intent.getScheme();
        Uri uri = intent.getData();

        // A deep link needs both a non-empty scheme and a data URI; anything else falls through to
        // the normal delayed flow.
        if (intentName != null && !"".equals( intentName)&& uri != null) {
            String queryString = uri.getQuery();

            System.out.println("queryString====="+queryString);
            String type = uri.getQueryParameter("type");
            String ids = uri.getQueryParameter("id");
            System.out.println("type:===="+type);
            // Each known type opens its detail screen at once and schedules nothing, so the login,
            // main-screen and agreement steps are skipped. The id goes under "id" for 3, 12, 16
            // and 14, under "eventsId" for 5, 15 and 6, and under "eventTicketId" for 10 and 11;
            // for example type=10&id=7 opens SnatchTicketActivity with eventTicketId "7".
            if (type != null && !"".equals(type)) {

                if (type.equals("3")) {
                    Intent detailIntent  = new Intent();
                    detailIntent.setClass(LaunchActivity.this, NewActivityDetailActivity.class);
                    detailIntent.putExtra("id",ids);
                    detailIntent.putExtra("activity","LaunchActivity");
                    startActivity(detailIntent);

                } else if (type.equals("12")) {
                    Intent detailIntent = new Intent();

                    detailIntent.setClass(LaunchActivity.this, NewCourseDetailActivity.class);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    detailIntent.putExtra("id", ids);
                    startActivity(detailIntent);

                }else if (type.equals("5")) {
                    Intent detailIntent = new Intent();

                    detailIntent.setClass(LaunchActivity.this, MatchDetailActivity.class);
                    detailIntent.putExtra("eventsId", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                }else if (type.equals("15")) {
                    Intent detailIntent = new Intent();

                    detailIntent.setClass(LaunchActivity.this, LevelMatchDetailActivity.class);
                    detailIntent.putExtra("eventsId", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                }else if (type.equals("10")) {
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(LaunchActivity.this, SnatchTicketActivity.class);
                    detailIntent.putExtra("eventTicketId", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                } else if (type.equals("11")) {
                    Intent detailIntent = new Intent();

                    detailIntent.setClass(LaunchActivity.this, SellTicketActivity.class);
                    detailIntent.putExtra("eventTicketId", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                }else if (type.equals("6")) {

                            Intent detailIntent = new Intent();
                            detailIntent.setClass(LaunchActivity.this, NewTravelsDetailActivity.class);
                            detailIntent.putExtra("eventsId", ids);
                            detailIntent.putExtra("activity", "LaunchActivity");
                            startActivity(detailIntent);

                    }else if (type.equals("16")) {
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(LaunchActivity.this, NewVideoDetailActivity.class);
                    detailIntent.putExtra("id", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                }else if (type.equals("14")) {
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(LaunchActivity.this, StadiumDetailActivity.class);
                    detailIntent.putExtra("id", ids);
                    detailIntent.putExtra("activity", "LaunchActivity");
                    startActivity(detailIntent);
                }else{
                    scheduleNavigation();
                }

            } else {

                scheduleNavigation();

            }


            }  else {


                scheduleNavigation();

            }


    }

    /**
     * Posts the stored image version to getLaunchImg.do and, when the reply has status "0", a data
     * object and a higher version, downloads the new image in the background and records it in the
     * preferences.
     */
    private void getData() {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("version", localImageVersion + "");
        EasyHttp.post("getLaunchImg.do").params(parameters).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                // The error message is shown through both the activity's toast helper and
                // AppUtils.
                showToast(e.getMessage());
                AppUtils.showToast(mContext, e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = null;

                    // A reply that isn't valid JSON leaves json null, and the rest of the handler
                    // is skipped.
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        String status = json.optString("status");

                        if (status.equals("0")) {
                            JSONObject data = null;

                            try {
                                data = json.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (data != null) {
                                imageAddress = data.optString("imgAddress");

                                // optInt yields 0 when version is missing, which never exceeds the
                                // default local version of 0, so no download starts.
                                imageVersion = data.optInt("version");
                                imageSuffix = data.optString("suffix");
                                jumpUrl = data.optString("url");
                                if (imageVersion > localImageVersion) {
                                    if (imageAddress != null && !"".equals(imageAddress)) {
                                        // The download runs off the main thread; fields read
                                        // inside it are the values set just above.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    String aurl = imageAddress;
                                                    // Example: imgAddress "img/a1" with suffix "png"
                                                    // gives fileName "a1", a download URL of apiBaseUrl
                                                    // + "img/a1_750_1334.png" and a saved file
                                                    // "a1_750_1334.png".
                                                    String fileName = aurl.substring(aurl.lastIndexOf("/") + 1, aurl.length());
                                                    aurl = AppUtils.apiBaseUrl + imageAddress + "_" + 750 + "_" + 1334 + "." + imageSuffix;

                                                    File file = FileUtil.downloadFile(aurl, fileName + "_" + 750 + "_" + 1334 + "."+imageSuffix);

                                                    // Preferences change only for a non-empty file, so a
                                                    // failed download keeps the old version and the
                                                    // check repeats on the next launch.
                                                    if (file != null && file.length() > 0) {
                                                        String getAbsolutePath = file.getAbsolutePath();

                                                        prefs.edit()
                                                                .putInt(
                                                                        "launchImageVersion",
                                                                        imageVersion)
                                                                .putString(
                                                                        "imgAddress",
                                                                        imageAddress)
                                                                .putString(
                                                                        "getAbsolutePath",
                                                                        getAbsolutePath)
                                                                .commit();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    }
                                }

                                if (jumpUrl != null&&!"".equals(jumpUrl)) {

                                }

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Comma-separated prefixes split once into the array that randomPhoneNumber picks from.
     */
    private static String[] phonePrefixes = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153"
            .split(",");


    /**

     * @return 在之间范围内得到一个随机数

     */

    public static int randomInRange(int min, int max) {

        // Math.random is in [0, 1), so the product is in [0, max - min + 1) and truncation gives
        // min to max inclusive; for min 0 and max 2 the result is 0, 1 or 2.
        return (int) (Math.random() * (max - min + 1) + min);

    }


    /**

     * @return 随机获取手机号码

     */

    public static String randomPhoneNumber() {

        // Joins a three-digit prefix and two four-digit groups, giving an 11-character string.
        StringBuilder buffer = new StringBuilder();

        //根据生成的随机前缀数生成一个前缀

        int i = randomInRange(0, phonePrefixes.length - 1);

        // The index range 0 to length - 1 keeps the pick inside the array.
        buffer.append(phonePrefixes[i]);

        //生成一个4位的随机数 在10000-11000之间,然后只取后面4位,用来做手机号码的中间4位

        String r = String.valueOf(randomInRange(1, 888) + 10000).substring(1);

        // randomInRange(1, 888) + 10000 lies in 10001 to 10888, and dropping the leading 1 leaves
        // "0001" to "0888"; for example 10042 becomes "0042".
        buffer.append(r);



        // 生成一个4位的随机数，用来做手机号码的后4位

        r =  String.valueOf(randomInRange(1, 9100) + 10000).substring(1);

        // 10001 to 19100 with the first digit dropped leaves "0001" to "9100", always four
        // characters.
        buffer.append(r);



        return buffer.toString();

    }


    /**
     * Posts a single runnable that, unless pendingMainJump is set, picks the next screen from the
     * stored flags and credentials.
     */
    private void scheduleNavigation() {
        // The delay gives the launch screen about two seconds before moving on. Tapping skip or
        // destroying the activity cancels the run.
        navigationRunnable = new Runnable() {
            @Override
            public void run() {

                if (!LaunchActivity.this.pendingMainJump) {

                    if (isFirstLaunch) {
                        String phone = prefs.getString("phone", "");
                        String password = prefs.getString("password", "");
                        String token = prefs.getString("access_token", "");
                        String jwtToken = prefs.getString("jwtToken", "");

                        // Stored phone and password trigger a full login through MyApplication;
                        // otherwise stored phone and access token load the user's details with the
                        // saved jwtToken; with neither, MainActivity opens directly.
                        if (!TextUtils.isEmpty(phone) & !TextUtils.isEmpty(password)) {
                            MyApplication.getInstance().login(LaunchActivity.this, phone, password, "user_login.do","");

                        } else if (!TextUtils.isEmpty(phone) & !TextUtils.isEmpty(token)) {

                            MyApplication.getInstance().loadUserInfo(LaunchActivity.this, phone, token,"",jwtToken);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(LaunchActivity.this, MainActivity.class);

                            startActivity(intent);
                        }
                    }
                    else {
                        // The dialog field is assigned before show, so the listener callbacks can
                        // dismiss it.
                        agreementDialog = new AgreementDialog(LaunchActivity.this,
                                new AgreementDialog.AgreementListener() {
                                    @Override
                                    public void onAgree() {
                                        agreementDialog.dismiss();
                                        Intent intent = new Intent();
                                        // Agreeing opens GuideActivity without finishing this
                                        // activity; cancelling finishes it.
                                        intent.setClass(LaunchActivity.this, GuideActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {
                                        agreementDialog.dismiss();
                                        finish();
                                    }
                                });
                        agreementDialog.show();
                        // Non-cancelable, so back presses or outside taps can't close the dialog;
                        // only agree or cancel leave it.
                        agreementDialog.setCancelable(false);
                    }
                }
            }
        };
        handler.postDelayed(navigationRunnable, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before starting MainActivity, so a later resume doesn't open it a second time.
        if (pendingMainJump) {
            pendingMainJump = false;
            Intent intent = new Intent();
            intent.setClass(LaunchActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops it from starting screens or showing the dialog after
        // this activity is gone.
        if (navigationRunnable != null) {
            handler.removeCallbacks(navigationRunnable);
        }
        super.onDestroy();
    }
}
