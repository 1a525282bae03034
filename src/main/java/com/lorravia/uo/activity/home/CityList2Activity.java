/*
 * Lets the user pick a city from a SQLite city table, a located-city header, a server-fed hot-city
 * grid and a history grid, and hands the choice back to the caller as the "selectCity" extra with
 * RESULT_OK. onCreate loads shared preferences first, then initView opens the database, loads
 * every row and adds the position header, and initData fetches hot cities and posts message 2 to
 * the static handler, which adds the hot and history headers. onResume binds the header widgets
 * and shows the full list, while typing in the search box requeries the table and collapses the
 * headers. Picks from the list, the hot grid or the located button prepend the name to the
 * comma-separated "selecthistory" preference.
 */
package com.lorravia.uo.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lorravia.uo.adapter.CityButtonAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CityModel;
import com.lorravia.uo.city.CityDatabase;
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

/**
 * 城市列表Activity
 * 多布局，定位、热门、历史、A~Z
 */
public class CityList2Activity extends BaseActivity implements OnClickListener {
    /**
     * Static so that code holding only the class can post to it; initView replaces it with a
     * handler bound to this instance, and it also runs the overlay-hiding task.
     */
    public static Handler handler;
    /**
     * Set by startLocating and cleared by message 1, so the success toast and loading dialog
     * dismissal only happen for a location run started from this screen.
     */
    public static boolean locationRequested=false;
    private TextView overlayText;
    private ListView cityListView;
    private ArrayList<CityModel> allCities;
    private TextView searchCancel;
    private EditText searchEdit;
    private MyLetterListView letterListView;
    private SQLiteDatabase database;
    private BaseAdapter adapter;
    private HideOverlayTask hideOverlayTask;
    /**
     * Maps each distinct sort key to the first index in the current adapter's list; CityAdapter
     * rebuilds it, so it always matches the list last shown.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Same length as the shown list, holding the sort key only at the index where a new key group
     * starts; other slots stay null.
     */
    private String[] sectionTitles;
    private LayoutInflater inflater;
    private View positionHeader;
    private View historyHeader;
    private View hotHeader;
    private CityModel selectedCity;

    private TextView positionTitle,hotTitle,historyTitle,clearHistoryView;
    private GridView hotGridView,historyGridView;
    private SharedPreferences prefs;
    private LocationClient locationClient;
    private Button locateButton,relocateButton;
    /**
     * Filled from the hot-region response with the city suffix removed; the hot grid's click
     * positions index straight into it.
     */
    String [] hotCities;
    /**
     * Deduplicated, sorted names from the history preference, built in message 2; the history
     * grid's click positions index into it.
     */
    String [] historyCities;
    private final static int LOCATION_PERMISSION_REQUEST = 11;
    String currentCity="深圳";
    /**
     * Snapshot of "selecthistory" taken in initView; new picks are prepended to this snapshot, not
     * to the live preference value.
     */
    String historyRecord="";

    public void startLocating() {
        // Set before starting the client so the success branch of message 1 can recognise that the
        // location was asked for here.
        locationRequested = true;
        MainActivity.locationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request made from the relocate button is handled; other codes fall
        // through to the superclass call.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty result array means the request was cancelled, which is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showLoadingDialog(CityList2Activity.this, "正在进行定位...", false);
                startLocating();
            } else {
                // Permission Denied
                Toast.makeText(CityList2Activity.this, "亲，没有权限许可，不能定位哦", Toast.LENGTH_LONG).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /** 设置搜索内容监听 */
    TextWatcher searchWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int start;
        private int before;
        @Override
        public void onTextChanged(CharSequence sequence, int start,
                                  int before, int count) {
            // Only the latest text is kept here; the real work happens in afterTextChanged, once
            // the edit is applied.
            previousText = sequence;
        }
        @Override
        public void beforeTextChanged(CharSequence sequence, int start,
                                      int count, int after) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Trimmed, so a keyword of only spaces counts as empty and restores the headers.
            String keyword = searchEdit.getText().toString().trim();
                allCities.clear();
                // The old list is emptied and a new list replaces it; with an empty keyword the
                // LIKE pattern is just "%", which matches every row.
                allCities = searchCities(keyword);//数据库匹配搜索
            // Each header is collapsed while a keyword is present and restored when the box is
            // cleared again.
            updateHeaderVisibility(positionHeader,keyword);
            updateHeaderVisibility(historyHeader,keyword);
            updateHeaderVisibility(hotHeader,keyword);
            // A new adapter is built, which also rebuilds letterPositions and sectionTitles for
            // the filtered list.
            showCityList(allCities);
        }
    };

    //数据库匹配搜索
    private ArrayList<CityModel> searchCities(String key) {
        ArrayList<CityModel> cities = new ArrayList<>();

        String sql="";
        // Matches a run of CJK ideographs in the basic range; the query uses the Chinese-name
        // column only when the whole keyword is such a run.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(key);
        // Example: "深圳" is one full match and searches AllNameSort; "sz" or "深z" fails the
        // equality test and searches NameSort instead.
        if(m.find() && m.group(0).equals(key)){
            sql= "SELECT * FROM T_city WHERE AllNameSort LIKE ? ORDER BY CityName";//匹配所有汉字
        }else{
            sql= "SELECT * FROM T_city WHERE NameSort LIKE ? ORDER BY CityName";//匹配拼音
        }
        // The keyword is bound as a parameter and gets a trailing "%", so it is a prefix match,
        // for example "sh" matches anything whose sort value starts with "sh".
        Cursor cursor = database.rawQuery(sql, new String[]{key + "%"});
        // Rows are copied in cursor order, so the result keeps the ORDER BY CityName order that
        // the adapter's grouping relies on.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel city = new CityModel();
            city.setCityName(cursor.getString(
                    cursor.getColumnIndex("AllNameSort")));
            city.setNameSort(cursor.getString(
                    cursor.getColumnIndex("CityName")));

            cities.add(city);
        }
        cursor.close();
        return cities;
    }

    /**
     * 初始化定位、热门、历史头部视图。
     */
    private void setupHeaders() {
        hotGridView = (GridView) hotHeader.findViewById(R.id.gv_city_hot);
        // The history layout reuses the same view ids as the hot layout, so each lookup is scoped
        // to its own header view.
        historyGridView= (GridView) historyHeader.findViewById(R.id.gv_city_hot);
        clearHistoryView=(TextView)historyHeader.findViewById(R.id.tv_clear);
        positionTitle=(TextView)positionHeader.findViewById(R.id.tv_city);
        hotTitle=(TextView)hotHeader.findViewById(R.id.tv_city);
        historyTitle=(TextView)historyHeader.findViewById(R.id.tv_city);
        locateButton=(Button)positionHeader.findViewById(R.id.btn_city);
        relocateButton=(Button)positionHeader.findViewById(R.id.btn_positioncity);
        // The activity's onClick dispatches on these view ids for clearing history, picking the
        // located city and relocating.
        clearHistoryView.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        relocateButton.setOnClickListener(this);

        positionTitle.setText("定位城市");
        hotTitle.setText("热门城市");
        historyTitle.setText("选择历史");

        //设置缓存城市名，否则为深圳。
        currentCity = prefs.getString("city", "深圳");
        currentCity=AppUtils.removeCitySuffix(currentCity);
        // If the stored value reduces to empty after the suffix is removed, the buttons switch to
        // the not-located texts.
        if (!TextUtils.isEmpty(currentCity)) {
            //去掉市后缀
            //设置button text
            if(currentCity!=null){
                locateButton.setText(AppUtils.removeCitySuffix(currentCity));
            }
            relocateButton.setText("重新定位");
        }else{
            locateButton.setText("未定位");
            relocateButton.setText("定位");
        }
        // Clears the grid's default press highlight; the history grid gets the same selector when
        // its adapter is set in message 2.
        hotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        historyGridView.setOnItemClickListener(new HistoryGridClickListener());
        hotGridView.setOnItemClickListener(new HotGridClickListener());
    }

    private void addOverlayView() {
        //字母指引框
        overlayText = (TextView) LayoutInflater.from(this).
                inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the floating letter box never takes input from the
        // list beneath it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
    }

    private void showCityList(List<CityModel> cities) {
        // A null list is ignored and the previous adapter stays in place.
        if (cities != null) {
            adapter = new CityAdapter(this, cities);
            cityListView.setAdapter(adapter);
        }
    }

    private void initData() {
        // Runs asynchronously behind a progress dialog; success fills hotCities and posts message
        // 2, so the hot header is added after the response, not in onCreate.
        EasyHttp
                .post("hotRegion.do")
                .execute(new ProgressDialogCallBack<String>
                        (AppUtils.createDialogProvider(mContext,
                                "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored silently, and a body that is not valid JSON
                        // leaves js null and shows the request-failed toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject js = null;
                            try {
                                js = new JSONObject(response);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (null != js) {
                                // Only status "0" is handled; any other status gives no toast and
                                // no hot header.
                                if (js.optString("status")
                                        .equals("0")) {
                                    //解析data数组。
                                    JSONArray data = js.optJSONArray("data");
                                    // Sized from the array, so an empty data array gives a
                                    // zero-length hotCities and message 2 still adds an empty hot
                                    // header.
                                    hotCities=new String[data.length()];
                                    for (int i = 0; i < data.length(); i++) {
                                        String region_name=data.optJSONObject(i).optString("region_name");
                                        hotCities[i]=AppUtils.removeCitySuffix(region_name);
                                    }
                                    // Handing off to the handler puts the header changes in its
                                    // handleMessage rather than in the callback body.
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                AppUtils.showToast(CityList2Activity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void initView() {
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        // Hides the keyboard before closing so it does not stay up over the previous screen.
        searchCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(CityList2Activity.this,searchCancel);
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_edt);
        searchEdit.addTextChangedListener(searchWatcher);
        overlayText = (TextView) findViewById(R.id.overlay);
        cityListView = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);

        // Opening and closing the helper prepares the database file in the data directory before it is
        // opened directly by path below.
        CityDatabase cityDatabase = new CityDatabase(this);
        // Opening and closing the helper here comes before the direct open below, which relies on
        // the file already being in the data directory.
        cityDatabase.open();
        cityDatabase.close();
        //数据库路径
        database = SQLiteDatabase
                .openOrCreateDatabase(CityDatabase.dbDir(this)+"/china_city.db", null);
        //全部城市获取
        allCities = loadAllCities();
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterPositions = new HashMap<>();

        // Created before the headers are inflated, but message 2 only arrives after the network
        // reply, by which time initView has finished.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Refreshes the located city from the "city" preference and, if no city has
                    // been chosen yet, stores it as "selectcity".
                    case 1:
                        currentCity = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
                        //设置选择城市
                        String selectCity = prefs.getString("selectcity","");
                        // Uses non-short-circuit |, so both operands are evaluated; isEmpty
                        // already returns true for null.
                        if(TextUtils.isEmpty(selectCity)|selectCity==null){
                            prefs.edit().putString("selectcity",AppUtils.removeCitySuffix(currentCity)).commit();
                        }
                        if (locationRequested){
                            AppUtils.showToast(CityList2Activity.this,"定位成功");
                            AppUtils.dismissLoadingDialog();
                            locationRequested=false;
                        }
                        // Also rejects the literal text "null" as a stored city; & is
                        // non-short-circuit here as well.
                        if(!TextUtils.isEmpty(currentCity)&!currentCity.equals("null")){
                            locateButton.setText(AppUtils.removeCitySuffix(currentCity));
                            relocateButton.setText("重新定位");
                        }
                        break;
                    // Headers are appended after the position header added in initView, so the
                    // list order is position, then hot, then history.
                    case 2:
                        //网络请求城市列表，动态添加热门列表布局
                        if(hotCities!=null){
                            cityListView.addHeaderView(hotHeader);
                            hotGridView.setAdapter(new CityButtonAdapter(hotCities,CityList2Activity.this,3));
                        }
                        if(!TextUtils.isEmpty(historyRecord)){
                            // Example: a record "深圳,北京,深圳" becomes two unique names after
                            // splitting, with the duplicate dropped.
                            historyCities=AppUtils.splitAndSortUnique(AppUtils.removeCitySuffix(historyRecord));
                            if(historyCities.length>0){
                                cityListView.addHeaderView(historyHeader);
                                historyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                                historyGridView.setAdapter(new CityButtonAdapter(historyCities,CityList2Activity.this,2));
                            }

                        }
                        break;
                }
            }
        };
        hideOverlayTask = new HideOverlayTask();
        inflater = getLayoutInflater();
        // Needs prefs, which onCreate sets before calling initView.
        historyRecord=prefs.getString("selecthistory","");

        // Inflated with no parent because ListView wraps header views in its own layout params.
        positionHeader=inflater.inflate(R.layout.item_city_position,null);
        hotHeader=inflater.inflate(R.layout.item_city_hot,null);
        historyHeader=inflater.inflate(R.layout.item_city_history,null);
        // Clicks on the header rows also reach this listener; the listener ignores them because
        // their item is null.
        cityListView.setOnItemClickListener(new CityItemClickListener());
        cityListView.addHeaderView(positionHeader);


    }

    /**
     * 从数据库读取全部城市
     */
    private ArrayList<CityModel> loadAllCities() {
        // Same column mapping as searchCities, so searched and unfiltered lists are grouped the
        // same way in the adapter.
        ArrayList<CityModel> cities = new ArrayList<>();
        String sql = "SELECT * FROM T_city ORDER BY CityName";
        Cursor cursor = database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel city = new CityModel();
            city.setCityName(cursor.getString(
                    cursor.getColumnIndex("AllNameSort")));
            city.setNameSort(cursor.getString(
                    cursor.getColumnIndex("CityName")));
            cities.add(city);
        }
        cursor.close();
        return cities;
    }



    public void updateHeaderVisibility(View headView,String keyword){
        // Measured with UNSPECIFIED in both directions to get the header's natural height even
        // when it is not yet laid out.
        headView.measure (View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec (0,
                View.MeasureSpec.UNSPECIFIED));
        int width = headView.getMeasuredWidth ();
        int height = headView.getMeasuredHeight ();
        // With a keyword, the negative top padding equal to the measured height, plus GONE,
        // collapses the header's row inside the ListView; for example a 120 px header gets top
        // padding -120.
        if(keyword.length()>0){
            if (headView != null) {
                headView.setPadding(0,height*-1,0,0);
                headView.setVisibility(View.GONE);
            }
        }else{
            if (headView != null) {
                // Clearing the keyword resets the padding to zero and shows the header again.
                headView.setPadding(0,0,0,0);
                headView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void back(View view) {
        finish();
    }

    public void getRemoveView(View headView){
        headView.measure (View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec (0,
                View.MeasureSpec.UNSPECIFIED));
        int width = headView.getMeasuredWidth ();
        int height = headView.getMeasuredHeight ();
        if (headView != null) {
            // Collapses the header before removing it from the list, as updateHeaderVisibility
            // does.
            headView.setPadding(0, height * -1, 0, 0);
            cityListView.removeHeaderView(headView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_city:
                // The located city is prepended to the history snapshot with a comma, so the
                // newest pick comes first.
                if(TextUtils.isEmpty("selecthistory")){
                    prefs.edit().putString("selecthistory", currentCity).commit();
                }else{
                    prefs.edit().putString("selecthistory",currentCity+","+historyRecord).commit();
                }
                Intent intent=new Intent();
                // The caller reads the choice from the "selectCity" extra; the same key is used by
                // every pick path.
                intent.putExtra("selectCity",currentCity);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.btn_positioncity:
                // Location runs only with fine-location permission: a missing permission either
                // sends the user to the app settings page or asks for it, and
                // onRequestPermissionsResult continues on grant.
                if (ContextCompat.checkSelfPermission(CityList2Activity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // True when the user has denied before, so the app details page is opened
                    // instead of asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(CityList2Activity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 引导用户到应用设置页开启权限
                        Toast.makeText(CityList2Activity.this,"您已禁止定位权限，请在--设置--权限--中重新开启【位置信息】权限。",Toast.LENGTH_LONG).show();
                        Intent i=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings page is built from a fixed package name rather than from
                        // this context's package.
                        i.setData(Uri.parse("package:"+"com.lorravia.uo"));
                        startActivity(i);
                    } else {
                        ActivityCompat.requestPermissions(CityList2Activity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                LOCATION_PERMISSION_REQUEST);
                    }
                }else{
                    AppUtils.showLoadingDialog(CityList2Activity.this, "正在进行定位...", false);
                    startLocating();
                }
                break;
            case R.id.tv_clear:
                // Empties both the stored preference and the in-memory snapshot, so a later pick
                // starts a fresh history.
                prefs.edit().putString("selecthistory","").commit();
                historyRecord="";
                getRemoveView(historyHeader);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_city_list);
        // Must come before initView and setupHeaders, which both read preferences.
        prefs = MyApplication.getInstance().prefs;
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CityListActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置定位、热门、历史头部
        setupHeaders();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CityListActivity");
        // Rebuilds the adapter with allCities, which at this point holds the last search result,
        // not necessarily every row.
        showCityList(allCities);
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // Posted with a delay from LetterTouchListener so the letter box fades out after the
            // finger stops moving.
            overlayText.setVisibility(View.GONE);
        }
    }

    private class CityAdapter extends BaseAdapter {

        private List<CityModel> cities;
        private LayoutInflater inflater;

        private class ViewHolder {
            TextView alphaView;
            TextView nameView;
        }

        /**
         * 建立首字母到列表位置的索引
         */
        public CityAdapter(Context context, List<CityModel> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
            // Replaces the activity's index on every adapter, so the letter bar always jumps
            // within the list currently on screen.
            letterPositions = new HashMap<>();
            sectionTitles = new String[cities.size()];
            //用" ",""对比获取首字母index
            for (int i = 0; i < cities.size(); i++) {
                // The first row is compared with " " so it always starts a group, unless its sort
                // value is a single space.
                String oldName = i - 1 >= 0 ?
                        cities.get(i - 1).getNameSort() : " ";
                if (!oldName.equals(cities.get(i).getNameSort())) {
                    String name = cities.get(i).getNameSort();
                    // Example: sort values A, A, B give A→0 and B→2, with sectionTitles[0]="A",
                    // [1]=null, [2]="B".
                    letterPositions.put(name, i);
                    sectionTitles[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_list, null);
                viewHolder = new ViewHolder();
                viewHolder.alphaView =
                        (TextView) convertView.findViewById(R.id.alpha);
                viewHolder.nameView =
                        (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //去掉市字
            String cityName=cities.get(position).getCityName();
            // Only a 市 after the first character is removed, so a name that starts with it is left
            // as it is; for example "深圳市" becomes "深圳".
            if(cityName.indexOf("市")>0){
                cityName=cityName.replace("市","");
            }
            viewHolder.nameView.setText(cityName);
            String currentStr = cities.get(position).getNameSort();
            // The same previous-row comparison as in the constructor, so a letter label shows
            // exactly on the rows indexed in letterPositions.
            String previewStr = (position - 1) >= 0 ?
                    cities.get(position - 1).getNameSort() : " ";
            if (!previewStr.equals(currentStr)) {
                viewHolder.alphaView.setVisibility(View.VISIBLE);
                viewHolder.alphaView.setText(currentStr);
            } else {
                viewHolder.alphaView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private class LetterTouchListener
            implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String letter) {
            // Letters with no city in the current list are ignored and leave the scroll position
            // unchanged.
            if (letterPositions.get(letter) != null) {
                int position = letterPositions.get(letter);
                // Offsets by the header count, since ListView positions count header rows before
                // adapter rows.
                cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                overlayText.setText(sectionTitles[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide first means that while letters keep changing, the box
                // stays up until 1.5 seconds after the last change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    class CityItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Uses the ListView's own adapter because the click position includes headers; header
            // rows return a null item and are skipped below.
            CityModel item = (CityModel) cityListView.getAdapter().getItem(position);
            if (item == null) {
                return;
            }
            //存储城市历史
            if(TextUtils.isEmpty("selecthistory")){
                // The chosen name is prepended to the history snapshot before the result is
                // returned.
                prefs.edit().putString("selecthistory", item.getCityName()).commit();
            }else{
                prefs.edit().putString("selecthistory",item.getCityName()+","+historyRecord).commit();
            }
            Intent intent=new Intent();
            intent.putExtra("selectCity",item.getCityName());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    class HistoryGridClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Picking from history returns the name but leaves the stored history unchanged.
            String name=historyCities[position];
            Intent intent = new Intent();
            intent.putExtra("selectCity", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class HotGridClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Indexes into the same array the hot grid adapter was built from in message 2.
            String name=hotCities[position];
            //存储城市历史
            if(TextUtils.isEmpty("selecthistory")){
                prefs.edit().putString("selecthistory", name).commit();
            }else{
                prefs.edit().putString("selecthistory",name+","+historyRecord).commit();
            }
            Intent intent = new Intent();
            intent.putExtra("selectCity", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
