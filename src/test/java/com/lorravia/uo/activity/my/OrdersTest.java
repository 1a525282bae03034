package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: orders listed by type from the "me" tab, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("toMyOrderList.do", null);
        StandIn.answer("orderDetail.do", null);
    }

    @Test
    public void unpaidOrdersListedAndDetailOpened() {
        StandIn.answer("toMyOrderList.do", "{\"status\":\"0\",\"data\":[{\"orderId\":\"88\",\"orderNo\":\"O1\",\"orderType\":\"3\","
                + "\"orderName\":\"3号场 14:00-16:00\",\"orderTitleName\":\"南山网球中心\",\"orderCreateTime\":\"2026-12-13 10:00:00\","
                + "\"orderPayAmount\":\"160.00\",\"orderPayStatus\":\"5\"}]}");
        StandIn.answer("orderDetail.do", "{\"status\":\"1\",\"msg\":\"订单不存在\"}");
        MainActivity main = MyTestSupport.meTab();
        NewOrderActivity orders = MyTestSupport.tap(main, R.id.my_rl_payment, NewOrderActivity.class);
        assertEquals("1", MyTestSupport.sent("/toMyOrderList.do").params().get("orderStatus"));
        ListView list = orders.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        String row = MyTestSupport.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("南山网球中心") && row.contains("¥160.00") && row.contains("已消费"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyTestSupport.follow(orders, OrderDetailActivity.class);
        assertEquals("88", MyTestSupport.sent("/orderDetail.do").params().get("orderId"));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListShowsServerMessage() {
        StandIn.answer("toMyOrderList.do", "{\"status\":\"1000\",\"msg\":\"暂无订单\"}");
        MainActivity main = MyTestSupport.meTab();
        NewOrderActivity orders = MyTestSupport.tap(main, R.id.my_ll_all_order, NewOrderActivity.class);
        assertEquals("0", MyTestSupport.sent("/toMyOrderList.do").params().get("orderStatus"));
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
    }
}
