/*
 * Shows a searchable, letter-indexed city list read from a local SQLite city database, with header
 * rows on top for the located city, hot cities fetched from the server and the user's selection
 * history. Typing in the search box re-queries the database by prefix, rebuilds the adapter and
 * its letter index, and hides the headers while the keyword is non-empty. The static handler links
 * the asynchronous parts: message 2 attaches the hot and history headers once the network reply
 * arrives, and message 1 refreshes the located-city buttons after a location run. Every pick
 * writes "selectcity" to shared preferences, sends message 1 to each fragment handler that exists,
 * then finishes the activity.
 */
package com.lorravia.uo.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CourseListFragment;
import com.lorravia.uo.activity.postevents.ActivityListFragment;
import com.lorravia.uo.activity.tenniscircle.MatchListFragment;
import com.lorravia.uo.adapter.CityButtonAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CityModel;
import com.lorravia.uo.city.CityDatabase;
import com.lorravia.uo.fragment.StadiumFragment;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private EditText searchEdit;
    private TextView cancelView, overlayView;
    /**
     * Backing list for the adapter; replaced by each search result and rebound in onResume.
     */
    private ArrayList<CityModel> cities;
    private BaseAdapter adapter;

    private HideOverlayTask hideOverlayTask;

    private ListView cityListView;
    private MyLetterListView letterListView;
    /**
     * Maps each section key to the adapter index of its first row; rebuilt by every CityAdapter
     * constructor and read by the letter bar.
     */
    private HashMap<String, Integer> letterPositions;
    private CityModel currentCity;
    private SQLiteDatabase database;
    /**
     * Indexed like the adapter rows, holding a key only at the first row of each run and null
     * elsewhere.
     */
    private String[] sectionTitles;

    private View locationHeader, hotHeader, historyHeader;
    private GridView hotCityGrid, historyCityGrid;

    private TextView locationTitle, hotTitle, historyTitle, clearHistoryView;
    private Button locateButton, relocateButton;
    /**
     * Static flag set by startLocation and cleared by handler message 1, which uses it to show the
     * success toast only for a run started from this screen.
     */
    public static boolean locating;
    private SharedPreferences prefs;
    /**
     * Public and static, so any class can post messages 1 and 2 to the current instance; it is
     * replaced each time initView runs.
     */
    public static Handler handler;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 11;
    String selectedCityName = "深圳";
    /**
     * Comma-separated names loaded from the "selecthistory" preference in initView; new picks are
     * written ahead of it.
     */
    String cityHistory = "";
    private LocationClient locationClient;

    /**
     * Called from each onResume, so it relies on initView having inflated the three header views
     * first.
     */
    private void setupHeaders() {
        hotCityGrid = (GridView) hotHeader.findViewById(R.id.gv_city_hot);
        // The hot and history layouts reuse the ids gv_city_hot and tv_city, so each lookup is
        // scoped to its own header view to get the right widget.
        historyCityGrid = (GridView) historyHeader.findViewById(R.id.gv_city_hot);
        clearHistoryView = (TextView) historyHeader.findViewById(R.id.tv_clear);
        locationTitle = (TextView) locationHeader.findViewById(R.id.tv_city);
        hotTitle = (TextView) hotHeader.findViewById(R.id.tv_city);
        historyTitle = (TextView) historyHeader.findViewById(R.id.tv_city);
        locateButton = (Button) locationHeader.findViewById(R.id.btn_city);
        relocateButton = (Button) locationHeader.findViewById(R.id.btn_positioncity);

        clearHistoryView.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        relocateButton.setOnClickListener(this);

        locationTitle.setText("定位城市");
        hotTitle.setText("热门城市");
        historyTitle.setText("选择历史");

        // The preference default is 深圳, so the "未定位" branch is reached only when a blank value is
        // stored under "city".
        selectedCityName = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
        if (!TextUtils.isEmpty(selectedCityName) && selectedCityName != null) {
            locateButton.setText(AppUtils.removeCitySuffix(selectedCityName));
            relocateButton.setText("重新定位");
        } else {
            locateButton.setText("未定位");
            relocateButton.setText("定位");
        }

        // ColorDrawable(0) is fully transparent, which removes the grid's default pressed
        // highlight.
        hotCityGrid.setSelector(new ColorDrawable(0));
        historyCityGrid.setOnItemClickListener(new HotCityClickListener());
        // The listener names are crossed: the history grid gets HotCityClickListener and the hot
        // grid gets RegionClickListener; each reads the array that matches its grid.
        hotCityGrid.setOnItemClickListener(new RegionClickListener());
    }

    private void showOverlay() {
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null); // 初始化Overlay悬浮框
        overlayView.setVisibility(View.INVISIBLE);

        // The overlay becomes its own application window that ignores touches and focus, so it can
        // float over the list without blocking scrolling or input.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, layoutParams);
    }

    /**
     * Rows are grouped by consecutive equal nameSort values, so the list must already be ordered
     * so that equal keys sit together.
     */
    private class CityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> items;

        public CityAdapter(Context context, List<CityModel> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            // Writes the outer fields, so each new adapter replaces the letter index with one for
            // its own list. For keys A, A, B this gives positions {A:0, B:2} and titles [A, null,
            // B].
            letterPositions = new HashMap<String, Integer>();
            sectionTitles = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                String currentStr = items.get(i).getNameSort();
                // Row 0 is compared with a single space, so the first row always starts a section
                // unless its key is a space.
                String previewStr = (i - 1) >= 0 ? items.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = items.get(i).getNameSort();
                    letterPositions.put(name, i);
                    sectionTitles[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views through the ViewHolder tag so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_list, null);
                holder = new ViewHolder();
                holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = items.get(position).getCityName();
            // Only strips when 市 is not the first character, and replace removes every occurrence;
            // e.g. 深圳市 becomes 深圳.
            if (name.indexOf("市") > 0) {
                name = name.replace("市", "");
            }
            holder.nameView.setText(name);
            String currentStr = items.get(position).getNameSort();
            // Uses the same rule as the constructor: the letter label appears only on the first
            // row of each run and is hidden on the rest.
            String previewStr = (position - 1) >= 0 ? items.get(position - 1).getNameSort() : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.alphaView.setText(currentStr);
            } else {
                holder.alphaView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alphaView;
            TextView nameView;
        }
    }

    /**
     * A null list is ignored and the old adapter stays in place; otherwise a new adapter is set,
     * which also rebuilds the letter index.
     */
    private void updateCityList(List<CityModel> cities) {
        if (null != cities) {
            adapter = new CityAdapter(this, cities);
            cityListView.setAdapter(adapter);
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        private CharSequence lastText;
        private int lastStart, lastCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the whole field rather than the Editable argument and trims it, so a keyword
            // of only spaces acts as an empty search.
            String keyword = searchEdit.getText().toString().trim();
            // Empties the list the current adapter holds before the reference is replaced, so the
            // old adapter shows no rows until updateCityList binds the new one.
            cities.clear();
            cities = searchCities(keyword);
            // Any non-empty keyword collapses all three headers; clearing the box shows them
            // again.
            adjustHeaderVisibility(locationHeader, keyword);
            adjustHeaderVisibility(historyHeader, keyword);
            adjustHeaderVisibility(hotHeader, keyword);
            updateCityList(cities);
        }
    };

    /**
     * Picks the column by script. 深 searches AllNameSort LIKE '深%', sz searches NameSort LIKE
     * 'sz%', and mixed input such as 深z falls into the second branch because the match is only the
     * 深 part.
     */
    private ArrayList<CityModel> searchCities(String keyword) {
        ArrayList<CityModel> results = new ArrayList<CityModel>();
        Cursor cur = null;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(keyword);
        // The keyword is bound as a parameter, not concatenated. An empty keyword fails find and
        // runs NameSort LIKE '%', which returns every row with a non-null NameSort.
        if (m.find() && m.group(0).equals(keyword)) {
            // 中文
            cur = database.rawQuery("SELECT * FROM T_city WHERE AllNameSort LIKE ? ORDER BY CityName", new String[]{keyword + "%"});
        } else {
            // 英文
            cur = database.rawQuery("SELECT * FROM T_city WHERE NameSort LIKE ? ORDER BY CityName", new String[]{keyword + "%"});
        }
        // Walks the cursor by absolute position and closes it only after the loop.
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            CityModel city = new CityModel();
            // The AllNameSort column fills cityName and the CityName column fills nameSort,
            // matching loadAllCities, so the adapter's sections are keyed on CityName values.
            city.setCityName(cur.getString(cur.getColumnIndex("AllNameSort")));
            city.setNameSort(cur.getString(cur.getColumnIndex("CityName")));
            results.add(city);
        }
        cur.close();
        return results;
    }

    private class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no entry in the current index are ignored, so touching a letter that
            // has no cities leaves the list and overlay unchanged.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                // ListView positions count header rows, so the header count is added; a section at
                // adapter index 5 with three headers selects row 8.
                cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                overlayView.setText(sectionTitles[position]);
                overlayView.setVisibility(View.VISIBLE);
                // Cancels any pending hide before posting a new one, so while the user drags
                // across letters the overlay stays visible until 1.5 s after the last change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    /**
     * Posted through the static handler with a 1500 ms delay; hides the letter overlay.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the hot-city grid; positions index hotCities, which initData fills before message 2
     * attaches that grid's adapter.
     */
    class RegionClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String cityName = hotCities[position];
            // commit writes synchronously, so the new city is stored before the fragment handlers
            // are messaged below.
            prefs.edit().putString("selectcity", cityName).commit();
            if (TextUtils.isEmpty("selecthistory")) {
                prefs.edit().putString("selecthistory", cityName).commit();
            } else {
                // Writes the name ahead of the old history with a comma; choosing 广州 with history
                // 深圳,北京 stores 广州,深圳,北京, and duplicates are removed only when the string is split
                // for display.
                prefs.edit().putString("selecthistory", cityName + "," + cityHistory).commit();
            }
            // Each of the four fragment handlers is messaged only when it is non-null, so
            // fragments that have not set theirs are skipped.
            if (StadiumFragment.handler != null) {
                StadiumFragment.handler.sendEmptyMessage(1);
            }
            if (MatchListFragment.cityHandler != null) {
                MatchListFragment.cityHandler.sendEmptyMessage(1);
            }
            if (CourseListFragment.messageHandler != null) {
                CourseListFragment.messageHandler.sendEmptyMessage(1);
            }
            if (ActivityListFragment.messageHandler != null) {
                ActivityListFragment.messageHandler.sendEmptyMessage(1);
            }
            finish();
        }
    }

    /**
     * Bound to the history grid; it updates "selectcity" but does not change the stored history.
     */
    class HotCityClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String cityName = historyCities[position];
            prefs.edit().putString("selectcity", cityName).commit();
            if (StadiumFragment.handler != null) {
                StadiumFragment.handler.sendEmptyMessage(1);
            }
            if (MatchListFragment.cityHandler != null) {
                MatchListFragment.cityHandler.sendEmptyMessage(1);
            }
            if (CourseListFragment.messageHandler != null) {
                CourseListFragment.messageHandler.sendEmptyMessage(1);
            }
            if (ActivityListFragment.messageHandler != null) {
                ActivityListFragment.messageHandler.sendEmptyMessage(1);
            }
            finish();
        }
    }

    class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Takes the item from the list's own adapter, which wraps header rows once headers are
            // added, so positions are not shifted by hand here.
            CityModel model = (CityModel) cityListView.getAdapter().getItem(position);
            if (model == null) {
                return;
            }
            // The selection is stored without its suffix, while the history line below stores the
            // full name.
            prefs.edit().putString("selectcity", AppUtils.removeCitySuffix(model.getCityName())).commit();
            if (TextUtils.isEmpty("selecthistory")) {
                prefs.edit().putString("selecthistory", model.getCityName()).commit();
            } else {
                prefs.edit().putString("selecthistory", model.getCityName() + "," + cityHistory).commit();
            }
            if (StadiumFragment.handler != null) {
                StadiumFragment.handler.sendEmptyMessage(1);
            }
            if (MatchListFragment.cityHandler != null) {
                MatchListFragment.cityHandler.sendEmptyMessage(1);
            }
            if (CourseListFragment.messageHandler != null) {
                CourseListFragment.messageHandler.sendEmptyMessage(1);
            }
            if (ActivityListFragment.messageHandler != null) {
                ActivityListFragment.messageHandler.sendEmptyMessage(1);
            }
            finish();
        }
    }

    /**
     * Both are filled before they are bound: hotCities in initData's success callback,
     * historyCities in handler message 2.
     */
    String[] historyCities;
    String[] hotCities;

    private void initData() {
        AppUtils.showLoadingDialog(this, "正在加载...", true);
        // The request runs asynchronously, so the hot and history headers are attached later
        // through handler message 2, not here.
        EasyHttp.post("hotRegion.do").execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                AppUtils.dismissLoadingDialog();
                CityListActivity.this.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                AppUtils.dismissLoadingDialog();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Only status "0" fills the hot list; any other status dismisses the
                        // dialog and shows nothing else.
                        if (jsonObject.optString("status").equals("0")) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            // Each region_name is stored with its suffix removed, in server order.
                            hotCities = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject region = array.optJSONObject(i);
                                String region_name = region.optString("region_name");
                                hotCities[i] = AppUtils.removeCitySuffix(region_name);
                            }
                            // Message 2 is sent only after hotCities is filled, so the handler
                            // always sees a complete array.
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        // Reached when the body is not valid JSON, since the parse failure leaves
                        // jsonObject null.
                        AppUtils.showToast(CityListActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initView() {
        cancelView = (TextView) findViewById(R.id.search_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(CityListActivity.this, cancelView);
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_edt);
        // The watcher runs on every edit, so each keystroke triggers a new database query.
        searchEdit.addTextChangedListener(searchWatcher);
        overlayView = (TextView) findViewById(R.id.overlay);
        cityListView = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        if (AppUtils.isNightMode(this)) {
            letterListView.setNightMode(true);
        }
        CityDatabase db = new CityDatabase(this);
        db.open();
        db.close();
        // The helper is opened and closed once before the raw open, so the database file is in
        // place in the data directory before openOrCreateDatabase reads it by path.
        database = SQLiteDatabase.openOrCreateDatabase(CityDatabase.dbDir(this) + "/china_city.db", null);
        cities = loadAllCities();
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterPositions = new HashMap<>();
        // Message 1 refreshes the located city from preferences; message 2 attaches the hot and
        // history headers once the hot-city reply has arrived.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 开启定位的时候重新更新一下GPS所在城市
                    case 1:
                        selectedCityName = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
                        String selectCity = prefs.getString("selectcity", "");
                        // Seeds "selectcity" from the located city only when no selection is
                        // stored yet, so an earlier explicit pick is kept.
                        if (TextUtils.isEmpty(selectCity) || selectCity == null) {
                            prefs.edit().putString("selectcity", AppUtils.removeCitySuffix(selectedCityName)).commit();
                        }
                        // Only a run started from this screen clears the loading dialog shown by
                        // the relocate button.
                        if (locating) {
                            AppUtils.showToast(CityListActivity.this, "定位成功");
                            AppUtils.dismissLoadingDialog();
                            locating = false;
                        }
                        // Button labels change only for a non-empty name that is not the text
                        // "null".
                        if (!TextUtils.isEmpty(selectedCityName) & !selectedCityName.equals("null")) {
                            locateButton.setText(AppUtils.removeCitySuffix(selectedCityName));
                            relocateButton.setText("重新定位");
                        }
                        break;

                    case 2:
                        // Headers are added in this order after the location header, so the hot
                        // row sits above the history row.
                        if (hotCities != null) {
                            cityListView.addHeaderView(hotHeader);
                            hotCityGrid.setAdapter(new CityButtonAdapter(hotCities, CityListActivity.this, 3));
                        }
                        if (!TextUtils.isEmpty(cityHistory)) {
                            // The stored history is stripped of suffixes, then split and
                            // de-duplicated; the header is added only if at least one name is
                            // left.
                            historyCities = AppUtils.splitAndSortUnique(AppUtils.removeCitySuffix(cityHistory));
                            if (historyCities.length > 0) {
                                cityListView.addHeaderView(historyHeader);
                                historyCityGrid.setSelector(new ColorDrawable(0));
                                historyCityGrid.setAdapter(new CityButtonAdapter(historyCities, CityListActivity.this, 2));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // Created here so the letter listener has a task to post as soon as touches arrive.
        hideOverlayTask = new HideOverlayTask();
        inflater = getLayoutInflater();
        // Read before message 2 can arrive, because the handler builds the history header from
        // this field.
        cityHistory = prefs.getString("selecthistory", "");
        locationHeader = inflater.inflate(R.layout.item_city_position, null);
        hotHeader = inflater.inflate(R.layout.item_city_hot, null);
        historyHeader = inflater.inflate(R.layout.item_city_history, null);
        cityListView.setOnItemClickListener(new CityItemClickListener());
        // The location header is added here and the others later, so it is always the topmost row.
        cityListView.addHeaderView(locationHeader);
    }

    /**
     * Loads every row ordered by CityName, which groups equal nameSort keys together for the
     * letter sections.
     */
    private ArrayList<CityModel> loadAllCities() {
        ArrayList<CityModel> results = new ArrayList<CityModel>();
        Cursor cur = database.rawQuery("SELECT * FROM T_city ORDER BY CityName", null);
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            CityModel city = new CityModel();
            city.setCityName(cur.getString(cur.getColumnIndex("AllNameSort")));
            city.setNameSort(cur.getString(cur.getColumnIndex("CityName")));
            results.add(city);
        }
        cur.close();
        return results;
    }

    public void adjustHeaderVisibility(View view, String keyword) {
        // UNSPECIFIED specs measure the header at its natural size, giving a height to use even
        // when the view has not been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (keyword.length() > 0) {
            if (view != null) {
                // Negative top padding equal to the height pulls the header out of view as well as
                // hiding it. The else branch sets the padding back to 0.
                view.setPadding(0, -1 * height, 0, 0);
                view.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses MainActivity's static location client; the result reaches this screen through handler
     * message 1, which also clears the locating flag.
     */
    public void startLocation() {
        locating = true;
        MainActivity.locationClient.start();
    }

    public void back(View v) {
        finish();
    }

    /**
     * Used when the history is cleared: the header is collapsed with negative top padding and then
     * removed from the list.
     */
    public void getRemoveView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (view != null) {
            view.setPadding(0, -1 * height, 0, 0);
            cityListView.removeHeaderView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // Both the preference and the in-memory copy are emptied, so later picks start a
                // new history.
                prefs.edit().putString("selecthistory", "").commit();
                cityHistory = "";
                getRemoveView(historyHeader);
                break;
            // 重新定位
            case R.id.btn_positioncity:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, it opens this app's system settings page with a
                    // toast instead of asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(this, "您已禁止【位置信息】权限，请在--设置--权限--中重新开启【位置信息】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
                    }
                } else {
                    // Permission is already held, so location starts at once behind a
                    // non-cancelable loading dialog.
                    AppUtils.showLoadingDialog(this, "正在进行定位...", false);
                    startLocation();
                }
                break;

            // 选择定位城市
            case R.id.btn_city:
                // Picks the located city as shown on the button, using the same
                // write-then-notify-then-finish order as the list listeners.
                prefs.edit().putString("selectcity", selectedCityName).commit();
                if (TextUtils.isEmpty("selecthistory")) {
                    prefs.edit().putString("selecthistory", selectedCityName).commit();
                } else {
                    prefs.edit().putString("selecthistory", selectedCityName + "," + cityHistory).commit();
                }
                if (StadiumFragment.handler != null) {
                    StadiumFragment.handler.sendEmptyMessage(1);
                }
                if (MatchListFragment.cityHandler != null) {
                    MatchListFragment.cityHandler.sendEmptyMessage(1);
                }
                if (CourseListFragment.messageHandler != null) {
                    CourseListFragment.messageHandler.sendEmptyMessage(1);
                }
                if (ActivityListFragment.messageHandler != null) {
                    ActivityListFragment.messageHandler.sendEmptyMessage(1);
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_city_list);
        // prefs must be set before initView, which reads the history, and before onResume calls
        // setupHeaders.
        prefs = MyApplication.getInstance().prefs;
        // initView creates the handler before initData starts the request whose reply posts
        // message 2.
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume under the same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CityListActivity");
    }

    // 定位回调监听
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty result array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showLoadingDialog(this, "正在进行定位...", false);
                startLocation();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能定位哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header views are looked up and labelled again on every resume, then the current list,
        // filtered or not, is bound with a fresh adapter.
        setupHeaders();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CityListActivity");
        updateCityList(cities);
    }
}
