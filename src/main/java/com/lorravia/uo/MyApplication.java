package com.lorravia.uo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorravia.uo.bean.MyInfo;
import com.lorravia.uo.bean.TicketTabBaen;
import com.lorravia.uo.bean.UserBean;
import com.lorravia.uo.fragment.MyFragment;
import com.lorravia.uo.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the shared "Diretor" preferences, the list of screens that close together
 * on exit, and the login calls that store the signed-in user in those preferences.
 */
public class MyApplication extends Application {

    /** Name of the preferences file every screen reads the signed-in user from. */
    public static final String PREFS_NAME = "Diretor";

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    /** Application context, for code that has no activity at hand. */
    public static Context appContext;

    /**
     * Ticket tabs chosen on the ticket screen; the payment result screen lists them after a
     * successful payment.
     */
    public static List<TicketTabBaen> ticketTabs;

    /** Set when the login state changed so that screens can reload what depends on it. */
    public static boolean loginStateChanged;

    /** The "Diretor" preferences. */
    public SharedPreferences prefs;

    /** Screens that registered themselves with addActivity; finishAllActivities closes them. */
    private final List<Activity> activities = new ArrayList<Activity>();

    /** User fields copied from the login answer into prefs under the same names. */
    private static final String[] USER_KEYS = {"id", "username", "head_photo", "sex",
            "tennis_level", "imId", "imName", "token", "quizInviteCode", "qrid"};

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(AppUtils.apiBaseUrl);

        // ImageLoadUtils uses the universal image loader's singleton, which must be configured
        // once before the first image is shown.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // A destroyed screen leaves the list so that it is not held after it is gone.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destroyed screens leave the list; finished but not yet destroyed ones stay
                // until then.
                activities.remove(activity);
            }
        });
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Null and duplicates are ignored, so a screen registered twice is finished once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 结束所有已添加的Activity
     */
    public void finishAllActivities() {
        // Works on a copy and empties the list first, so removals from onActivityDestroyed cannot
        // disturb the loop.
        List<Activity> list = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Logs in with phone and password at url (user_login.do). On success the user is stored in
     * prefs, the password included so that the launch screen can log in again on the next start,
     * and the screen named by fromActivity is told.
     */
    public void login(final Activity activity, final String phone, final String password, String url,
                      final String fromActivity) {
        PostRequest request = EasyHttp.post(url)
                .params("phone", phone)
                .params("password", password);
        // A password login sends no tokens, so the stored access_token and jwtToken come only from
        // the answer, else "".
        request.execute(new LoginCallBack(activity, phone, password, "", "", fromActivity));
    }

    /**
     * Logs in with the access token from a code login or a registration (or the one saved at the
     * last login) and loads the user into prefs, then tells the screen named by fromActivity.
     */
    public void loadUserInfo(final Activity activity, final String phone, final String accessToken,
                             final String fromActivity, final String jwtToken) {
        // Token logins always go to user_login.do, whatever url the password login used.
        PostRequest request = EasyHttp.post("user_login.do")
                .params("phone", phone)
                .params("access_token", accessToken);
        // No Authorization header at all when jwtToken is null or empty.
        if (!TextUtils.isEmpty(jwtToken)) {
            request.headers("Authorization", jwtToken);
        }
        // password is null here, so saveUser keeps whatever password was saved before.
        request.execute(new LoginCallBack(activity, phone, null, accessToken, jwtToken, fromActivity));
    }

    /**
     * Logs in with the access token of a code login that carries no jwtToken.
     */
    public void loginWithToken(Activity activity, String phone, String accessToken, String fromActivity) {
        loadUserInfo(activity, phone, accessToken, fromActivity, "");
    }

    /**
     * Logs out: removes the signed-in user from prefs and the cached profile from the database.
     */
    public void clearUserData(Activity activity) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        // login_ok is written false rather than removed, and loginStateChanged lets open screens
        // reload.
        editor.remove("phone")
                .remove("password")
                .remove("access_token")
                .remove("jwtToken")
                .putBoolean("login_ok", false)
                .commit();
        loginStateChanged = true;
        try {
            // With no activity the application context opens the database.
            DbUtils db = DbUtils.create(activity != null ? activity : this);
            db.deleteAll(UserBean.class);
            db.deleteAll(MyInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the user of a successful login answer. The answer's data holds the user either
     * directly or under "weuser" / "user" (an object or a JSON string), with access_token and
     * jwtToken beside it.
     */
    private void saveUser(JSONObject data, String phone, String password, String accessToken, String jwtToken) {
        // The user object defaults to data itself; "weuser" is tried before "user", and the first
        // that yields an object wins. A string that is not valid JSON is skipped.
        JSONObject user = data;
        for (String name : new String[]{"weuser", "user"}) {
            JSONObject inner = data.optJSONObject(name);
            if (inner == null && !TextUtils.isEmpty(data.optString(name))) {
                try {
                    inner = new JSONObject(data.optString(name));
                } catch (JSONException e) {
                    inner = null;
                }
            }
            if (inner != null) {
                user = inner;
                break;
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : USER_KEYS) {
            // A key missing from the user object falls back to data, then to "".
            String value = user.optString(key, data.optString(key, ""));
            editor.putString(key, value);
        }
        // Token order: data, then the user object, then the token sent with the request.
        String token = firstNonEmpty(data.optString("access_token"), user.optString("access_token"), accessToken);
        String jwt = firstNonEmpty(data.optString("jwtToken"), user.optString("jwtToken"), jwtToken);
        editor.putString("phone", phone)
                .putString("access_token", token)
                .putString("jwtToken", jwt)
                .putBoolean("login_ok", true);
        // Only the password login passes a password; token logins leave the saved one as it was.
        if (password != null) {
            editor.putString("password", password);
        }
        editor.commit();
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // "" when every value is null or empty.
        return "";
    }

    /**
     * Hands the outcome of a login to the screen it came from: the new login screen and the old
     * one close themselves on message 1, the my-tab fragment redraws on message 3 whatever the
     * outcome, and the launch screen (fromActivity "") goes on to the main screen, or to the login
     * screen when the saved credentials were refused.
     */
    private void notifyLogin(String fromActivity, boolean success, boolean refused) {
        if ("NewLoginActivity".equals(fromActivity)) {
            // The login screens hear only of success and stay open on failure.
            if (success && NewLoginActivity.loginHandler != null) {
                NewLoginActivity.loginHandler.sendEmptyMessage(1);
            }
        } else if ("LoginActivity".equals(fromActivity)) {
            if (success && LoginActivity.loginHandler != null) {
                LoginActivity.loginHandler.sendEmptyMessage(1);
            }
        } else if ("MyFragment".equals(fromActivity)) {
            if (MyFragment.messageHandler != null) {
                MyFragment.messageHandler.sendEmptyMessage(3);
            }
        } else if (TextUtils.isEmpty(fromActivity)) {
            if (LaunchActivity.handler != null) {
                // The launch screen goes on to the main screen on success and also on a network or
                // parse failure; only a refusal by the server (message 2) sends it to the login
                // screen.
                LaunchActivity.handler.sendEmptyMessage(success || !refused ? 1 : 2);
            }
        }
    }

    /**
     * Shared answer handling of the password and token logins.
     */
    private class LoginCallBack extends SimpleCallBack<String> {
        private final Activity activity;
        private final String phone;
        private final String password;
        private final String accessToken;
        private final String jwtToken;
        private final String fromActivity;

        LoginCallBack(Activity activity, String phone, String password, String accessToken,
                      String jwtToken, String fromActivity) {
            this.activity = activity;
            this.phone = phone;
            this.password = password;
            this.accessToken = accessToken;
            this.jwtToken = jwtToken;
            this.fromActivity = fromActivity;
        }

        private Context toastContext() {
            return activity != null ? activity : appContext;
        }

        @Override
        public void onError(ApiException e) {
            AppUtils.dismissLoadingDialog();
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(toastContext(), "请检查网络连接");
            // A network error counts as not refused.
            notifyLogin(fromActivity, false, false);
        }

        @Override
        public void onSuccess(String response) {
            AppUtils.dismissLoadingDialog();
            AppUtils.dismissProgressDialog();
            JSONObject json = null;
            if (!TextUtils.isEmpty(response)) {
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty or unparsable body is a failure but not a refusal.
            if (json == null) {
                AppUtils.showToast(toastContext(), "登录失败");
                notifyLogin(fromActivity, false, false);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // Success needs status "0" and an object "data"; anything else is a refusal, shown
            // with the server's msg or "登录失败".
            if ("0".equals(json.optString("status")) && data != null) {
                saveUser(data, phone, password, accessToken, jwtToken);
                loginStateChanged = true;
                notifyLogin(fromActivity, true, false);
            } else {
                String msg = json.optString("msg");
                AppUtils.showToast(toastContext(), TextUtils.isEmpty(msg) ? "登录失败" : msg);
                notifyLogin(fromActivity, false, true);
            }
        }
    }
}
