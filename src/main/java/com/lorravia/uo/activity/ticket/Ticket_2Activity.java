/*
 * Runs the ticket purchase screen for one event ticket id. getData posts the id, and a successful
 * reply reaches initData through the handler. initData builds the tab headers and an empty
 * selection list for each tab, and refreshTicketList shows the tickets and discount tiers of the
 * current tab. Item clicks and the plus/minus buttons change the shared TicketBaen objects, then
 * call showTicketNums and updatePrice. tabArray and selectedTabs share indexes, and selectedTab
 * picks the current one. The submit button sends the selection and the totals last written by
 * updatePrice on to TicketPayActivity.
 */
package com.lorravia.uo.activity.ticket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TicketSeasonAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TicketBaen;
import com.lorravia.uo.bean.TicketDiscountBaen;
import com.lorravia.uo.bean.TicketSeletedBaen;
import com.lorravia.uo.bean.TicketTabBaen;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.MyGridView;
import com.lorravia.uo.view.MyHScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买门票
 */
public class Ticket_2Activity extends BaseActivity {

    private LinearLayout tabContentLayout;
    private MyGridView ticketGridView;
    private LinearLayout ticketNumLayout;
    private LinearLayout discountLayout;
    private LinearLayout moreDiscountLayout;
    private LinearLayout moreDiscountTextLayout;
    /**
     * priceView shows the discounted total and ticket count, and originalPriceView shows the
     * undiscounted total struck through; updatePrice fills both.
     */
    private TextView priceView, originalPriceView, submitButton;
    private TextView oneDiscountText;
    private MyHScrollView tabScrollView;

    private SharedPreferences preferences;

    /**
     * Stays -1 until initData picks tab 0; it indexes tabArray and selectedTabs together, so
     * nothing may read those arrays through it before initData has run.
     */
    private int selectedTab = -1;
    private View selectedTabLine;
    private List<TicketTabBaen> tabs;
    /**
     * Discount tiers of the tab shown right now, reassigned on every refreshTicketList; the item
     * click, plus/minus and updatePrice handlers all read it.
     */
    private List<TicketDiscountBaen> discounts;
    /**
     * The server's tabs in reply order; each tab's list holds every ticket on offer in that tab.
     */
    private TicketTabBaen[] tabArray;
    /**
     * Parallel to tabArray, same index and name, but each list holds only the tickets the user
     * picked; they are the same TicketBaen objects as in tabArray, not copies.
     */
    private TicketTabBaen[] selectedTabs;
    /**
     * Counts for the rows built by the latest showTicketNums, one per selected ticket of the
     * current tab; it is replaced each time the rows are rebuilt.
     */
    private int[] ticketNums;

    /**
     * A new adapter is created on every refreshTicketList, so the one stored here is always for
     * the current tab.
     */
    private TicketSeasonAdapter ticketAdapter;

    // 门票id
    private String eventTicketId;
    private String ticketTitle;
    private String address;
    /**
     * Text totals written by updatePrice and sent as extras by bindSubmit; they stay null if
     * nothing has been priced yet.
     */
    private String totalNum, totalPrice, totalOriginalPrice;
    private TextView titleView;

    /**
     * Handler built while the activity is constructed, so it is bound to that thread's looper and
     * initData runs there; only message 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initData();
            }
        }

    };

    /**
     * Closes the screen; it takes a View so it has the form of a click handler.
     */
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_ticket2);
        preferences = MyApplication.getInstance().prefs;

        // The id may be missing; getData then shows a data error toast and never sends a request.
        eventTicketId = getIntent().getStringExtra("eventTicketId");

        initView();

        // With no network the request is skipped, tabs stay null and the screen stays empty apart
        // from the title.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }

        // The submit listener is bound even before data arrives; until then selectedTabs is null
        // and a click does nothing.
        bindSubmit();
    }

    private void initView() {
        titleView = findViewById(R.id.title);
        titleView.setText("购买门票");

        tabScrollView = findViewById(R.id.tab_layout);
        tabContentLayout = findViewById(R.id.tab_content_layout);
        ticketGridView = findViewById(R.id.mygridview);
        ticketNumLayout = findViewById(R.id.ticket_num_layout);
        discountLayout = findViewById(R.id.discount_layout);
        oneDiscountText = findViewById(R.id.one_discount_text);
        moreDiscountTextLayout = findViewById(R.id.more_discount_text_layout);
        moreDiscountLayout = findViewById(R.id.more_discount_layout);

        priceView = findViewById(R.id.item_tv_price);
        originalPriceView = findViewById(R.id.item_tv_original_price);
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the old
        // price is drawn crossed out.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPriceView.getPaint().setAntiAlias(true);

        submitButton = findViewById(R.id.ticket_tv_submit);

    }

    private void getData() {
        if (eventTicketId == null || "".equals(eventTicketId)) {
            AppUtils.showToast(this, "数据错误");
            return;
        }

        // The user id comes from the shared preferences key "id" and is sent as an empty string
        // when absent.
        PostRequest request = EasyHttp.post("getNormalTicketInfo.do")
                .params("eventTicketId", eventTicketId)
                .params("userId",preferences.getString("id",""));

        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty reply is dropped with no message to the user.
                if (TextUtils.isEmpty(response)) return;
                JSONObject jsonObject = null;
                // A reply that isn't valid JSON leaves jsonObject null, which leads to the request
                // failed toast below.
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    String status = jsonObject.optString("status");
                    // Only status "0" counts as success; any other status shows the server's msg
                    // text instead.
                    if (status.equals("0")) {//请求成功
                        JSONObject dataObject = null;
                        try {
                            dataObject = jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dataObject != null) {
                            // The tab list, with each tab's tickets and discount tiers, is read
                            // from the "tabSz" text field of data.
                            tabs = JSON.parseArray(dataObject.optString("tabSz"),
                                    TicketTabBaen.class);

                            ticketTitle = dataObject.optString("title");
                            address = dataObject.optString("address");
                            String orderType = dataObject.optString("orderType");
                            String dataId = dataObject.optString("dataId");

                            //分享参数
                            String shareLink = dataObject.optString("shareLink");
                            String shareTitle = dataObject.optString("shareTitle");
                            String shareContent = dataObject.optString("shareContent");
                            // Share and order values are stored under fixed keys for later reads;
                            // commit writes them before the call returns.
                            preferences.edit().putString("shareLink", shareLink)
                                    .putString("shareTitle", shareTitle)
                                    .putString("shareContent", shareContent)
                                    .putString("orderType", orderType)
                                    .putString("dataId", dataId)
                                    .commit();
                        }
                        // initData runs through the handler only when status is "0" and tabs
                        // has been parsed.
                        if (tabs != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } else {

                        Toast.makeText(Ticket_2Activity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showToast(Ticket_2Activity.this, "请求失败");
                }
            }
        });
    }

    /**
     * Must run once per load: it appends tab headers to tabContentLayout without clearing it, so a
     * second call would add a second set.
     */
    private void initData() {
        // 初始化tabs对象数组-如果当前tab有数据则有所选门票，否则没有门票
        tabArray = new TicketTabBaen[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            tabArray[i] = tabs.get(i);
        }

        // One empty selection tab per server tab with the same name, so selectedTabs[i] always
        // matches tabArray[i].
        selectedTabs = new TicketTabBaen[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            TicketTabBaen tab = new TicketTabBaen();
            tab.setName(tabs.get(i).getName());
            tab.setList(new ArrayList<TicketBaen>());
            selectedTabs[i] = tab;
        }

        // 动态生成中间的标签
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            // Each header gets its own index and underline view, captured by its click listener.
            final View tabView = LayoutInflater.from(this).inflate(
                    R.layout.item_ticket_tab_list, null);
            TextView nameView = tabView.findViewById(R.id.item_name);
            final View lineView = tabView.findViewById(R.id.item_line);
            nameView.setText(tabs.get(i).getName());
            if (i == 0) {
                // 如果是第一个元素则进行默认选择
                lineView.setVisibility(View.VISIBLE);
                selectedTab = i;
                selectedTabLine = lineView;
            }
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The underlines swap only when a different tab is tapped; tapping the current
                    // tab still rebuilds its list.
                    if (selectedTab != index) {
                        lineView.setVisibility(View.VISIBLE);
                        selectedTabLine.setVisibility(View.INVISIBLE);
                    }
                    selectedTab = index;
                    selectedTabLine = lineView;
                    refreshTicketList();
                }
            });
            tabContentLayout.addView(tabView);
        }

        // 刷新门票列表
        refreshTicketList();
    }

    /**
     * 刷新门票列表
     */
    private void refreshTicketList() {
        // With zero tabs selectedTab stays -1, and this guard keeps the array lookups below from
        // running.
        if (tabArray != null && tabArray.length > 0) {


            // 获取当前tab的折扣活动
            discounts = tabArray[selectedTab].getRateArray();
            // When the current tab has no discounts, discountLayout is hidden.
            if (discounts != null && discounts.size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                // 设置折扣文字
                oneDiscountText.setText(discounts.get(0).getTicketNum() + "张"
                        + formatRate(discounts.get(0).getRate()) + "折");
                // 设置折扣文字
                if (discounts.size() > 1) {
                    moreDiscountLayout.setVisibility(View.VISIBLE);
                    // Old extra tier texts are removed first, so switching tabs doesn't pile up
                    // texts from the last tab.
                    moreDiscountTextLayout.removeAllViews();
                    for (int i = 1; i < discounts.size(); i++) {
                        TicketDiscountBaen discount = discounts.get(i);
                        TextView textView = new TextView(this);
                        // The last tier's text says "以上" (or more), since the tier lookups use its
                        // rate for any count above its ticketNum.
                        if (i == discounts.size() - 1) {
                            textView.setText(discount.getTicketNum() + "张以上"
                                    + formatRate(discount.getRate()) + "折");
                        } else {
                            textView.setText(discount.getTicketNum() + "张"
                                    + formatRate(discount.getRate()) + "折");
                        }
                        textView.setTextColor(getResources().getColor(
                                R.color.color_666));
                        textView.setTextSize(14);
                        moreDiscountTextLayout.addView(textView);
                    }
                } else {
                    moreDiscountLayout.setVisibility(View.GONE);
                    moreDiscountTextLayout.removeAllViews();
                }
            } else {
                // moreDiscountLayout is left as it was, but it sits inside this hidden layout.
                discountLayout.setVisibility(View.GONE);
            }

            // The adapter gets the tab's full list and its selection list; a tap below toggles a
            // ticket between them.
            ticketAdapter = new TicketSeasonAdapter(
                    tabArray[selectedTab].getList(),
                    selectedTabs[selectedTab].getList(), this);
            ticketGridView.setAdapter(ticketAdapter);

            // 单个选择门票
            ticketGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // 判断当前是点击事件是选择还是取消
                            if (TicketSeasonAdapter.selectedMap.get(position)) {
                                // 如果当前已经被选中则进行取消选择
                                TicketSeasonAdapter.selectedMap.put(position,
                                        false);
                                // Removes by object from the selection list; this works because
                                // the same object was added from tabArray.
                                selectedTabs[selectedTab].getList().remove(
                                        tabArray[selectedTab].getList().get(
                                                position));
                            } else {
                                TicketSeasonAdapter.selectedMap
                                        .put(position, true);
                                // Selecting (or selecting again) resets the shared ticket object's
                                // count to 1.
                                tabArray[selectedTab].getList().get(position)
                                        .setNum(1);

                                // 设置门票的折扣
                                if (discounts != null && discounts.size() > 0) {

                                    // A ticket's starting discount is the first tier's rate, or
                                    // "1" (no discount) when the tab has no tiers or that rate is
                                    // missing.
                                    if (discounts.get(0) == null || discounts.get(0).getRate() == null) {
                                        tabArray[selectedTab].getList().get(position).setDiscount("1");
                                    } else {
                                        tabArray[selectedTab].getList().get(position)
                                                .setDiscount(discounts.get(0).getRate());
                                    }
                                } else {
                                    tabArray[selectedTab].getList().get(position).setDiscount("1");
                                }
                                selectedTabs[selectedTab].getList().add(
                                        tabArray[selectedTab].getList().get(
                                                position));
                            }

                            // Redraws the grid, then rebuilds the count rows and the totals from
                            // the new selection.
                            ticketAdapter.notifyDataSetChanged();
                            // 刷新选择的门票数量
                            showTicketNums();
                            updatePrice();

                        }
                    });

            // 刷新选择的门票数量
            showTicketNums();
            updatePrice();

        }
    }

    /**
     * Turns a fraction rate into the tenths scale used before "折": "0.8" gives 8.0, shown as
     * "8.0". A rate that is not a number throws.
     */
    private String formatRate(String rate) {

        return String.valueOf(Double.valueOf(rate) * 10);
    }

    /**
     * 显示选择门票的数量，日期，时间
     */
    private void showTicketNums() {
        // With nothing picked in the current tab, a single empty count row is shown in place of
        // the list.
        if (selectedTabs[selectedTab].getList().size() == 0) {
            ticketNumLayout.removeAllViews();
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_ticket_num, null);

            ticketNumLayout.addView(view);
        } else {
            ticketNums = new int[selectedTabs[selectedTab].getList().size()];
            ticketNumLayout.removeAllViews();

            for (int i = 0; i < selectedTabs[selectedTab].getList().size(); i++) {
                final int index = i;
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_ticket_num, null);
                TextView dateView = view.findViewById(R.id.item_date);
                TextView timeView = view.findViewById(R.id.item_time);
                final TextView numView = view.findViewById(R.id.item_num);
                TextView minusView = view.findViewById(R.id.item_num_minus);
                TextView addView = view.findViewById(R.id.item_num_add);

                // Each row starts from the count stored on its ticket, so counts survive tab
                // switches and list rebuilds.
                ticketNums[index] = selectedTabs[selectedTab].getList()
                        .get(index).getNum();
                TicketBaen ticket = selectedTabs[selectedTab].getList().get(
                        index);

                String ticketType = ticket.ticketType;
                // Type "4" tickets show a start—end span in short month-day form; all others show
                // only the start date in slash form.
                if (ticketType != null && ticketType.equals("4")) {    //区间
                    String startDate = AppUtils
                            .toShortMonthDay(ticket.getTicketUseStartDate());
                    String endDate = AppUtils
                            .toShortMonthDay(ticket.getTicketUseEndDate());
                    String date = startDate + "—" + endDate;
                    dateView.setText(date);

                } else {
                    String date = AppUtils
                            .toSlashDate(ticket.getTicketUseStartDate());
                    dateView.setText(date);
                }

                String timer = ticket.getTicketUseTime();

                timeView.setText(timer);

                numView.setText(ticketNums[index] + "");

                minusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count cannot drop below 1; to remove a ticket the user taps it in
                        // the grid.
                        int num = ticketNums[index];
                        if (num <= 1) {
                            Toast.makeText(Ticket_2Activity.this, "购买数量必须大于0",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 设置门票减数量要的折扣
                            ticketNums[index]--;
                            String rate = "1";
                            numView.setText(ticketNums[index] + "");
                            if (discounts != null && discounts.size() > 0) {
                                // Tier lookup: an exact ticketNum match takes that tier's rate; a
                                // count above the last tier's ticketNum takes the last rate;
                                // anything else stays "1". With tiers 2→0.9 and 5→0.8, a count of
                                // 2 gives 0.9, 4 gives 1 and 7 gives 0.8.
                                for (int i = 0; i < discounts.size(); i++) {
                                    if (ticketNums[index] == discounts.get(i)
                                            .getTicketNum()) {
                                        rate = discounts.get(i).getRate();
                                    } else if (ticketNums[index] > discounts
                                            .get(discounts.size() - 1)
                                            .getTicketNum()) {
                                        rate = discounts.get(discounts.size() - 1)
                                                .getRate();
                                    }
                                }
                            }
                            // Writes to the shared ticket object, so the tab's full list sees the
                            // new count too.
                            selectedTabs[selectedTab].getList().get(index)
                                    .setNum(ticketNums[index]);
                            selectedTabs[selectedTab].getList().get(index)
                                    .setDiscount(rate);

                            updatePrice();
                        }
                    }
                });

                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置门票加数量要的折扣
                        ticketNums[index]++;
                        numView.setText(ticketNums[index] + "");
                        String rate = "1";
                        if (discounts != null && discounts.size() > 0) {
                            for (int i = 0; i < discounts.size(); i++) {
                                if (ticketNums[index] == discounts.get(i)
                                        .getTicketNum()) {
                                    rate = discounts.get(i).getRate();
                                } else if (ticketNums[index] > discounts
                                        .get(discounts.size() - 1)
                                        .getTicketNum()) {
                                    rate = discounts.get(discounts.size() - 1)
                                            .getRate();
                                }
                            }
                        }

                        selectedTabs[selectedTab].getList().get(index)
                                .setNum(ticketNums[index]);
                        selectedTabs[selectedTab].getList().get(index)
                                .setDiscount(rate);
                        updatePrice();
                    }
                });

                ticketNumLayout.addView(view);
            }
        }
    }


    /**
     * 跳转到支付页面
     */
    private void bindSubmit() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TicketSeletedBaen> list = new ArrayList<>();
                // The shared tab list is reset on each tap, even when nothing is picked or data
                // never loaded.
                MyApplication.ticketTabs = new ArrayList<>();
                if (selectedTabs != null && selectedTabs.length > 0) {

                    for (int i = 0; i < selectedTabs.length; i++) {
                        // Only named tabs with at least one pick go to MyApplication.ticketTabs;
                        // each copy shares the original selection list and takes pageNum and
                        // discount as updatePrice last stored them.
                        if (selectedTabs[i].getName() != null
                                && selectedTabs[i].getList().size() > 0) {
                            TicketTabBaen tab = new TicketTabBaen();
                            tab.setName(selectedTabs[i].getName());
                            tab.setPageNum(selectedTabs[i].getPageNum());
                            tab.setDiscount(selectedTabs[i].getDiscount());
                            if (selectedTabs[i].getList().size() > 0) {
                                tab.setList(selectedTabs[i].getList());
                            }
                            MyApplication.ticketTabs.add(tab);

                        }

                        // Every picked ticket, from every tab, becomes one entry of price/num id
                        // and count for the payment screen.
                        for (int j = 0; j < selectedTabs[i].getList().size(); j++) {
                            TicketBaen ticket = selectedTabs[i].getList().get(
                                    j);
                            TicketSeletedBaen ticketSeleted = new TicketSeletedBaen();
                            ticketSeleted.setTicketPriceAndNumId(ticket
                                    .getTicketPriceAndNumId());
                            ticketSeleted.setYuDingNum(ticket.getNum());
                            list.add(ticketSeleted);
                        }
                    }

                    if (list.size() > 0) {
                        // 把list转成json字符串，跳转到TicketPayActivity
                        String jsonStr = JSON.toJSONString(list);
                        Intent intent = new Intent(Ticket_2Activity.this,
                                TicketPayActivity.class);
                        intent.putExtra("eventTicketId", eventTicketId);
                        intent.putExtra("changCiNumJsonStr", jsonStr);
                        intent.putExtra("ticketTitle", ticketTitle);
                        intent.putExtra("address", address);
                        intent.putExtra("total_num", totalNum);
                        intent.putExtra("total_price", totalPrice);
                        intent.putExtra("total_original_price",
                                totalOriginalPrice);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Ticket_2Activity.this, "请选择购买的场次",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Exact decimal product of price × count × discount, where scales add. Example: "12.50", 3,
     * "0.9" gives 37.50 × 0.9 = 33.750. Text that is not a number throws NumberFormatException.
     */
    public static BigDecimal multiplyPrice(String price, int count, String discount) {
        BigDecimal p = new BigDecimal(price);
        BigDecimal n = new BigDecimal(count);
        BigDecimal d = new BigDecimal(discount);

        return p.multiply(n).multiply(d);
    }

    /**
     * 更新各种Text的信息
     */
    public void updatePrice() {

        // Only the empty-array case falls through to the zero display; before initData,
        // selectedTabs is null.
        if (selectedTabs != null && selectedTabs.length > 0) {
            BigDecimal price, originalPrice, subTotalPrice, subOriginalPrice;
            price = new BigDecimal("0");
            originalPrice = new BigDecimal("0");
            int num = 0, subTotalNum;
            String discount = "1";
            for (int i = 0; i < selectedTabs.length; i++) {
                // Each tab is priced on its own: the tab's total count picks one rate from its own
                // tiers, and that rate is applied to the tab's whole subtotal, not to each
                // ticket's stored discount.
                discount = "1";
                subTotalPrice = new BigDecimal("0");
                subOriginalPrice = new BigDecimal("0");
                subTotalNum = 0;
                for (int j = 0; j < selectedTabs[i].getList().size(); j++) {
                    TicketBaen ticket = selectedTabs[i].getList().get(j);
                    subTotalNum = subTotalNum + ticket.getNum();
                    // Both running sums use list price times count with a discount of "1"; the tab
                    // discount is applied after the loop.
                    subTotalPrice = subTotalPrice
                            .add(multiplyPrice(ticket.getTicketOriginPrice(),
                                    ticket.getNum(), "1"));
                    subOriginalPrice = subOriginalPrice
                            .add(multiplyPrice(ticket.getTicketOriginPrice(),
                                    ticket.getNum(), "1"));

                }
                // 获取tabbaen折扣活动
                List<TicketDiscountBaen> ticketRates = tabArray[i]
                        .getRateArray();

                // 选择的门票折扣
                if (ticketRates != null && ticketRates.size() > 0) {
                    for (int j = 0; j < ticketRates.size(); j++) {

                        if (subTotalNum == ticketRates.get(j).getTicketNum()) {
                            discount = ticketRates.get(j).getRate();
                        } else if (subTotalNum > ticketRates
                                .get(ticketRates.size() - 1).getTicketNum()) {
                            discount = ticketRates.get(ticketRates.size() - 1)
                                    .getRate();

                        }
                    }
                }

                // Example: two picked tickets priced "50", count 1 each, and tiers 2→"0.9": the
                // subtotal is 100, the count 2 matches, so 90.0 is added while 100 goes to the
                // original total.
                subTotalPrice = subTotalPrice.multiply(new BigDecimal(discount));
                num = num + subTotalNum;
                price = price.add(subTotalPrice);
                originalPrice = originalPrice.add(subOriginalPrice);

            }

            totalNum = num + "";
            totalPrice = String.valueOf(price);
            totalOriginalPrice = String.valueOf(originalPrice);

            // The totals are compared as text, so equal amounts written with different scales
            // count as different and show the struck-through price.
            if (totalPrice.equals(totalOriginalPrice)) {
                originalPriceView.setText("");

            } else {
                originalPriceView.setText("¥" + originalPrice);
            }
            // Shown as price, slash and count, e.g. "¥90.0/2张".
            priceView.setText("¥" + price + "/" + totalNum + "张");

            // 计算当前门票组的价格在列表中更新即可
            subTotalPrice = new BigDecimal("0");
            subOriginalPrice = new BigDecimal("0");
            subTotalNum = 0;

            // Prices the current tab again, only to store its count and tier rate on its selection
            // tab; other tabs keep the values from the last time they were current.
            for (int j = 0; j < selectedTabs[selectedTab].getList().size(); j++) {
                TicketBaen ticket = selectedTabs[selectedTab].getList().get(j);
                subTotalNum = subTotalNum + ticket.getNum();
                subTotalPrice = subTotalPrice.add(multiplyPrice(ticket
                        .getTicketOriginPrice(), ticket.getNum(), "1"));
                subOriginalPrice = subOriginalPrice.add(multiplyPrice(ticket
                        .getTicketOriginPrice(), ticket.getNum(), "1"));

            }
            discount = "1";
            // 选择的门票折扣
            if (discounts != null && discounts.size() > 0) {
                for (int j = 0; j < discounts.size(); j++) {

                    if (subTotalNum == discounts.get(j).getTicketNum()) {
                        discount = discounts.get(j).getRate();
                    } else if (subTotalNum > discounts.get(discounts.size() - 1)
                            .getTicketNum()) {
                        discount = discounts.get(discounts.size() - 1).getRate();

                    }
                }
            }
            // pageNum and discount set here are the values bindSubmit copies into
            // MyApplication.ticketTabs.
            selectedTabs[selectedTab].setPageNum(subTotalNum);
            selectedTabs[selectedTab].setDiscount(discount);

            subTotalPrice = subTotalPrice.multiply(new BigDecimal(discount));

        } else {
            totalNum = "";
            totalPrice = "";
            totalOriginalPrice = "";
            // Without loaded tabs the display shows zero and the totals become empty strings.
            priceView.setText("¥0/0张");
            originalPriceView.setText("");
        }
    }

    @Override
    public void onPause() {
        // Umeng analytics onPause and onResume are paired with this activity's lifecycle, so each
        // resume has a matching pause.
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }
}
