/*
 * Backs a swipeable contact list that works in two modes: in select mode rows cannot be swiped and
 * show a check icon, and otherwise each row swipes open to reveal edit and delete buttons. Check
 * state lives in checkedMap, keyed by the list index as a string, and toggleChecked and selectOnly
 * update it before refreshing the list. bindView tags each button with its row index, and the
 * listeners attached in newView read that tag at click time. A confirmed delete posts a removal
 * request and drops the row only when the server answers with status "0".
 */
package com.lorravia.uo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.AddContactActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.swiperefreshloadlistview.BaseSwipeAdapter;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSelectAdapter extends BaseSwipeAdapter {
    /**
     * This is the caller's own list, not a copy, so removals here and in deleteContact also change
     * the list the caller holds.
     */
    private List<ContactBean> contacts;

    private Activity activity;
    private Context context;
    private boolean selectMode;
    private boolean hasHeader;
    private boolean isFixed;

    //已选择的值
    HashMap<String, Boolean> checkedMap = new HashMap<>();

    private CancelConfirmDialog confirmDialog;
    private SharedPreferences sharedPreferences;

    public ContactSelectAdapter(List<ContactBean> contacts, Activity act, boolean selectMode, boolean hasHeader, boolean isFixed) {
        this.contacts = contacts;
        this.activity = act;
        this.context = act;
        this.selectMode = selectMode;
        this.hasHeader = hasHeader;
        this.isFixed = isFixed;
        sharedPreferences = MyApplication.getInstance().prefs;

        // Mutates the caller's list, so it needs at least one element when this branch runs, or
        // remove(0) throws IndexOutOfBoundsException.
        if (!hasHeader && selectMode && !isFixed) {//去掉第一个不显示
            contacts.remove(0);
        }
    }

    /**
     * position must still index the same contact when the response arrives, because a success
     * removes contacts[position] and refreshes. An empty response does nothing, and unparseable
     * JSON or status "1000" shows a failure toast. Any other status does nothing.
     */
    private void deleteContact(String contactId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("fpId", contactId);
        com.zhouyou.http.EasyHttp.post("removeFrequentPeople.do").params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            contacts.remove(position);
                            notifyDataSetChanged();
                            AppUtils.showToast(context, "删除成功");
                        } else if (object.optString("status").equals("1000")) {
                            AppUtils.showToast(context, "请求失败");
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Offsets the id by one: position 0 gives -1, and position 3 gives 2.
        return position - 1;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactBean getItem(int position) {
        // Reads one index earlier than the position: getItem(1) returns contacts[0].
        return contacts.get(position - 1);
    }


    @Override
    public View newView(final int position, ViewGroup parent) {
        // The listeners below read the position that bindView stores in each button's tag. They
        // act on whatever contact sits at that index at click time.
        View v = LayoutInflater.from(context).inflate(R.layout.item_level_contact_list, parent, false);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutId(position));
        // Swiping is enabled only outside select mode, so edit and delete stay unreachable while
        // choosing contacts.
        if (selectMode) {
            swipeLayout.setSwipeEnabled(false);
        } else {
            swipeLayout.setSwipeEnabled(true);
        }

        v.findViewById(R.id.item_tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the index set by the latest bindView, so a recycled view edits the
                // contact it currently shows.
                String id = contacts.get((Integer) v.getTag()).getId();
                //跳转编辑联系人界面
                Intent intent = new Intent(context, AddContactActivity.class);
                intent.putExtra("fromActivity", "ContactListActivity");
                intent.putExtra("addType", "2");
                intent.putExtra("fpId", id);
                activity.startActivity(intent);

                //1.5S后收起按钮
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.close();
                    }
                }, 1500);
            }
        });
        View tv_delete = v.findViewById(R.id.item_tv_delete);
        // Visibility is decided once, when the view is inflated for position 0.
        if (position == 0) {
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the dialog opens, so pos stays fixed for this confirmation even if
                // the tag changes later.
                final int pos = (Integer) v.getTag();
                // A new dialog replaces the field on each click, and the inner listeners dismiss
                // whatever dialog the field holds at that moment.
                confirmDialog = new CancelConfirmDialog(context);
                confirmDialog.setMessage("是否确定删除？");
                confirmDialog.setLeftText("是");
                confirmDialog.setRightText("否");
                // The left button ("是") confirms the delete. Both buttons dismiss the dialog and
                // close the swipe.
                confirmDialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        deleteContact(contacts.get(pos).getId(), pos);
                        swipeLayout.close();
                    }
                });
                confirmDialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        swipeLayout.close();
                    }
                });
                confirmDialog.show();
            }
        });
        return v;
    }

    @Override
    public void bindView(int position, View convertView) {
        TextView tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
        TextView tv_gender = (TextView) convertView.findViewById(R.id.item_tv_gender);
        TextView tv_age = (TextView) convertView.findViewById(R.id.item_tv_age);
        TextView tv_level = (TextView) convertView.findViewById(R.id.item_tv_level);
        TextView tv_id_number = (TextView) convertView.findViewById(R.id.item_tv_id_number);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.item_iv_check);
        // These tags are the only way the listeners from newView learn which row was clicked.
        convertView.findViewById(R.id.item_tv_edit).setTag(position);
        convertView.findViewById(R.id.item_tv_delete).setTag(position);

        ContactBean contact = contacts.get(position);
        tv_name.setText(contact.getName());
        String gender = contact.getSex();
        // Only "0" and "1" set the text; any other value leaves whatever the view showed before.
        if ("0".equals(gender)) {
            tv_gender.setText("女");
        } else if ("1".equals(gender)) {
            tv_gender.setText("男");
        }
        // An age of 25, for example, shows as "25岁".
        tv_age.setText(contact.getAge() + "岁");
        tv_level.setText("Lv" + contact.getLevel());

        //显示身份证号
        String idNumber = contact.getCardNum();
        if (TextUtils.isEmpty(idNumber)) {
            tv_id_number.setText("无");
        } else {
            tv_id_number.setText(idNumber);
        }

        if (selectMode) {
            iv_check.setVisibility(View.VISIBLE);
            // A missing entry counts as unchecked, which avoids unboxing a null Boolean.
            if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
                iv_check.setImageResource(R.drawable.circular_icon_select);
            } else {
                iv_check.setImageResource(R.drawable.circular_icon_unselect);
            }
        } else {
            iv_check.setVisibility(View.GONE);
        }
    }

    /**
     * userId must be non-null. Every index whose id matches is flipped, and an absent entry
     * becomes true. If two contacts share the id, both flip.
     */
    public void toggleChecked(String userId) {
        for (int i = 0; i < contacts.size(); i++) {
            if (userId.equals(contacts.get(i).getId())) {
                if (checkedMap.get(String.valueOf(i)) != null && checkedMap.get(String.valueOf(i))) {
                    checkedMap.put(String.valueOf(i), false);
                } else {
                    checkedMap.put(String.valueOf(i), true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void selectOnly(String userId) { //只选一个人，其他人取消勾选
        // Writes an entry for every index, true only where the id matches, so any earlier
        // selection is cleared and the map ends with contacts.size() entries.
        for (int i = 0; i < contacts.size(); i++) {
            if (userId.equals(contacts.get(i).getId())) {
                checkedMap.put(String.valueOf(i), true);
            } else {
                checkedMap.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }

}
