/*
 * One test binds two ExchangeVoucherBeans through VoucherAdapter. It checks that rule and date get
 * fixed prefixes and that fromDesc goes into a tip hidden by default. Clicking a row's arrow shows
 * the tip and item_xuxian and swaps in the up arrow, and a second click hides both and restores
 * the down arrow. Both rows stay inflated side by side to show that the fold state belongs to one
 * row only.
 */
package com.lorravia.uo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.ExchangeVoucherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The exchanged-vouchers list: a row's arrow folds its tip out and back in. */
@RunWith(RobolectricTestRunner.class)
public class VoucherAdapterTest {

    @Test
    public void arrowFoldsTheTipOutAndIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ExchangeVoucherBean> vouchers = new ArrayList<>();
        for (String title : new String[]{"满100减10", "满200减30"}) {
            ExchangeVoucherBean v = new ExchangeVoucherBean();
            v.setTitle(title);
            v.setRule("场地预订");
            v.setUseTime("2025-01-01");
            v.setFromDesc("积分兑换");
            vouchers.add(v);
        }
        VoucherAdapter adapter = new VoucherAdapter(vouchers, activity);
        ListView parent = new ListView(activity);
        View row0 = adapter.getView(0, null, parent);
        // Each row is inflated from a null convertView, so the two rows are separate views and a
        // change to one cannot show up through the other.
        View row1 = adapter.getView(1, null, parent);

        // The adapter prepends the label with an ASCII colon and no space.
        assertEquals("使用规则:场地预订", ((TextView) row0.findViewById(R.id.item_rule)).getText().toString());
        assertEquals("使用日期:2025-01-01", ((TextView) row0.findViewById(R.id.item_date)).getText().toString());
        TextView tip = row0.findViewById(R.id.item_tip);
        ImageView arrow = row0.findViewById(R.id.item_arrow);
        assertEquals("积分兑换", tip.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());

        arrow.performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, row0.findViewById(R.id.item_xuxian).getVisibility());
        // The arrow image is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.arrow_up_black, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // the other row stays folded
        assertEquals(View.GONE, row1.findViewById(R.id.item_tip).getVisibility());

        arrow.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.GONE, row0.findViewById(R.id.item_xuxian).getVisibility());
        assertEquals(R.drawable.arrow_down_black, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
