/*
 * Shows message-centre entries such as follows, comments, likes, replies and club invitations,
 * each with the sender's avatar, name, content and date. Rows of type "5" or "99" also get agree
 * and reject buttons, or a status label. Tapping a button posts the choice to the server with
 * EasyHttp. On a success status, the callback writes the new request status into every message
 * with the matching common id, then calls notifyDataSetChanged. That redraw lets getView show the
 * label that matches the new status. The message list is shared: callbacks change the same Msg
 * objects that getView reads.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息适配器2
 */
public class MessageAdapter2 extends BaseAdapter {

    /**
     * Read by getView and changed in place by the request callbacks. It must not be null, because
     * getCount reads its size directly.
     */
    private List<Msg> messages;
    private Context context;
    /**
     * Holds the user id that handleInvite sends as the acting user.
     */
    private SharedPreferences preferences;

    public MessageAdapter2(Context context, List<Msg> messages) {
        this.messages = messages;
        this.context = context;
        preferences = MyApplication.getInstance().prefs;
    }
    /**
     * 更新俱乐部信息状态
     *
     * @param orgid
     * @param status 1同意2拒绝
     */
    private void updateGroupStatus(final String orgid, final String status) {
        // The request sends the common id and status as form parameters. The values "1" and "2"
        // written back to reqStatus are the ones getView shows as agreed or rejected for type "5".
        Map<String, String> param = new HashMap<>();
        param.put("id", orgid);
        param.put("status", status);
        EasyHttp.post("updateGroupReq.do")
                .params(param).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // An empty response body is ignored with no message.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    // A body that isn't valid JSON leaves jsonObject null, so this method then
                    // shows nothing.
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        // optString gives an empty string for a missing key, so a reply without
                        // "status" counts as a failure.
                        if (jsonObject.optString("status").equals("0")) {
                            // When the list is empty, nothing can be updated, so the server's
                            // "msg" text is shown instead.
                            if (messages != null && messages.size() > 0) {
                                for (int i = 0; i < messages.size(); i++) {
                                    Msg m = messages.get(i);
                                    // Every message whose common id matches is updated, not just
                                    // the tapped one.
                                    if (m.getCommonId().equals(orgid)) {
                                        m.setReqStatus(status);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                AppUtils.showToast(context, jsonObject.optString("msg"));
                            }
                        }else {
                            AppUtils.showToast(context,"请求失败");
                        }
                    }

                }
            }
        });
    }
    /**
     * 同意/拒绝加入俱乐部
     * @param aid
     * @param state 2同意 3拒绝
     * @param msgId
     */
    private void handleInvite(final String aid, final String state,final String msgId) {
        // The state "2" or "3" written back to reqStatus matches the agreed and rejected labels
        // getView uses for type "99".
        Map<String, String> param = new HashMap<>();
        param.put("aid", aid);
        param.put("state", state);
        param.put("msgId", msgId);
        // Falls back to an empty user id when none is stored.
        param.put("weuserId", preferences.getString("id", ""));
        EasyHttp.post("catf/client/handleInvite.do")
                .params(param).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Here an unparsable body shows the failure toast, and a non-zero status shows
                    // the server's own message.
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            if (messages != null && messages.size() > 0) {
                                for (int i = 0; i < messages.size(); i++) {
                                    Msg m = messages.get(i);
                                    if (m.getCommonId().equals(aid)) {
                                        m.setReqStatus(state);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                AppUtils.showToast(context, jsonObject.optString("msg"));
                            }
                        }else {
                            AppUtils.showToast(context,jsonObject.optString("msg"));
                        }
                    }else {
                        AppUtils.showToast(context,"请求失败");
                    }

                }
            }
        });
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class MessageViewHolder {
        View lineView;
        TextView nameText;
        TextView dateText;
        TextView contentText;
        ImageView iconView;
        LinearLayout statusLayout;
        TextView agreeButton;  //同意
        TextView rejectButton;  //拒绝
        TextView statusText;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_center, null);
            holder.lineView = convertView.findViewById(R.id.item_line);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_tv_date);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.item_layout_status);
            holder.agreeButton = (TextView) convertView.findViewById(R.id.item_tv_agree);
            holder.rejectButton = (TextView) convertView.findViewById(R.id.item_tv_reject);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_tv_status);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // These values are final because the click listeners below capture them.
        final Msg msg = messages.get(i);
        final String messageType = msg.getMessageType();
        // The divider is hidden on the first row only. Both branches set it, so recycled rows are
        // correct.
        if (i == 0) {
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        //加载用户头像
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + msg.getInitiatorUserHead(),
                holder.iconView, R.drawable.usericon2x);
        // The listener is set again on every bind, so a recycled row opens the page for its
        // current message. It passes the message's reply user id as "id".
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("id", msg.getReplyUserId());
                context.startActivity(intent);
            }
        });
        holder.nameText.setText(msg.getInitiatorUserName());
        // Types "1" and "3" show fixed text, and types "2" and "4" put a fixed prefix before the
        // content. Types "5", "6" and "99" show the raw content, and any other type shows the
        // title.
        if ("1".equals(messageType)) { //关注
            holder.contentText.setText("关注了你");
        } else if ("2".equals(messageType)) { //评论
            holder.contentText.setText("评论了你：" + msg.getContent());
        } else if ("3".equals(messageType)) { //点赞
            holder.contentText.setText("点赞了你的动态");
        } else if ("4".equals(messageType)) { //回复
            holder.contentText.setText("回复了你：" + msg.getContent());
        } else if ("5".equals(messageType)) { //俱乐部邀请通知
            holder.contentText.setText(msg.getContent());
        } else if ("6".equals(messageType)) {
            holder.contentText.setText(msg.getContent());
        } else if ("99".equals(messageType)) { //俱乐部管理员邀请通知
            holder.contentText.setText(msg.getContent());
        } else {
            holder.contentText.setText(msg.getTitle());
        }

        // Type "5" maps reqStatus "0" to the buttons, and "1", "2" and "3" to agreed, rejected and
        // dissolved. Type "99" maps "0" to the buttons, and "2" and "3" to agreed and rejected.
        // Other status values leave the buttons and label as they were.
        if ("5".equals(messageType)) { //邀请加入俱乐部
            holder.statusLayout.setVisibility(View.VISIBLE);
            String reqStatus = msg.getReqStatus();
            if ("0".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            } else if ("1".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已同意");
            } else if ("2".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已拒绝");
            }else if ("3".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已解散");
            }
        }else if ("99".equals(messageType)) { //俱乐部管理员邀请
            holder.statusLayout.setVisibility(View.VISIBLE);
            String reqStatus = msg.getReqStatus();
            if ("0".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            } else if ("2".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已同意");
            } else if ("3".equals(reqStatus)) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已拒绝");
            }
        }else {
            // For every other type, the whole button and status block is hidden.
            holder.statusLayout.setVisibility(View.GONE);
        }
        //同意
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("5".equals(messageType)) { //邀请加入俱乐部
                    updateGroupStatus(msg.getCommonId(), "1");
                }else if ("99".equals(messageType)) { //俱乐部管理员邀请
                    handleInvite(msg.getCommonId(),"2",msg.getId());
                }
            }
        });
        //拒绝
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("5".equals(messageType)) { //邀请加入俱乐部
                    updateGroupStatus(msg.getCommonId(), "2");
                }else if ("99".equals(messageType)) { //俱乐部管理员邀请
                    handleInvite(msg.getCommonId(),"3",msg.getId());
                }
            }
        });
        // The creation time is formatted as month, day and time.
        holder.dateText.setText(AppUtils.toMonthDayTime(msg.getCreate_time()));
        return convertView;
    }
}
