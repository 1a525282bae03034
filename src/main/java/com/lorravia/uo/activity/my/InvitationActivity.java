/*
 * Lets the user invite others, either by opening a contacts screen or by sharing a registration
 * web link through the social share SDK. onCreate builds the share URL from the stored user id,
 * and initView sends every clickable view to onClick, which dispatches by view id. The contacts
 * and QQ actions check a runtime permission first; when the permission has to be requested,
 * onRequestPermissionsResult resumes the same action once it is granted. onActivityResult forwards
 * results to UMShareAPI so that share outcomes reach shareListener.
 */
package com.lorravia.uo.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.CustomShareListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    private ListView contactListView;
    private ImageView searchIcon, deleteIcon;
    private List<Coach> coaches;
    private EditText inviteEdit;

    private SharedPreferences preferences;
    /**
     * Request code that onRequestPermissionsResult uses to tell the contacts result apart from the
     * storage result.
     */
    private static final int CONTACTS_PERMISSION_REQUEST = 0;
    private String shareTitle = "快和我一起加入inside网球圈！";
    private String shareDescription = "免费订场地，一起打比赛，快来！这就是三亿网球人的梦";
    /**
     * Empty until onCreate appends the stored user id to the registration page URL.
     */
    private String shareUrl = "";
    /**
     * Created in initView and passed as the callback for every share.
     */
    private UMShareListener shareListener;

    /**
     * Request code for the storage permission needed before a QQ share.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 12;

    private void initView() {
        findViewById(R.id.tongxunlu).setOnClickListener(this);
        findViewById(R.id.wx_friend).setOnClickListener(this);
        findViewById(R.id.qq_friend).setOnClickListener(this);
        findViewById(R.id.wb_friend).setOnClickListener(this);

        contactListView = (ListView) findViewById(R.id.tj_list);
        inviteEdit = (EditText) findViewById(R.id.invita_edit);
        searchIcon = (ImageView) findViewById(R.id.invita_search);
        searchIcon.setOnClickListener(this);
        deleteIcon = (ImageView) findViewById(R.id.invita_del);
        deleteIcon.setOnClickListener(this);

        shareListener = new CustomShareListener(this);
    }

    /**
     * Checks that the target app is installed: Weibo for SINA, WeChat for WEIXIN or WEIXIN_CIRCLE,
     * and QQ for QQ or QZONE. A missing app gets a toast and the method returns without sharing.
     * Otherwise it shares a web link carrying the title, the description and the share_icon
     * thumbnail.
     */
    private void performShare(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.SINA && !AppUtils.isWeiboInstalled(mContext)) {
            AppUtils.showToast(mContext, "请您安装微博后再分享");
            return;
        } else if ((platform == SHARE_MEDIA.WEIXIN | platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppUtils.isWechatInstalled(mContext)) {
            AppUtils.showToast(mContext, "请您安装微信后再分享");
            return;
        } else if ((platform == SHARE_MEDIA.QQ | platform == SHARE_MEDIA.QZONE) && !AppUtils.isQqInstalled(mContext)) {
            AppUtils.showToast(mContext, "请您安装QQ后再分享");
            return;
        }
        UMImage thumb = new UMImage(this, R.drawable.share_icon);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareDescription);
        web.setThumb(thumb);
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.my_invitation);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("邀请");
        coaches = new ArrayList<>();

        // Reads the user id from the private "Diretor" preferences; with no stored id the URL ends
        // in an empty userId.
        preferences = getSharedPreferences("Diretor", MODE_PRIVATE);
        shareUrl = AppUtils.apiBaseUrl + "mRegister.do?userId=" + preferences.getString("id", "");

        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs these results to finish a share started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CONTACTS_PERMISSION_REQUEST) {
            // An empty grantResults, as after a cancelled request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setClass(this, ContactActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限许可，不能打开通讯录", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A storage grant resumes the QQ share that asked for it.
                performShare(SHARE_MEDIA.QQ);
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tongxunlu:
                //首先检查6.0通讯录权限是否打开
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // When the rationale check returns true, the user has denied the permission
                    // before. In that case the code opens this package's app settings page instead
                    // of asking again; otherwise it shows the system permission dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        Toast.makeText(this, "您已禁止【通讯录】权限，请在--设置--权限--中重新开启【通讯录】权限。", Toast.LENGTH_LONG).show();
                        //权限已被拒绝，引导用户到应用设置中开启
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(android.net.Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
                    }
                } else {
                    // With contacts permission already held, the contacts screen opens directly.
                    Intent intent = new Intent();
                    intent.setClass(this, ContactActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wx_friend:
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_friend:
                //首先检查6.0的写入权限是否打开
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Follows the same rule as the contacts branch, but for storage. Once the
                    // permission is granted, whether now or later through
                    // onRequestPermissionsResult, it leads to a QQ share.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        //权限已被拒绝，引导用户到应用设置中开启
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(android.net.Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
                    }
                } else {
                    performShare(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.wb_friend:
                performShare(SHARE_MEDIA.SINA);
                break;
            case R.id.invita_del:
                // Clears the invite text and switches back from the delete icon to the search
                // icon.
                deleteIcon.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                inviteEdit.setText("");
                break;
            case R.id.invita_search:
                // Only swaps the search icon for the delete icon.
                deleteIcon.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                break;
        }
    }

}
