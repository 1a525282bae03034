/*
 * Robolectric tests for the vouchers list opened from the "me" tab and the exchange list opened
 * from its header, each run against replies canned through StandIn. The user id "1001" that both
 * requests must carry is expected to be the one left signed in by MyTestSupport.logIn in setUp.
 */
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

/** The vouchers list from the "me" tab and the exchange list. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("userHoldCashCouponList.do", null);
        StandIn.answer("vouchers.do", null);
    }

    @Test
    public void vouchersListedThenExchangeListShowsError() {
        // rowCount 1 with a single userHoldVos entry, so the list adapter must end up with exactly
        // one row.
        StandIn.answer("userHoldCashCouponList.do", "{\"status\":\"0\",\"data\":{\"rowCount\":1,\"userHoldVos\":[{\"id\":\"5\","
                + "\"cashCouponName\":\"订场券\",\"amount\":\"20\"}]}}");
        // Status 1 with an empty msg: the exchange screen is expected to show its no-data layout
        // instead of a list.
        StandIn.answer("vouchers.do", "{\"status\":\"1\",\"msg\":\"\"}");
        MainActivity main = MyTestSupport.meTab();
        VouchersActivity vouchers = MyTestSupport.tap(main, R.id.my_voucher_layout, VouchersActivity.class);
        assertEquals("1001", StandIn.sent("/userHoldCashCouponList.do").params().get("userId"));
        assertEquals(1, ((ListView) vouchers.findViewById(R.id.list_view)).getAdapter().getCount());

        ExchangeVouchersActivity exchange = MyTestSupport.tap(vouchers, R.id.header_rigth, ExchangeVouchersActivity.class);
        assertEquals("1001", StandIn.sent("/vouchers.do").params().get("userId"));
        assertEquals(android.view.View.VISIBLE, exchange.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // A non-zero status makes the vouchers screen show the server's msg as a toast.
        StandIn.answer("userHoldCashCouponList.do", "{\"status\":\"2\",\"msg\":\"用户不存在\"}");
        MainActivity main = MyTestSupport.meTab();
        MyTestSupport.tap(main, R.id.my_voucher_layout, VouchersActivity.class);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
