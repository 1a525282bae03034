/*
 * Lists users found by a search as possible doubles partners, and submits an invitation when a
 * row's invite button is tapped. getView binds the avatar and username and attaches a listener
 * that passes that row's bean to invite. invite builds player 1 from the infoJson given to the
 * constructor and player 2 from the tapped user. It then checks self-invitation, the gender rule
 * of the apply type, each player's level, the pair's combined level against matchLevel and both
 * phone numbers, and stops with a toast at the first failure. Only when all checks pass does it
 * POST the application and report the server's answer.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.InfoParseBean;
import com.lorravia.uo.bean.LevelGameApplyBean;
import com.lorravia.uo.bean.LevelPlayerBean;
import com.lorravia.uo.bean.SearchInviteBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.CommonDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchInviteAdapter extends BaseAdapter {
    private Context context;
    private List<SearchInviteBean> invites;
    private SharedPreferences preferences;
    private CommonDialog dialog;
    /**
     * infoJson is parsed into an InfoParseBean on each invite, and matchLevel is read as a number
     * through Double.parseDouble.
     */
    private String infoJson,matchLevel;

    public SearchInviteAdapter(Context context, List<SearchInviteBean> invites, String infoJson, String matchLevel) {
        this.context = context;
        this.invites = invites;
        // Shared preferences come from the application object, and the signed-in user's phone is
        // read from them under the key "phone".
        this.preferences = MyApplication.getInstance().prefs;
        this.infoJson = infoJson;
        this.matchLevel = matchLevel;
    }

    @Override
    public int getCount() {
        return invites != null ? invites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchInviteViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new SearchInviteViewHolder();
            view = View.inflate(context, R.layout.item_search_invite, null);
            viewHolder.avatar = view.findViewById(R.id.item_iv_icon);
            viewHolder.username = view.findViewById(R.id.item_tv_username);
            viewHolder.inviteButton = view.findViewById(R.id.item_tv_invite);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SearchInviteViewHolder) view.getTag();
        }

        final SearchInviteBean bean = invites.get(position);

        ImageLoadUtils.displayImageWithOptions(context,
                AppUtils.apiBaseUrl + bean.getHead_photo(),
                viewHolder.avatar, R.drawable.usericon2x);

        viewHolder.username.setText(bean.getUsername());

        // A new listener is set on each bind, so a recycled row invites the bean now at its
        // position and not the one it showed before.
        viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite(bean);
            }
        });

        return view;
    }

    private void invite(final SearchInviteBean bean) {
        String phone = preferences.getString("phone", "");
        LogUtils.logDebug("TAG", "info===" + infoJson);

        // The self-invite check runs only when the invitee has a phone. The user's own phone falls
        // back to an empty string when none is stored.
        if (!TextUtils.isEmpty(bean.getUphone())) {
            if (phone.equals(bean.getUphone())) {
                AppUtils.showToast(context, "不能邀请用户自己参加");
                return;
            }
        }

        InfoParseBean infoParseBean = JSON.parseObject(infoJson, InfoParseBean.class);
        InfoParseBean.InfoParseDetailBean p1Bean = infoParseBean.getPlayer1();
        LevelPlayerBean player1 = new LevelPlayerBean("", "",
                p1Bean.getPlayer_level(), p1Bean.getPlayer_mobile(),
                p1Bean.getPlayer_name(), p1Bean.getPlayer_sex(),
                p1Bean.getUser_id());
        // The invitee's tennis level drops its first two characters before use, and the rest must
        // parse as a double at the level checks below.
        LevelPlayerBean player2 = new LevelPlayerBean("", bean.getHead_photo(),
                bean.getTennis_level().substring(2, bean.getTennis_level().length()),
                bean.getUphone(), bean.getUsername(), bean.getSex(), bean.getId());

        // The apply bean holds the same player objects that the checks below read, and it is
        // serialized only after every check passes.
        LevelGameApplyBean applyBean = new LevelGameApplyBean(infoParseBean.getApply_ptype(),
                infoParseBean.getMatch_id(), infoParseBean.getOrder_type(),
                player1, player2, infoParseBean.getTotal_amount());

        // 判断男女
        String type = infoParseBean.getApply_ptype();
        // Apply type "3" has no gender limit, "4" rejects any player marked 女 (female), "5"
        // rejects any player marked 男 (male), and "6" requires one of each. Player 1 is checked
        // first so that the toast points at the user's own details.
        if ("3".equals(type)) ;// 不限性别
        else if ("4".equals(type)) {// 判断是否为男
            if ("女".equals(player1.getPlayer_sex())) {
                AppUtils.showToast(context, "此项目只限男性参加，请重新编辑邀请人信息");
                return;
            } else if ("女".equals(player2.getPlayer_sex())) {
                AppUtils.showToast(context, "此项目只限男性参加，请重新选择被邀请人");
                return;
            }
        } else if ("5".equals(type)) {// 判断是否为女
            if ("男".equals(player1.getPlayer_sex())) {
                AppUtils.showToast(context, "此项目只限女性参加，请重新编辑邀请人信息");
                return;
            } else if ("男".equals(player2.getPlayer_sex())) {
                AppUtils.showToast(context, "此项目只限女性参加，请重新选择被邀请人");
                return;
            }
        } else if ("6".equals(type)) { // 判断是否一男一女
            // Any sex value other than exactly 男 or 女 becomes an empty string. Two unknown values
            // therefore count as equal and are rejected, while one unknown value paired with a
            // known one passes.
            String sex1 = "";
            String sex2 = "";

            if ("女".equals(player1.getPlayer_sex())) {
                sex1 = "女";
            } else if ("男".equals(player1.getPlayer_sex())) {
                sex1 = "男";
            }

            if ("女".equals(player2.getPlayer_sex())) {
                sex2 = "女";
            } else if ("男".equals(player2.getPlayer_sex())) {
                sex2 = "男";
            }

            if (sex1.equals(sex2)) {
                AppUtils.showToast(context, "此项目为混双比赛，请重新编辑性别信息");
                return;
            }
        }

        // matchLevel and both player levels must parse as doubles here.
        Double level = Double.parseDouble(matchLevel);
        Double le1 = Double.parseDouble(player1.getPlayer_level());
        Double le2 = Double.parseDouble(player2.getPlayer_level());
        // le3 is the pair's combined level, for example 3.0 + 3.5 = 6.5. It is compared with the
        // event level only after each player's own level is held within 2.5 to 5.0 inclusive.
        Double le3 = le1 + le2;

        // 用户对战组合对应的级别要求都在2.5-5范围内

        if (le1 < 2.5) {
            AppUtils.showToast(context, "用户级别不能低于2.5级别，请到个人中心修改后再邀请");
            return;
        } else if (le2 < 2.5) {
            AppUtils.showToast(context, "被邀请人级别不能低于2.5级别");
            return;
        } else if (le1 > 5) {
            AppUtils.showToast(context, "用户级别不能高于5.0级别，请到个人中心修改后再邀请");
            return;
        } else if (le2 > 5) {
            AppUtils.showToast(context, "参加选手报名级别不能高于5.0级别");
            return;
        }

        // Event levels 5.0 and 9 accept a pair from the event level up to 0.5 above it, so 5.0
        // allows 5.0 to 5.5. Level 0 skips the check. Any other level allows 0.5 either side, so
        // 6.0 allows 5.5 to 6.5. All bounds are inclusive because only strict comparisons reject.
        if (level == 5.0 || level == 9) {
            // 组合级别要求不能低于赛事级别，不能超过0.5级别
            if (le3 < level) {
                AppUtils.showToast(context, "双打报名级别不能低于本赛事" + level + "级别！");
                return;
            } else if (le3 > (level + 0.5)) {
                AppUtils.showToast(context, "双打报名级别不能高于本赛事" + (level + 0.5) + "级别！");
                return;
            }
        } else if (level == 0) {
            // 赛事级别为0时不限制组合级别
        } else {
            if (le3 < (level - 0.5)) {
                AppUtils.showToast(context, "双打报名级别不能低于本赛事" + (level - 0.5) + "级别！");
                return;
            } else if (le3 > (level + 0.5)) {
                AppUtils.showToast(context, "双打报名级别不能高于本赛事" + (level + 0.5) + "级别！");
                return;
            }
        }

        String player1Phone = player1.getPlayer_mobile();
        String player2Phone = player2.getPlayer_mobile();

        // Phones are checked last, so a level or gender failure is reported before a missing
        // number.
        if (TextUtils.isEmpty(player1Phone) || TextUtils.isEmpty(player2Phone)) {
            AppUtils.showToast(context, "参赛人员需填写手机号码");
            return;
        }

        // The whole application goes to the server as one JSON string under "apply", together with
        // the fixed flags h5 "0" and platform "0".
        String apply = JSON.toJSONString(applyBean);
        HashMap<String, String> params = new HashMap<>();
        params.put("apply", apply);
        params.put("h5", "0");

        PostRequest request = EasyHttp.post("catf/client/inviteMatch.do")
                .params("platform", "0")
                .params(params);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response does nothing. A body that fails to parse leaves object null
                // and shows a failure toast. Status "0" counts as success, and any other status
                // shows the server's msg.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            // The dialog is kept in a field so that the confirm button's listener
                            // can dismiss it.
                            dialog = new CommonDialog(context);
                            dialog.setMessage("您已发送邀请成功，请等待邀请结果\n\n您可以在我的-分级赛-邀请记录\n\n查看邀请进度");
                            dialog.setConfirmListener("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            AppUtils.showToast(context, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    private class SearchInviteViewHolder {
        private ImageView avatar;
        private TextView username;
        private TextView inviteButton;
    }
}
