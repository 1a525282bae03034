/*
 * Drives the venues tab of MainActivity through Robolectric. setUp builds the main screen,
 * switches to the venues tab and clears its started intents and recorded requests, so each test
 * starts from the same state. Each test opens SearchActivity or MyMapActivity from the intent that
 * MainActivity or its StadiumFragment started. It sets canned JSON per endpoint with
 * StandIn.answer and lets pending work run with StandIn.settle. It then checks the views, the
 * request parameters read back with StandIn.sent, and the next started activity. The map test
 * reads private fields of the BaiduMap object by reflection to reach its markers, centre and
 * listeners.
 */
package com.lorravia.uo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.fragment.StadiumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Search venues from the main screen's venues tab, and the venue map (Baidu map stand-in). */
@RunWith(RobolectricTestRunner.class)
public class VenueSearchTest {
    /**
     * A successful search answer with status 0 and two venues in data.dataList. Row 1 carries id
     * 102, which the hot-keyword test expects in the detail intent after tapping the second
     * result.
     */
    private static final String FOUND = "{\"status\":\"0\",\"data\":{\"dataList\":[{\"id\":\"101\",\"name\":\"南山网球中心\"},"
            + "{\"id\":\"102\",\"name\":\"南山体育馆\"}]}}";
    /**
     * Every endpoint a test here answers. tearDown passes null for each name in this list, so an
     * endpoint answered in a new test belongs here too.
     */
    private static final String[] ANSWERED = {"getHotSearchKey.do", "queryPgInfoListData.do", "playgroundCoordinateList.do", "playgroundSerach.do"};

    private MainActivity main;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. Each settle call after a
        // step lets the work that step started run before the next step reads its results.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_stadium).performClick();
        StandIn.settle();
        // Clearing here means the first getNextStartedActivity in a test returns only what the
        // test itself started, and clearRequests limits sent() to the test's own requests.
        shadowOf(main).clearNextStartedActivities();
        StandIn.server().clearRequests();
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    /**
     * The hot-keyword answer is set before the click because SearchActivity asks for it during
     * setup. Robolectric only records the started intent, so the activity is built from that
     * intent here.
     */
    private SearchActivity openSearch() {
        StandIn.answer("getHotSearchKey.do", "{\"status\":\"0\",\"data\":[\"南山\",\"福田\"]}");
        main.findViewById(R.id.stadiu_search_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        StandIn.settle();
        return search;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so an
     * inherited field throws NoSuchFieldException. setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void hotKeywordSearchListsVenuesAndOpensOne() {
        SearchActivity search = openSearch();
        GridView hot = search.findViewById(R.id.search_gv_hot);
        // Two cells, one for each keyword in openSearch's answer.
        assertEquals(2, hot.getAdapter().getCount());

        // The answer must be in place before the tap, because the item click itself starts the
        // search with the tapped keyword.
        StandIn.answer("queryPgInfoListData.do", FOUND);
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        StandIn.settle();
        // The first hot keyword, 南山, is what goes out as pdName.
        assertEquals("南山", StandIn.sent("queryPgInfoListData.do").params().get("pdName"));
        ListView results = search.findViewById(R.id.list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        // getChildAt(1) is non-null only if the list laid out both rows. Asking for its rectangle
        // on screen and then checking getGlobalVisibleRect shows the second row can be reached.
        View last = results.getChildAt(1);
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        assertTrue(last.getGlobalVisibleRect(new Rect())); // the last result scrolls into view
        // The history list holds one entry after this single search.
        assertEquals(1, ((ListView) search.findViewById(R.id.search_lv_history)).getAdapter().getCount());

        // A null view is enough because position 1 selects the row. The intent then carries that
        // row's id, 102, and the search screen finishes itself.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(StadiumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyKeywordAndNothingFound() {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.search_edt);
        // Text of spaces only counts as empty: the keyword toast appears and no search request is
        // recorded.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("queryPgInfoListData.do"));

        StandIn.answer("playgroundSerach.do", "{\"status\":\"0\",\"data\":[]}");   // hints while typing
        // Status 1 with an empty msg. The toast checked below is therefore the app's own not-found
        // text, not the server's msg.
        StandIn.answer("queryPgInfoListData.do", "{\"status\":\"1\",\"msg\":\"\"}");
        edit.setText("火星网球场");
        // Settling after setText lets the hint request from typing finish before the search runs.
        StandIn.settle();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals("没有搜索到该数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void anAnswerWithoutVenuesThenAnotherSearch() {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.search_edt);
        // Status 0 but no dataList in data. The test passes only if the activity survives this
        // answer and can still search again.
        StandIn.answer("queryPgInfoListData.do", "{\"status\":\"0\",\"data\":{}}");
        edit.setText("南山");
        StandIn.settle();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        // A second search on the same text with the two-venue answer; two rows afterwards show the
        // earlier empty answer left the list usable.
        StandIn.answer("queryPgInfoListData.do", FOUND);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(2, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void venueMapMarksCityVenuesAndATappedMarkerOpensItsVenue() throws ReflectiveOperationException {
        // the main screen's location permission granted: the stand-in device's fix (pom.xml: uo.location.*) is stored
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        StandIn.settle();
        // Keeps the last StadiumFragment found among the fragments. setUp selected the venues tab,
        // so one is expected here.
        StadiumFragment venues = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StadiumFragment) {
                venues = (StadiumFragment) f;
            }
        }
        // the venues tab opens the map once the location permission (request 0x0b) is granted
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A denial only shows the no-permission toast. The grant right after it is what starts
        // MyMapActivity, so getNextStartedActivity sees that intent.
        venues.onRequestPermissionsResult(0x0b, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("亲，没有权限许可，不能使用地图", ShadowToast.getTextOfLatestToast());
        venues.onRequestPermissionsResult(0x0b, location, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), next.getComponent().getClassName());

        // Set before building the map activity because its setup requests the venue coordinates.
        // The two venues should give two markers.
        StandIn.answer("playgroundCoordinateList.do", "{\"status\":\"0\",\"data\":["
                + "{\"id\":\"101\",\"name\":\"南山网球中心\",\"coordinateslatitude\":\"22.53\",\"coordinateslongitude\":\"113.94\",\"money\":\"60\"},"
                + "{\"id\":\"102\",\"name\":\"福田体育公园\",\"coordinateslatitude\":\"22.52\",\"coordinateslongitude\":\"114.06\",\"money\":\"80\"}]}");
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, next).setup().get();
        StandIn.settle();
        // The coordinate request is expected to name the city 深圳.
        assertEquals("深圳", StandIn.sent("playgroundCoordinateList.do").params().get("cityName"));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // overlays, target, onMarkerClickListener, infoWindow and listener are read by name. Each
        // must be declared on the runtime class of the object it is read from.
        List<?> markers = (List<?>) field(baiduMap, "overlays");
        assertEquals(2, markers.size());
        // With a delta of 0 the camera target must equal the configured location exactly, so the
        // map centres on the device position rather than on a venue.
        LatLng centre = (LatLng) field(baiduMap, "target");
        assertEquals(Double.parseDouble(System.getProperty("uo.location.lat")), centre.latitude, 0);
        assertEquals(Double.parseDouble(System.getProperty("uo.location.lon")), centre.longitude, 0);

        // The test relies on markers keeping the answer's order, so index 1 is the venue with id
        // 102. The marker click opens its info window, and clicking that window starts the detail
        // screen.
        Marker second = (Marker) markers.get(1);
        ((BaiduMap.OnMarkerClickListener) field(baiduMap, "onMarkerClickListener")).onMarkerClick(second);
        Object bubble = field(baiduMap, "infoWindow");
        ((com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener) field(bubble, "listener")).onInfoWindowClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(StadiumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }
}
