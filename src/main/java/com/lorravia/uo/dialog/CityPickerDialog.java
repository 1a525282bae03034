/*
 * Builds a tree of Place nodes once from the address JSON, then keeps three wheels in step with
 * it. The constructor fills the province wheel and calls fillCities, which rebinds the city wheel
 * and then calls fillDistricts. Every later wheel change goes through onWheelChanged to the same
 * two methods. Lookups of the current province and city read the wheels' current items and give
 * null when an index is out of range, so empty data leaves empty wheels. onConfirm reads the shown
 * texts back from the wheels rather than from the tree.
 */
package com.lorravia.uo.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.lorravia.uo.wheelview.OnCitySelectedListener;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Bottom picker of province, city and district with three linked wheels: turning the province
 * wheel refills the city wheel, turning the city wheel refills the district wheel. The places
 * come from the JSON text handed to the constructor (the app's address.txt asset), in either of
 * the two usual shapes:
 * <pre>
 * {"citylist":[{"p":"广东","c":[{"n":"深圳","a":[{"s":"南山区"}]}]}]}
 * [{"name":"广东省","city":[{"name":"深圳市","area":["南山区"]}]}]
 * </pre>
 * Sure hands the three names to the listeners ("" for a level the data does not have).
 */
public class CityPickerDialog extends BottomWheelDialog {

    /**
     * Keys are tried in order and the first array found wins, e.g. an object holding both citylist
     * and data uses citylist.
     */
    private static final String[] PROVINCE_LIST_KEYS = {"citylist", "cityList", "province", "provinces", "data"};
    /**
     * Name keys cover both shapes: p, n and s for the short one, name for the long one. The first
     * non-empty string is used at any depth.
     */
    private static final String[] NAME_KEYS = {"p", "n", "s", "name", "title"};
    /**
     * children appears in both the city and the district key sets because each level is read with
     * the key set of its depth.
     */
    private static final String[] CITY_KEYS = {"c", "city", "cityList", "citys", "cities", "children"};
    private static final String[] DISTRICT_KEYS = {"a", "area", "areaList", "areas", "district", "districts", "children"};

    private final List<Place> provinces;
    private final WheelViews provinceWheel;
    private final WheelViews cityWheel;
    private final WheelViews districtWheel;

    private AddressPickerListener addressPickerListener;
    private OnCitySelectedListener citySelectedListener;

    /** A province with its cities, or a city with its districts. */
    private static class Place {
        final String name;
        final List<Place> children = new ArrayList<Place>();

        Place(String name) {
            this.name = name;
        }
    }

    public CityPickerDialog(Context context, String addressData) {
        super(context, R.layout.dialog_city_picker);
        // Parsing must come before any wheel is bound, since the province wheel is filled from
        // this list.
        provinces = parse(addressData);
        provinceWheel = (WheelViews) findViewById(R.id.city_wheel_province);
        cityWheel = (WheelViews) findViewById(R.id.city_wheel_city);
        districtWheel = (WheelViews) findViewById(R.id.city_wheel_district);
        bindWheel(provinceWheel, names(provinces), 0);
        // Fills the city and district wheels for province 0; without this call they would stay
        // empty until the first turn.
        fillCities();
    }

    public void setAddressPickerListener(AddressPickerListener listener) {
        this.addressPickerListener = listener;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.citySelectedListener = listener;
    }

    @Override
    protected void onWheelChanged(WheelViews wheel, int index) {
        if (wheel == provinceWheel) {
            // A province change rebinds the cities and, through fillCities, the districts too. A
            // district change needs nothing.
            fillCities();
        } else if (wheel == cityWheel) {
            fillDistricts();
        }
    }

    private Place currentProvince() {
        int index = provinceWheel.getCurrentItem();
        return index >= 0 && index < provinces.size() ? provinces.get(index) : null;
    }

    private Place currentCity() {
        Place province = currentProvince();
        int index = cityWheel.getCurrentItem();
        return province != null && index >= 0 && index < province.children.size()
                ? province.children.get(index) : null;
    }

    private void fillCities() {
        Place province = currentProvince();
        // The city always resets to index 0, e.g. switching province shows the new province's
        // first city, not the city at the old index.
        bindWheel(cityWheel, names(province == null ? new ArrayList<Place>() : province.children), 0);
        fillDistricts();
    }

    private void fillDistricts() {
        Place city = currentCity();
        bindWheel(districtWheel, names(city == null ? new ArrayList<Place>() : city.children), 0);
        // With no districts the wheel is hidden, and currentText then gives "" for it because the
        // adapter has no items.
        districtWheel.setVisibility(city == null || city.children.isEmpty() ? android.view.View.GONE
                : android.view.View.VISIBLE);
    }

    @Override
    protected void onConfirm() {
        String province = currentText(provinceWheel);
        String city = currentText(cityWheel);
        String district = currentText(districtWheel);
        // Nothing is reported when there is no province, e.g. after a failed parse. The dialog
        // still closes, because BottomWheelDialog.onClick dismisses after onConfirm.
        if (TextUtils.isEmpty(province)) {
            return;
        }
        if (addressPickerListener != null) {
            addressPickerListener.onAddressSelected(province, city, district);
        }
        if (citySelectedListener != null) {
            citySelectedListener.onCitySelected(province, city, district);
        }
    }

    private static List<String> names(List<Place> places) {
        List<String> names = new ArrayList<String>();
        for (Place place : places) {
            names.add(place.name);
        }
        return names;
    }

    // ------------------------------------------------------------------ address data

    private static List<Place> parse(String data) {
        List<Place> result = new ArrayList<Place>();
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            // nextValue returns the first value of the text, so both an array root and an object
            // root can be handled below.
            Object root = new JSONTokener(data.trim()).nextValue();
            JSONArray provinces = null;
            if (root instanceof JSONArray) {
                provinces = (JSONArray) root;
            } else if (root instanceof JSONObject) {
                provinces = firstArray((JSONObject) root, PROVINCE_LIST_KEYS);
            }
            readPlaces(provinces, result, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Reads one level; depth 0 is provinces, 1 cities, 2 districts. */
    private static void readPlaces(JSONArray array, List<Place> into, int depth) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONObject) {
                JSONObject object = (JSONObject) item;
                String name = firstString(object, NAME_KEYS);
                if (TextUtils.isEmpty(name)) {
                    // An object without a name is skipped together with its whole subtree.
                    continue;
                }
                Place place = new Place(name);
                // Recursion stops at depth 2, so districts never get children even if their
                // objects hold arrays.
                if (depth < 2) {
                    readPlaces(firstArray(object, depth == 0 ? CITY_KEYS : DISTRICT_KEYS), place.children, depth + 1);
                }
                into.add(place);
            } else if (item instanceof String && !TextUtils.isEmpty((String) item)) {
                into.add(new Place((String) item));
            }
        }
    }

    private static JSONArray firstArray(JSONObject object, String[] keys) {
        for (String key : keys) {
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                return array;
            }
        }
        return null;
    }

    private static String firstString(JSONObject object, String[] keys) {
        for (String key : keys) {
            Object value = object.opt(key);
            // Values that are not strings, such as numbers, are passed over.
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                return (String) value;
            }
        }
        return null;
    }
}
