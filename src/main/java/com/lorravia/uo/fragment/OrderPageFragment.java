/*
 * Shows one reservation record as a time, a title and up to two action texts, chosen from the
 * record's order type and light flag. The record comes from newInstance, and initViews renders it
 * when onCreateView inflates the layout; bindRecord can later render a new record into the same
 * views. When no action texts are shown, the whole page opens the order detail screen. Otherwise
 * the open-door text opens the order detail screen and the open-light text opens the light payment
 * screen, both with the order's main id. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.OrderDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumLightPayActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.ReserveRecordBean;
import com.umeng.analytics.MobclickAgent;

public final class OrderPageFragment extends BaseFragment implements View.OnClickListener {

    private static final String contentKey = "OrderPageFragment:Content";
    protected static final String pageName = "OrderPageFragment";
    /**
     * Host activity from onAttach, used to start every screen in this class.
     */
    private Context context;
    private View rootView;
    private TextView timeText, titleText, openDoorText, openLightText;

    /**
     * Set by newInstance and bindRecord; it is not saved in the bundle, so a recreated fragment
     * has it as null. initViews then leaves the views empty.
     */
    private ReserveRecordBean record;

    /**
     * 初始化布局
     */
    private void initViews() {
        timeText = (TextView)rootView.findViewById(R.id.order_time_tv);
        titleText = (TextView)rootView.findViewById(R.id.order_title_tv);
        openDoorText = (TextView)rootView.findViewById(R.id.order_open_door_tv);
        openLightText = (TextView)rootView.findViewById(R.id.order_open_light_tv);
        // The listeners are set even when these texts end up hidden; onClick returns early while
        // record is null.
        openDoorText.setOnClickListener(this);
        openLightText.setOnClickListener(this);
        // With a null record nothing is filled in and no listener is set on rootView.
        if (record != null) {
            timeText.setText(record.getTime());
            titleText.setText(record.getName());
            // Only order type "14" reaches the light checks; an empty, null or other type hides
            // both texts and makes the whole page a link.
            if (!TextUtils.isEmpty(record.getOrderType()) && record.getOrderType().equals("14")) {
                //球场订单
                if (record.getNeedLight() != null && record.getNeedLight().equals("-1")) {
                    //无需灯光
                    openDoorText.setVisibility(View.GONE);
                    // With both texts gone, a click on rootView is the only way to the detail
                    // screen.
                    openLightText.setVisibility(View.GONE);

                    rootView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderId", record.getOrderMainId());
                            context.startActivity(intent);
                        }
                    });
                } else if (record.getNeedLight() != null && record.getNeedLight().equals("1")) {
                    //需要灯光且已缴费
                    openDoorText.setVisibility(View.VISIBLE);
                    // One text covers both actions here, and onClick sends it to the order detail
                    // screen.
                    openDoorText.setText("开门开灯");
                    openLightText.setVisibility(View.GONE);
                } else {
                    //需要灯光未缴费
                    openDoorText.setText("开门");
                    // Any needLight other than "-1" or "1", null included, lands in this branch
                    // and offers both texts.
                    openLightText.setVisibility(View.VISIBLE);
                    openLightText.setText("开灯");
                }
            } else {
                openDoorText.setVisibility(View.GONE);
                openLightText.setVisibility(View.GONE);

                rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderId", record.getOrderMainId());
                        context.startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * 初始化Fragment
     * @param record 订单记录
     */
    public static OrderPageFragment newInstance(ReserveRecordBean record) {

        // The record is kept as given and rendered later, when onCreateView calls initViews.
        OrderPageFragment fragment = new OrderPageFragment();

        fragment.record = record;

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Re-renders the views from bean with the same rules as initViews. It must run after
     * onCreateView. The click listener on rootView uses bean, and bean also becomes record, which
     * onClick for the two buttons uses.
     */
    public void bindRecord(final ReserveRecordBean bean) {
        // A null bean leaves the views and record unchanged.
        if (bean != null) {
            record = bean;
            timeText.setText(bean.getTime());
            titleText.setText(bean.getName());

            if (!TextUtils.isEmpty(bean.getOrderType()) && bean.getOrderType().equals("14")) {
                //球场订单
                if (bean.getNeedLight() != null && bean.getNeedLight().equals("-1")) {
                    //无需灯光
                    openDoorText.setVisibility(View.GONE);
                    openLightText.setVisibility(View.GONE);

                    // A listener is added only in the branches that hide both texts; the other
                    // branches leave any listener already on rootView in place.
                    rootView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderId", bean.getOrderMainId());
                            context.startActivity(intent);
                        }
                    });
                } else if (bean.getNeedLight() != null && bean.getNeedLight().equals("1")) {
                    //需要灯光且已缴费
                    openDoorText.setVisibility(View.VISIBLE);
                    openDoorText.setText("开门开灯");
                    openLightText.setVisibility(View.GONE);
                } else {
                    //需要灯光未缴费
                    openDoorText.setVisibility(View.VISIBLE);
                    // Any needLight other than "-1" or "1", null included, shows both texts: "开门"
                    // leads to order detail, "开灯" to light payment.
                    openDoorText.setText("开门");
                    openLightText.setVisibility(View.VISIBLE);
                    openLightText.setText("开灯");
                }
            } else {
                openDoorText.setVisibility(View.GONE);
                openLightText.setVisibility(View.GONE);

                rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderId", bean.getOrderMainId());
                        context.startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Guards both texts until a record has been set by newInstance or bindRecord.
        if (record == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_open_door_tv:
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", record.getOrderMainId());
                context.startActivity(intent);
                break;
            case R.id.order_open_light_tv:
                // The light text opens the payment screen with the order's main id.
                intent = new Intent(context, StadiumLightPayActivity.class);
                intent.putExtra("orderId", record.getOrderMainId());
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching; initViews then renders record into the new views.
        rootView = inflater.inflate(R.layout.fragment_order_page, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(pageName);

    }
}
