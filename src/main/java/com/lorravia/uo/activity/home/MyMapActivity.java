/*
 * Shows stadiums or coaches as markers on a Baidu map, chosen by the "tag" intent extra. The same
 * extra picks the title, the endpoint held in dataUrl and the list that receives results. onCreate
 * sets type and dataUrl; initView then builds the map and starts location updates, and initData
 * fetches the city's entries and adds one marker for each. Each marker's zIndex holds its index in
 * the current list, which the marker click handler uses to fill the info window and launch the
 * detail screen. Activity lifecycle calls are forwarded to the MapView.
 */
package com.lorravia.uo.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMapActivity extends BaseActivity {
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			default:
				break;
			}
		}
	};



	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private Marker mMarkerStadium;
	private Marker mMarkerCoach;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	/**
	 * Marker icons: bdA for stadiums, bdC for coaches.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.changguan);
	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.drawable.jiaolian);
	private List<Stadium> stadiums;
	private List<Coach> coaches;
	private String cityName;
	private Marker mMarkerB;
	private SharedPreferences prefs;
	/**
	 * Either "stadium" or "coach" from the intent. Any other value leaves dataUrl null and both
	 * lists unset.
	 */
	private String type;
	private String dataUrl;
	/**
	 * Set by the first location fix that centres the map. Later fixes arrive every 3000 ms and are
	 * ignored, so the view isn't pulled back each time.
	 */
	private boolean located = false;

	/**
	 * Posts cityName to dataUrl. On status "0" it parses data into the list that matches type and
	 * adds markers. A non-zero status or an unparseable body adds nothing and shows no message.
	 */
	private void initData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);

		EasyHttp.post(dataUrl).params("cityName", cityName).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {

					JSONObject object = null;
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						if (object.optString("status").equals("0")) {
							String data = object.optString("data");
							// type must be non-null here, as it already must be for the switch in
							// onCreate.
							switch (type) {
							case "stadium":
								stadiums = JSON.parseArray(data,
										Stadium.class);
								addStadiumMarkers(stadiums);
								break;
							case "coach":
								coaches = JSON.parseArray(data, Coach.class);
								addCoachMarkers(coaches);
								break;

							default:
								break;
							}
							handler.sendEmptyMessage(1);
						}
					}

				}
			}
		});
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		/* 设置地图为普通地图 */
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);

		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd009ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setPriority(1); // 设置定位优先级

		// The client keeps delivering fixes until onDestroy stops it.
		mLocClient = new LocationClient(this, option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Only the first fix centres the map at zoom 14 and sets the location dot with
					// the fix's accuracy radius and a fixed direction of 100.
					if (mBaiduMap != null && !located) {
						mBaiduMap.setMyLocationEnabled(true);
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								.direction(100).latitude(latitude)
								.longitude(longitude).build();
						mBaiduMap.setMyLocationData(locData);
						LatLng ll = new LatLng(latitude, longitude);
						MapStatus mMapStatus = new MapStatus.Builder()
								.target(ll).zoom(14).build();
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mBaiduMap.setMapStatus(msu);
						located = true;
					}
				}
			}
		});
		mLocClient.start();

		// 标注点击事件处理
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				InfoWindow.OnInfoWindowClickListener listener = null;
				// 气泡点击事件
				listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// 销毁气泡
						mBaiduMap.hideInfoWindow();

						// Read again when the window is clicked. type decides which list the index
						// belongs to, just as it did when the window was built.
						int id = marker.getZIndex();
						Intent intent = new Intent(MyMapActivity.this,
								StadiumDetailActivity.class);
						if ("stadium".equals(type)) {
							intent.putExtra("id", stadiums.get(id).getId());
							intent.putExtra("tag", "stadium");
						} else {
							intent.putExtra("id", coaches.get(id).getId());
							intent.putExtra("tag", "coach");
							intent.putExtra("coachType", coaches.get(id).getCoachType());

						}
						MyMapActivity.this.startActivity(intent);
					}
				};
				LatLng ll = marker.getPosition();

				View view = getLayoutInflater().inflate(R.layout.map_window,
						null);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView address = (TextView) view.findViewById(R.id.address);
				TextView price = (TextView) view.findViewById(R.id.price);
				if ("stadium".equals(type)) {
					Stadium stadium = stadiums.get(marker.getZIndex());
					name.setText(stadium.getName());
					address.setText(stadium.getAddress());
					price.setText("￥" + stadium.getMoney());
				} else {
					Coach coach = coaches.get(marker.getZIndex());
					name.setText(coach.getName());
					address.setText(coach.getAddress());
					price.setText("￥" + coach.getMoney());
				}

				// 使用UI布局时，可以用InfoWindow(fromView)
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(view), ll, -100,
						listener);

				// 显示气泡
				mBaiduMap.showInfoWindow(mInfoWindow);

				return true;
			}

		});

		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();

			}
		});
	}
	public void back(View v){
		 finish();
	 }
	/**
	 * Adds one non-draggable marker per stadium at its parsed coordinates, then recentres on the
	 * "lat" and "lon" stored in preferences. The coordinates and both preferences must hold
	 * numeric strings: Double.parseDouble throws NumberFormatException otherwise, including on the
	 * "" default.
	 */
	public void addStadiumMarkers(List<Stadium> list) {

		for (int i = 0; i < list.size(); i++) {
			Stadium stadium = list.get(i);
			LatLng ll = new LatLng(Double.parseDouble(stadium
					.getCoordinateslatitude()),
					Double.parseDouble(stadium.getCoordinateslongitude()));
			MarkerOptions markerOptions = new MarkerOptions().position(ll)
					.icon(bdA).zIndex(i).draggable(false);
			mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptions);

		}
		MapStatusUpdate status = MapStatusUpdateFactory
				.newLatLng(new LatLng(Double.parseDouble(prefs.getString(
						"lat", "")), Double.parseDouble(prefs
						.getString("lon", ""))));

		mBaiduMap.setMapStatus(status);

	}

	/**
	 * Works like addStadiumMarkers, with the coach icon bdC and the coach coordinates.
	 */
	public void addCoachMarkers(List<Coach> list) {

		for (int i = 0; i < list.size(); i++) {
			Coach coach = list.get(i);
			LatLng ll = new LatLng(Double.parseDouble(coach
					.getCoordinateslatitude()),
					Double.parseDouble(coach.getCoordinateslongitude()));
			MarkerOptions markerOptions = new MarkerOptions().position(ll)
					.icon(bdC).zIndex(i).draggable(false);
			mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptions);

		}
		MapStatusUpdate status = MapStatusUpdateFactory
				.newLatLng(new LatLng(Double.parseDouble(prefs.getString(
						"lat", "")), Double.parseDouble(prefs
						.getString("lon", ""))));

		mBaiduMap.setMapStatus(status);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.mymap);

		// type comes from the "tag" extra and must be present, because the switch below needs a
		// non-null string.
		type = getIntent().getStringExtra("tag");
		prefs = getSharedPreferences("Diretor",MODE_PRIVATE);
		// Unlike the search screen, only the stored "city" is used here, with an empty default.
		cityName = AppUtils
				.removeCitySuffix(prefs.getString("city", ""));
		TextView titleTV = (TextView) findViewById(R.id.title);
		switch (type) {
		case "stadium":
			titleTV.setText("附近场馆");
			stadiums = new ArrayList<Stadium>();
			dataUrl = "playgroundCoordinateList.do";
			break;
		case "coach":
			titleTV.setText("附近教练");
			coaches = new ArrayList<Coach>();
			dataUrl = "coachCoordinateList.do";
			break;

		default:
			break;
		}

		// initView must run first: initData's callback adds markers through mBaiduMap, which
		// initView assigns.
		initView();
		initData();
	}

	/**
	 * Stops location updates and releases the map view when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();

		// activity 销毁时同时销毁地图控件
		mMapView.onDestroy();
	}
	/**
	 * The MapView needs the activity's pause and resume forwarded, and analytics sessions are
	 * tracked alongside.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		MobclickAgent.onResume(this);
	}
}
