/*
 * Lets the user pick coaches for each booked venue time slot and sends the choice back to
 * StadiumSelectActivity. onCreate copies that activity's static slot list into a local working
 * list and builds date and hour pairs from it. getData posts those pairs and gets one coach list
 * per slot. processData then renders a card per slot with tappable coach tiles. Each tap updates
 * the slot's chosen coaches, recomputes the price total and re-renders. Confirm writes the working
 * list back to the static list only if every slot that needs a coach has one.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach2Bean;
import com.lorravia.uo.bean.CoachBean;
import com.lorravia.uo.bean.SubmitCoachBean;
import com.lorravia.uo.bean.SubmitStadiumBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Coach2Activity extends BaseActivity {

    protected static final String TAG = "CoachActivity";
    private TextView mTvtitle;
    private LinearLayout mCoachListContainer;
    private String playgroundId;
    private TextView mTvConfirm;
    /**
     * Response entries, paired with submitStadiums by index. Each coach carries a selected flag
     * and a usable flag, and processData reads both to style and gate its tile.
     */
    private List<CoachBean> coachList;
    /**
     * Working copy of the caller's slots. Selections are edited here so the caller's list stays
     * unchanged until confirm replaces it.
     */
    private List<SubmitStadiumBean> submitStadiums = new ArrayList<>();
    private BigDecimal coachMemberPrice = new BigDecimal("0");
    private BigDecimal coachPrice = new BigDecimal("0");
    /**
     * Slot length in minutes from the intent, defaulting to 0. It is added to each slot's start
     * time to build the end of the time range label.
     */
    private int period;
    private TextView coach_member_price;
    private TextView coach_price;
    private Context mContext;
    /**
     * Discount multiplier as a decimal string. When it is null or empty, updatePrice shows the
     * plain total with no struck-through original price.
     */
    private String discountCoach;
    /**
     * One date (D) and hour (H) pair per slot, in slot order. It is serialized with fastjson as
     * the timeStr request parameter.
     */
    private List<Coach2Bean> coach2;
    private int[] index;
    private ImageView[] ivXuan0;
    private View[] item0;

    /**
     * Asks the server for the coaches available in each slot and re-applies selections already
     * made on the caller's side before rendering.
     */
    private void getData() {
        String timeStr = "";
        if(coach2!=null && coach2.size()>0) {
            timeStr = JSON.toJSONString(coach2);
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("pgId",playgroundId);
        map.put("timeStr",timeStr);
        EasyHttp.post("mCoachsByTime.do")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response body ends the callback with no toast and no rendering.
                        if(!TextUtils.isEmpty(response)){
                            JSONObject jsonObject = null;
                            // A parse failure only prints the stack trace and leaves jsonObject
                            // null, so the request-failed toast below handles it.
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(jsonObject != null){
                                // Only status "0" is treated as success; any other status shows
                                // the server's msg text.
                                if(jsonObject.optString("status").equals("0")){
                                    String data = jsonObject.optString("data");
                                    coachList = JSON.parseArray(data, CoachBean.class);
                                    if(coachList != null && coachList.size() > 0){
                                        if(submitStadiums != null && submitStadiums.size() > 0) {
                                            // Pairs the i-th response entry with the i-th slot, so
                                            // the server must answer in the same order as timeStr.
                                            // Fewer entries than slots would throw
                                            // IndexOutOfBoundsException here.
                                            for(int i = 0;i<submitStadiums.size();i++) {
                                                CoachBean coachBean = coachList.get(i);
                                                List<CoachBean.Coach> coachs = coachBean.getCoachs();
                                                //遍历判断coach的状态
                                                for(int j = 0; coachs != null && j < coachs.size(); j++) {
                                                    CoachBean.Coach coach = coachs.get(j);
                                                    List<SubmitCoachBean> coachStrs = submitStadiums.get(i).getCoachStr();
                                                    if(coachStrs!=null && coachStrs.size()>0){
                                                        for (SubmitCoachBean coachStr: coachStrs) {
                                                            // Matches a coach already chosen for this slot by
                                                            // coachId. Entries with a null id are skipped so
                                                            // equals is never called on null.
                                                            if(coachStr.getCoachId()!=null && coachStr.getCoachId().equals(coach.getCoachId())){
                                                                //把自己选中
                                                                coach.setSelected(true);
                                                                //更新可用状态
                                                                updateUsable_(coach,submitStadiums.get(i).getRecordDate(),submitStadiums.get(i).getItem());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        processData();
                                    }else{
                                        Toast.makeText(Coach2Activity.this,"没有可选教练",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(Coach2Activity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                AppUtils.showToast(Coach2Activity.this,"请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Wires the back button, the title, and the confirm button that hands the working list back to
     * StadiumSelectActivity with result code 2.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvtitle = findViewById(R.id.title);
        mTvtitle.setText("推荐教练");

        mCoachListContainer = findViewById(R.id.coach_ll_container);
        mTvConfirm = findViewById(R.id.coach_tv_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written back if a required slot has no coach.
                if(checkData()){
                    StadiumSelectActivity.submitStadiums.clear();
                    // Clears the caller's list, then points the static field at this activity's
                    // list, so both activities share the same objects afterwards.
                    StadiumSelectActivity.submitStadiums = submitStadiums;
                    setResult(2);
                    finish();
                }
            }
        });

        coach_member_price = findViewById(R.id.coach_member_price);
        coach_price = findViewById(R.id.coach_price);
    }

    /**
     * Rebuilds every slot card from scratch on each call. updateUsable calls it after every tap,
     * so tile state always comes from the coach flags, never from leftover views.
     */
    private void processData() {
        mCoachListContainer.removeAllViews();
        if (submitStadiums != null && submitStadiums.size() > 0) {
            for (int i = 0; i < submitStadiums.size(); i++) {
                SubmitStadiumBean submitStadium = submitStadiums.get(i);
                View item;
                item = View.inflate(mContext, R.layout.item_coach_list3,null);
                LinearLayout coach_ll_container = item.findViewById(R.id.coach_ll_container);
                TextView coach_tv_stadium_date = item.findViewById(R.id.coach_tv_stadium_date);
                TextView coach_tv_stadium_no = item.findViewById(R.id.coach_tv_stadium_no);
                TextView tv_coach_limit = item.findViewById(R.id.coach_tv_limit);
                TextView tv_no_coach = item.findViewById(R.id.tv_no_coach);
                String date = AppUtils.toShortMonthDay(submitStadium.getRecordDate());
                // The end time is the slot's item time advanced by period minutes via
                // AppUtils.addMinutesToTime.
                String stadium_date = date+" "+submitStadium.getItem()+" ~ "+ AppUtils.addMinutesToTime(submitStadium.getItem(),period);
                coach_tv_stadium_date.setText("场馆："+stadium_date);
                coach_tv_stadium_no.setText("（"+submitStadium.getFieldName()+"）");
                // A needs-coach slot gets the required label in blue; any other slot gets the
                // optional label in orange.
                if(submitStadium.isNeedsCoach()){
                    tv_coach_limit.setText("必选");
                    tv_coach_limit.setTextColor(Color.parseColor("#3ea0fc"));
                }else{
                    tv_coach_limit.setText("可选");
                    tv_coach_limit.setTextColor(Color.parseColor("#feb000"));
                }
                // Same index pairing as in getData: the card for slot i lists coachList entry i.
                CoachBean coachBean = coachList.get(i);
                List<CoachBean.Coach> coachs = coachBean.getCoachs();
                // A slot with a null or empty coach list shows the no-coach text instead of the
                // tile row.
                if(coachs!=null&&coachs.size()>0){
                    tv_no_coach.setVisibility(View.GONE);
                    coach_ll_container.setVisibility(View.VISIBLE);
                    for (int j = 0; j < coachs.size(); j++) {
                        CoachBean.Coach  coach = coachs.get(j);
                        View coach1;
                        coach1 = View.inflate(mContext, R.layout.item_coach,null);
                        View item_fl_coach = coach1.findViewById(R.id.item_fl_coach);
                        ImageView item_iv_xuan = coach1.findViewById(R.id.item_iv_xuan);
                        TextView item_tv_coach_name = coach1.findViewById(R.id.item_tv_coach_name);
                        TextView item_tv_coach_type= coach1.findViewById(R.id.item_tv_coach_type);
                        TextView item_tv_coach_price = coach1.findViewById(R.id.item_tv_coach_price);
                        item_tv_coach_name.setText(coach.getCoachName());
                        item_tv_coach_type.setText(coach.getClassName());
                        item_tv_coach_price.setText("¥" + coach.getPrice()+"/时");
                        // Here a true usable flag marks the coach as blocked, because the same
                        // coach is picked in another slot at the same date and time. Such a tile
                        // gets the enable drawable and never shows the check mark.
                        if(coach.isUsable()){
                            item_fl_coach.setBackgroundResource(R.drawable.shape_coach_enable);
                            item_tv_coach_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_333_666));
                            item_tv_coach_type.setTextColor(ContextCompat.getColor(mContext, R.color.color_333_666));
                            item_tv_coach_price.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6809_704124));
                        }else{
                            item_tv_coach_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                            item_tv_coach_type.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                            item_tv_coach_price.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6809));
                            // Among unblocked coaches, only selected ones get the selected
                            // background and a visible check mark.
                            if(coach.isSelected()){
                                item_fl_coach.setBackgroundResource(R.drawable.shape_coach_selected);
                                item_iv_xuan.setVisibility(View.VISIBLE);
                            }else{
                                item_fl_coach.setBackgroundResource(R.drawable.shape_coach_unselected);
                            }
                        }
                        // Copies the loop index into a local that never changes, so the anonymous
                        // listener can capture it.
                        int slotIndex = i;
                        item_fl_coach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A blocked coach only gets the time-conflict toast; neither its
                                // selection nor the price changes.
                                if(coach.isUsable()){
                                    AppUtils.showToast(mContext,"时间冲突，不可选");
                                }else {
                                    if (!coach.isSelected()) {
                                        coach.setSelected(true);
                                        item_fl_coach.setBackgroundResource(R.drawable.shape_coach_selected);
                                        item_iv_xuan.setVisibility(View.VISIBLE);
                                        List<SubmitCoachBean> submitCoachBeans = submitStadiums.get(slotIndex).getCoachStr();
                                        // A slot may have no coach list yet. A new one is created
                                        // and stored back with setCoachStr so the addition is
                                        // kept.
                                        if(submitCoachBeans==null){
                                            submitCoachBeans = new ArrayList<>();
                                        }
                                        SubmitCoachBean submitCoachBean = new SubmitCoachBean();
                                        submitCoachBean.setCoachName(coach.getCoachName());
                                        submitCoachBean.setCoachId(coach.getCoachId());
                                        // The coach's price string is copied into the submit bean,
                                        // and updatePrice sums these strings rather than the coach
                                        // objects.
                                        submitCoachBean.setCoachPrice(coach.getPrice());
                                        submitCoachBean.setClassName(coach.getClassName());
                                        submitCoachBeans.add(submitCoachBean);
                                        submitStadiums.get(slotIndex).setCoachStr(submitCoachBeans);
                                        updatePrice();
                                        // Blocks this coach in every other slot that has the same
                                        // date and time. It then re-renders, which replaces the
                                        // tile views just changed above.
                                        updateUsable(coach,submitStadiums.get(slotIndex).getRecordDate(),submitStadiums.get(slotIndex).getItem());
                                    } else {
                                        coach.setSelected(false);
                                        item_fl_coach.setBackgroundResource(R.drawable.shape_coach_unselected);
                                        item_iv_xuan.setVisibility(View.GONE);
                                        // Removes every submit entry whose coachId equals this
                                        // coach's id from the slot's list.
                                        List<SubmitCoachBean> submitCoachBeans = submitStadiums.get(slotIndex).getCoachStr();
                                        if(submitCoachBeans!=null&&submitCoachBeans.size()>0) {
                                            for(int k = 0;k<submitCoachBeans.size();k++){
                                                if (submitCoachBeans.get(k).getCoachId().equals(coach.getCoachId())) {
                                                    submitCoachBeans.remove(k);
                                                }
                                            }
                                        }
                                        updatePrice();
                                        // Clears the block on this coach in all slots that share
                                        // the date and time, then re-renders.
                                        updateUsable(coach,submitStadiums.get(slotIndex).getRecordDate(),submitStadiums.get(slotIndex).getItem());
                                    }
                                }
                            }
                        });
                        coach_ll_container.addView(coach1);
                    }
                }else{
                    tv_no_coach.setVisibility(View.VISIBLE);
                    coach_ll_container.setVisibility(View.GONE);
                }
                mCoachListContainer.addView(item);
            }
        }
        // Runs after rendering so the totals include selections restored in getData, or show zero
        // when there are none.
        updatePrice();
    }

    /**
     * Sums the price of every chosen coach across all slots into coachPrice, then shows the total,
     * discounted when a discount is set.
     */
    private void updatePrice(){
        coachPrice = new BigDecimal("0");
        if(submitStadiums!=null&&submitStadiums.size()>0){
            for(int i = 0;i<submitStadiums.size();i++){
                List<SubmitCoachBean> coachBeans = submitStadiums.get(i).getCoachStr();
                if(coachBeans!=null&&coachBeans.size()>0){
                    for(SubmitCoachBean coach : coachBeans){
                        // Null or empty prices are skipped. Any other string must be numeric,
                        // because the BigDecimal constructor throws NumberFormatException
                        // otherwise.
                        if(coach.getCoachPrice()!=null && !coach.getCoachPrice().equals("")) {
                            coachPrice = coachPrice.add(new BigDecimal(coach.getCoachPrice()));
                        }
                    }
                }
            }
        }
        if(discountCoach!=null&&!"".equals(discountCoach)){
            //显示会员
            BigDecimal coachPriceReal =coachPrice.multiply(new BigDecimal(discountCoach));
            coach_member_price.setText("¥"+coachPriceReal.setScale(2, BigDecimal.ROUND_HALF_UP)+"元");
            coach_price.setVisibility(View.VISIBLE);
            coach_price.setText("¥"+coachPrice.setScale(2, BigDecimal.ROUND_HALF_UP)+"元");
            // Adds strike-through to the original-price view; the flag stays on that view's paint.
            coach_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            coach_member_price.setText("¥"+coachPrice.setScale(2, BigDecimal.ROUND_HALF_UP)+"元");
            coach_price.setVisibility(View.GONE);
        }
    }

    /**
     * Propagates a selection change to the same coach in every slot with a matching date (D) and
     * hour (H), then re-renders. getD and getH must be non-null, since equals is called on them.
     */
    private void updateUsable(CoachBean.Coach oprateCoach,String date,String time){
        for (CoachBean coachBean:coachList){
            if(coachBean.getD().equals(date)&& coachBean.getH().equals(time)){
                List<CoachBean.Coach> coachs = coachBean.getCoachs();
                for(CoachBean.Coach coach : coachs){
                    if(coach.getCoachId().equals(oprateCoach.getCoachId())){
                        if(oprateCoach.isSelected()){
                            // Coach entries that are themselves selected stay unblocked. The
                            // tapped slot's own entry is one of them, so only same-time copies
                            // elsewhere get blocked.
                            if(!coach.isSelected()){
                                coach.setUsable(true);
                            }
                        }else{
                            // On deselect, the block is cleared on every matching entry, including
                            // the tapped one.
                            coach.setUsable(false);
                        }
                    }
                }
            }
        }
        processData();
    }

    /**
     * Same propagation as updateUsable, but skips slots with a null coach list and does not
     * re-render. getData calls it while restoring earlier selections.
     */
    private void updateUsable_(CoachBean.Coach oprateCoach,String date,String time){
        for (CoachBean coachBean:coachList){
            if(coachBean.getD().equals(date)&& coachBean.getH().equals(time)){
                List<CoachBean.Coach> coachs = coachBean.getCoachs();
                if(coachs == null) continue;
                for(CoachBean.Coach coach : coachs){
                    if(coach.getCoachId().equals(oprateCoach.getCoachId())){
                        if(oprateCoach.isSelected()){
                            if(!coach.isSelected()){
                                coach.setUsable(true);
                            }
                        }else{
                            coach.setUsable(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false at the first slot that needs a coach but has a null or empty coach list, after
     * showing a toast; returns true when no such slot exists, including when there are no slots.
     */
    protected boolean checkData() {
        for(int i = 0;i<submitStadiums.size();i++) {
            SubmitStadiumBean submitStadium = submitStadiums.get(i);
            if(submitStadium.isNeedsCoach()){
                if(submitStadium.getCoachStr()==null ||submitStadium.getCoachStr().size()==0){
                    AppUtils.showToast(mContext, "请选择必选教练");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_coach);
        // mContext must be set before initView and getData, because the inflation, colour lookups
        // and toasts in the later methods use it.
        mContext = this;
        coach2 = new ArrayList<>();
        playgroundId = getIntent().getStringExtra("playgroundId");
        period = getIntent().getIntExtra("period",0);
        discountCoach = getIntent().getStringExtra("discountCoach");
        // Builds a fresh bean for each caller slot so edits here do not touch the caller's beans.
        if(StadiumSelectActivity.submitStadiums!=null&&StadiumSelectActivity.submitStadiums.size()>0){
            for (int i =0;i<StadiumSelectActivity.submitStadiums.size();i++){
                SubmitStadiumBean submitStadium = new SubmitStadiumBean();
                List<SubmitCoachBean> coach1 = new ArrayList<>();
                if(StadiumSelectActivity.submitStadiums.get(i).getCoachStr()!=null && StadiumSelectActivity.submitStadiums.get(i).getCoachStr().size()>0){
                    // addAll copies references into a new list: the SubmitCoachBean objects are
                    // shared, but adding to or removing from this list leaves the caller's list
                    // unchanged.
                    coach1.addAll(StadiumSelectActivity.submitStadiums.get(i).getCoachStr());
                }
                submitStadium.setCoachStr(coach1);
                submitStadium.setFieldId(StadiumSelectActivity.submitStadiums.get(i).getFieldId());
                submitStadium.setFieldName(StadiumSelectActivity.submitStadiums.get(i).getFieldName());
                submitStadium.setNeedsCoach(StadiumSelectActivity.submitStadiums.get(i).isNeedsCoach());
                submitStadium.setItem(StadiumSelectActivity.submitStadiums.get(i).getItem());
                submitStadium.setPrice(StadiumSelectActivity.submitStadiums.get(i).getPrice());
                submitStadium.setRecordDate(StadiumSelectActivity.submitStadiums.get(i).getRecordDate());
                submitStadium.setSpace_time_price_id(StadiumSelectActivity.submitStadiums.get(i).getSpace_time_price_id());
                submitStadium.setTime(StadiumSelectActivity.submitStadiums.get(i).getTime());

                submitStadiums.add(submitStadium);

                // Records the slot's date and start item in the same order as submitStadiums, so
                // the server's per-slot answer lines up by index.
                Coach2Bean coach = new Coach2Bean();
                coach.setD(StadiumSelectActivity.submitStadiums.get(i).getRecordDate());
                coach.setH(StadiumSelectActivity.submitStadiums.get(i).getItem());
                coach2.add(coach);
            }
        }

        // initView must run before getData, because the response callback fills
        // mCoachListContainer and the price views.
        initView();
        // Without a network connection the list stays empty, but confirm still works: it passes
        // only if no slot needs a coach.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }
}
