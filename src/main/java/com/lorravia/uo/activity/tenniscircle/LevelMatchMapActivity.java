/*
 * Shows a venue on a Baidu map, using the string extras "lat", "lon" and "pgName". onCreate sets
 * the layout and reads the extras, then initView takes the map from the MapView. showVenueMarker
 * then adds one non-draggable marker and centers the camera on it at zoom 14. That order matters,
 * because showVenueMarker uses baiduMap, which initView sets. onResume, onPause and onDestroy
 * forward to the MapView, as its lifecycle requires.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class LevelMatchMapActivity extends BaseActivity {

    private BaiduMap baiduMap;

    private String lon;
    private String lat;
    private String venueName;

    MapView mapView = null;
    /**
     * Built once when the activity is constructed and used as the icon of the venue marker.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.changguan);

    /**
     * 关闭
     */
    public void back(View v) {
        finish();
    }

    private void initView() {
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the map's own-location layer.
        baiduMap.setMyLocationEnabled(true);

        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setCoorType("bd009ll");
        clientOption.setServiceName("com.baidu.location.service_v2.9");
        clientOption.setAddrType("all");
        clientOption.setScanSpan(3000);
        clientOption.setIsNeedAddress(true);
        clientOption.setPriority(1);
    }

    // 场馆标注
    public void showVenueMarker() {
        // LatLng takes latitude first, so the "lat" extra is parsed before "lon".
        LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).draggable(false);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
        // Moves the camera onto the marker at zoom level 14.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 14f);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.mymap);

        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        venueName = getIntent().getStringExtra("pgName");
        TextView nameTextView = (TextView) findViewById(R.id.title);
        // Must run before showVenueMarker, which needs baiduMap to be set.
        initView();

        nameTextView.setText(venueName);

        showVenueMarker();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
        // Also reports the pause to Umeng analytics after the map has been paused.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

}
