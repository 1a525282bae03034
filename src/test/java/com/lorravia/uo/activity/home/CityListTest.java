/*
 * Opens the city list from the venues tab and checks picking a hot city, a listed city and a
 * recent city. Each pick must reach three places: the "selectcity" pref, the venues tab's city
 * label and the next queryPgInfoListData request. The list's adapter puts header rows before the
 * cities: location, hot and, once a city has been picked, recent, then the twelve cities of the
 * china_city database. setUp answers the hot regions with two cities, opens MainActivity and
 * switches to the venues tab; lastCity reads the city from the recorded requests.
 */
package com.lorravia.uo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choose a city from the city list (china_city database), with hot and recent cities. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // The hot regions carry the 市 suffix; after a pick the pref, the label and the request all
        // hold "广州" without it.
        StandIn.answer("hotRegion.do", "{\"status\":\"0\",\"data\":[{\"region_name\":\"广州市\"},{\"region_name\":\"杭州市\"}]}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        // The venues tab must be shown before stadiu_city_tv is tapped.
        main.findViewById(R.id.btn_stadium).performClick();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        StandIn.answer("hotRegion.do", null);
    }

    /** Taps the venues tab's city and opens the city list it starts. */
    private CityListActivity openCityList() {
        main.findViewById(R.id.stadiu_city_tv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, next).setup().get();
        StandIn.settle();
        return cities;
    }

    /** The grid of the list's header at position. */
    private static GridView grid(ListView list, int header) {
        // Each call builds the header row afresh with no convertView, so the grid returned is new;
        // tapping it fires the item listener the adapter gave it.
        return list.getAdapter().getView(header, null, list).findViewById(R.id.gv_city_hot);
    }

    private static void tap(GridView grid, int position) {
        // Taps with the cell view built for that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.stadiu_city_tv)).getText().toString();
    }

    private static String lastCity() {
        // Every request is scanned in order and the last match is kept, so the result is the city
        // of the latest venue query, or null if none was sent.
        String city = null;
        for (StubServer.Request r : StandIn.server().requests()) {
            if (r.path().endsWith("queryPgInfoListData.do")) {
                city = r.params().get("cityName");
            }
        }
        return city;
    }

    @Test
    public void chooseHotCityThenRecentCity() {
        CityListActivity cities = openCityList();
        ListView list = cities.findViewById(R.id.city_list);
        // location header, hot cities, then the database's twelve cities
        assertEquals(2 + 12, list.getAdapter().getCount());
        GridView hot = grid(list, 1);
        assertEquals(2, hot.getAdapter().getCount());
        tap(hot, 0);
        // A pick closes the list.
        assertTrue(cities.isFinishing());
        StandIn.settle();
        assertEquals("广州", MyApplication.getInstance().prefs.getString("selectcity", ""));
        assertEquals("广州", header());
        assertEquals("广州", lastCity());

        // the next visit lists the city as recent; a tap on a city of the list also becomes recent
        cities = openCityList();
        list = cities.findViewById(R.id.city_list);
        // Three headers now: location, hot and recent.
        assertEquals(3 + 12, list.getAdapter().getCount());
        GridView recent = grid(list, 2);
        assertEquals(1, recent.getAdapter().getCount());
        list.performItemClick(null, 3 + 6, 0);   // 上海, seventh by pinyin
        StandIn.settle();
        assertEquals("上海", header());
        cities = openCityList();
        list = cities.findViewById(R.id.city_list);
        recent = grid(list, 2);
        assertEquals(2, recent.getAdapter().getCount());
        // Recent holds 上海 then 广州, newest first after picking 广州 and then 上海, so position 1 brings
        // back 广州.
        tap(recent, 1);
        StandIn.settle();
        assertEquals("广州", header());
    }

    @Test
    public void tappingAHeaderRowPicksNoCity() {
        CityListActivity cities = openCityList();
        ((ListView) cities.findViewById(R.id.city_list)).performItemClick(null, 0, 0);
        assertFalse(cities.isFinishing());
    }

    @Test
    public void touchingALetterMovesTheListToItsCities() {
        CityListActivity cities = openCityList();
        ListView list = cities.findViewById(R.id.city_list);
        View letters = cities.findViewById(R.id.cityLetterListView);
        // The bar is split into 27 equal bands; "C" is band 3, which spans 3/27 to 4/27 of the
        // height, so 3.5/27 is its middle.
        float y = letters.getHeight() * 3.5f / 27;   // "C" of "#", "A" … "Z"
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        StandIn.settle();
        // The first visible row is now 成都, the first city under C.
        assertEquals("成都", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void searchFiltersByPinyinInitialsOrChineseName() {
        CityListActivity cities = openCityList();
        ListView list = cities.findViewById(R.id.city_list);
        EditText search = cities.findViewById(R.id.search_edt);
        search.setText("sz");
        assertEquals(2 + 2, list.getAdapter().getCount());   // 深圳, 苏州 under the headers
        search.setText("杭");
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("杭州", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.name)).getText().toString());
        // Only the two headers stay when nothing matches, and clearing the search brings back all
        // twelve cities.
        search.setText("xx");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("");
        assertEquals(2 + 12, list.getAdapter().getCount());
    }
}
