/*
 * Shows one stadium or one coach as a marker on a Baidu map, centred on it at zoom 14. onCreate
 * reads the "tag" extra (0 for a stadium, 1 for a coach, anything else leaves the map empty) and
 * the "id" extra, then looks the record up in the local xUtils database. When a row is found it is
 * drawn and its name goes into the title view. initView has to run before the lookup because
 * showStadium and showCoach draw on the baiduMap it sets. The MapView is driven by this activity's
 * pause, resume and destroy calls, and analytics sessions are paired in onPause and onResume.
 */
package com.lorravia.uo.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 地图详情
 *
 */
public class MyMapDetailActivity extends BaseActivity {

	/**
	 * Set in initView. The lifecycle methods below call into it, so they rely on onCreate having
	 * run setContentView and initView first.
	 */
	MapView mapView = null;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private InfoWindow infoWindow;
	
	private Marker stadiumMarker, coachMarker, myLocationMarker, infoMarker;
	private List<Stadium> stadiums;
	private List<Coach> coaches;
	private String title, name, targetId;
	private int tagType;
	private SharedPreferences prefs;
	private DbUtils dbUtils;
	
	private boolean initialized = false;
	
	/**
	 * Built once when the activity is created, and shared by every marker of that kind.
	 */
	BitmapDescriptor stadiumIcon = BitmapDescriptorFactory.fromResource(R.drawable.changguan);
	BitmapDescriptor coachIcon = BitmapDescriptorFactory.fromResource(R.drawable.jiaolian);
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			

			default:
				break;
			}
		};
	};
	
	/**
	 * Takes the map from the layout's bmapView, sets the normal map type and turns on the
	 * my-location layer. It also fills in a LocationClientOption that asks for a 3000 ms scan span
	 * and for addresses.
	 */
	private void initView(){
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setMyLocationEnabled(true);
		
		LocationClientOption option = new LocationClientOption();  
	    option.setCoorType("bd009ll");
	    option.setServiceName("com.baidu.location.service_v2.9");  
	    option.setAddrType("all");
	    option.setScanSpan(3000);
	    option.setIsNeedAddress(true);
	    option.setPriority(1);   
	}
	
	
	public void back(View v){
		finish();
	}
	
	
	//显示球场
	public void showStadium(Stadium stadium){
		// Coordinates are stored as strings. A null or non-numeric value throws here, and onCreate
		// catches only DbException.
		LatLng stadiumLocation = new LatLng(Double.parseDouble(stadium.getCoordinateslatitude()), Double.parseDouble(stadium.getCoordinateslongitude()));
		MarkerOptions stadiumOption = new MarkerOptions().position(stadiumLocation).icon(stadiumIcon)
				.draggable(false);
		baiduMap.addOverlay(stadiumOption);
		// Centres the camera on the marker at zoom 14, so the map opens on the record rather than
		// on a default view.
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(stadiumLocation, 14.0f);
		baiduMap.setMapStatus(status);
	}
	
	//显示教练
	public void showCoach(Coach coach){
		LatLng coachLocation = new LatLng(Double.parseDouble(coach.getCoordinateslatitude()), Double.parseDouble(coach.getCoordinateslongitude()));
		MarkerOptions stadiumOption = new MarkerOptions().position(coachLocation).icon(coachIcon)
				.draggable(false);
		// The overlay returned by addOverlay is kept in coachMarker, while the stadium marker is
		// not kept.
		coachMarker = (Marker)baiduMap.addOverlay(stadiumOption);
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(coachLocation, 14.0f);
		baiduMap.setMapStatus(status);	
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.mymap);
		// A missing "tag" extra defaults to 0, so the stadium lookup runs.
		tagType = getIntent().getIntExtra("tag", 0);
		targetId = getIntent().getStringExtra("id");
		prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
		dbUtils = DbUtils.create(this, null);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		
		TextView titleTextView = (TextView) findViewById(R.id.title);
		initView();
		
		switch (tagType) {
		case 0:
			try {
				// findFirst returns null when no row has this id. In that case nothing is drawn
				// and the title keeps its layout text.
				Stadium stadium = dbUtils.findFirst(Selector.from(Stadium.class).where("id", "=", targetId));
				if(stadium != null){
					showStadium(stadium);
					titleTextView.setText(stadium.getName());
				}
			} catch (DbException e) {
				// On a database error the map stays at its default position with no marker.
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				Coach coach = dbUtils.findFirst(Selector.from(Coach.class).where("id", "=", targetId));
				if(coach != null){
					showCoach(coach);
					titleTextView.setText(coach.getName());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super runs first, then the map view is torn down.
		mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

}
