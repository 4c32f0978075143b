/*
 * Plots list items on a Baidu map. onCreate needs an ActionItem extra whose UIControl is 10, and
 * it starts the BMapManager that MyApplication shares, creating and initialising it only once. A
 * background thread loads the list; on success, a handler post centres the map on the first item,
 * adds the OverItemT marker layer and a hidden pop-up, and prepares a location overlay that the
 * location button toggles. In OverItemT, the first tap on a marker shows its title, and a second
 * tap on that same marker opens the item's default action. onPause stops tracking and the manager,
 * and onResume starts the manager again.
 */
package cn.prirovo.client636247;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirovo.client636247.api.Content;
import cn.prirovo.client636247.api.Model;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.fw.toth.activity.FwWallAdListActivity;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;
import java.util.List;

public class CListMapActivity extends MapActivity {
	/**
	 * These fields are static, so each new instance of this activity overwrites the views of any
	 * earlier one.
	 */
	static View mPopView = null;
	static MapView mMapView = null;
	Model.ActionItem ai;
	/**
	 * Bound to the main thread; the loader thread posts all map and view changes through it.
	 */
	private final Handler mHandler =new Handler(); 
	Model.ListInfo listInfo = new Model.ListInfo();
	private ArrayList<Model.CItem> citems=new ArrayList<Model.CItem>();
	private ImageView locationButton;
	LocationListener mLocationListener = null;
	MyLocationOverlay mLocationOverlay = null;
	private int iZoom = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getString(R.string.AnalyticsType).equals("2")){ 
			MobileProbe.onCreate(this);
		}
		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.map);
		Intent intent=new Intent(this,FwWallAdListActivity.class);
		intent.putExtra("feiwo_appkey","YOUR_FEIWO_APPKEY");
		startActivity(intent);
		ai=(Model.ActionItem)getIntent().getSerializableExtra("ActionItem");
		// finish() does not leave onCreate, so the setup below still runs and the activity closes
		// afterwards.
		if(ai==null||ai.UIControl!=10)
			finish();
		MyApplication app = (MyApplication)this.getApplication();
		// The manager lives on the application, so it is created and initialised once per process
		// and reused by later map screens.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapMan.init(app.mStrKey,new MyApplication.MyGeneralListener());
		}
		// Started on every create; onPause stops it and onResume starts it again.
		app.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapView);
		locationButton=(ImageView)findViewById(R.id.locationButton);
		// 设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		// 设置在缩放动画过程中也显示overlay
		mMapView.setDrawOverlayWhenZooming(true);
		
		// The network load runs off the UI thread. Any exception in it, including a null ai or an
		// empty list, is printed and otherwise ignored.
		new Thread(new Runnable() {
			public void run() {
				try{
					listInfo=Content.List(CListMapActivity.this,ai,1,0,false);
					// When the status is false no markers are added, though the button listener
					// below is still set.
					if (listInfo.Status.Status) {
						CListMapActivity.this.citems=listInfo.CItems;
						// The GeoPoint receives (Latitude, Longitude) in microdegrees, for example
						// 39.9 becomes 39900000. An empty item list throws here, and the catch below
						// swallows it.
						int longitude=(int)(Double.parseDouble(citems.get(0).cObject.map.Longitude)*1E6);
						int latitude=(int)(Double.parseDouble(citems.get(0).cObject.map.Latitude)*1E6);
						final GeoPoint point = new GeoPoint(latitude,longitude);
						// Map and view changes must run on the UI thread, so they are posted to
						// the handler.
						mHandler.post(new Runnable() {
							public void run() {
								// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
								// 设置地图中心点
					            mMapView.getController().setCenter(point);
					            // 准备要添加的Overlay
					            Drawable marker =getResources().getDrawable(R.drawable.map_mark);// 得到需要标在地图上的资源
					            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());// 为maker定义位置和边界
					            // 给地图添加Overlay
					            overitem = new OverItemT(marker,citems);
					            mMapView.getOverlays().add(overitem);
					            // The pop-up is added with no geo point and stays hidden until
					            // onTap moves it onto a tapped marker.
					            mPopView = CListMapActivity.this.getLayoutInflater().inflate(R.layout.map_popview, null);
					            mMapView.addView(mPopView, new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,null,0));
					            mPopView.setVisibility(View.GONE);
					            // 记录当前缩放级别
					            iZoom = mMapView.getZoomLevel();
					            // 添加定位图层
					            mLocationOverlay = new MyLocationOverlay(CListMapActivity.this, mMapView);
					            mMapView.getOverlays().add(mLocationOverlay);
					            // Each new fix is converted to microdegrees the same way as the
					            // list coordinates, and the map animates to it.
					            mLocationListener = new LocationListener(){
					                public void onLocationChanged(Location location) {
					                    if (location != null){
					                    	GeoPoint point1 = new GeoPoint((int)(location.getLatitude()*1E6),
					                                (int) (location.getLongitude()*1E6));
					                    	mMapView.getController().animateTo(point1);
					                    }
					                }
					            };

							}
						});
					}
		            
		            // The button toggles tracking. One tap starts location updates and the
		            // compass, and the next tap stops both. Before the posted setup has made the
		            // location overlay, or when the list failed, a tap does nothing.
		            locationButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mLocationOverlay==null)
								return;
							if(!mLocationOverlay.isMyLocationEnabled()) {
								// Registering the listener, enabling the overlay and enabling the
								// compass are undone in onPause, and in the else branch below.
								app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
								mLocationOverlay.enableMyLocation();
								mLocationOverlay.enableCompass();
								locationButton.setBackgroundResource(R.drawable.map_icon_location_on);
							}else {
								app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
								mLocationOverlay.disableMyLocation();
								mLocationOverlay.disableCompass();
								locationButton.setBackgroundResource(R.drawable.map_icon_location_off);
							}
							
						}
					});
				}catch(Exception e){e.printStackTrace();}
			}
		}).start();
	}

	OverItemT overitem = null;
	/**
	 * Holds the marker whose pop-up is showing, or -1 for none; onTap compares against it to tell
	 * a first tap from a second one.
	 */
	private int index = -1;// 选中的覆盖物

	class OverItemT extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		ArrayList<Model.CItem> items=null;
		private Drawable marker;
		/**
		 * Indexed by the item's position in the full list, so slots for items without coordinates
		 * stay null.
		 */
		GeoPoint []p;
		TextView title;

		public OverItemT(Drawable marker,ArrayList<Model.CItem> items) {
			super(boundCenterBottom(marker));
			this.items=new ArrayList<Model.CItem>();
			this.marker = marker;
			// Items with a blank coordinate get no marker; this.items keeps the marked items in
			// marker order, so a marker's index reads its own item.
			p=new GeoPoint[items.size()];
			for(int i=0;i<p.length;i++){
				if(items.get(i).cObject.map.Latitude.equals("")||items.get(i).cObject.map.Longitude.equals(""))
					continue;
				p[i] = new GeoPoint((int)(Double.parseDouble(items.get(i).cObject.map.Latitude)*1E6),
					 (int)(Double.parseDouble(items.get(i).cObject.map.Longitude)*1E6));
				mGeoList.add(new OverlayItem(p[i], "", ""));
				this.items.add(items.get(i));
			}
			// populate must follow filling mGeoList, because it reads size and createItem.
			populate();
		}

		// 添加poi覆盖物，会触发createItem.
		public void updateOverlay() {
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);

		}

		@Override
		protected OverlayItem createItem(int i) {// 由populate触发
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
		
		
		
		
		@Override
		protected boolean onTap(int i) {
			OverlayItem item=getFocus();
			// Only a tap on the marker that already shows its pop-up opens the item.
			if((item!=null)&&index==i){
				Model.CItem mcitem = items.get(index);
				if(mcitem.ActionItems!=null&&mcitem.ActionItems.size()>0){
					// The default is the first action flagged DefaultAction, or else the first
					// action; with actions A, B (flagged) and C, B is chosen.
					Model.ActionItem mai=mcitem.ActionItems.get(0);
					for(int k=0;k<mcitem.ActionItems.size();k++){
						if(mcitem.ActionItems.get(k).DefaultAction){
							mai=mcitem.ActionItems.get(k);
							break;
						}
					}
					if(mai!=null){
						// Resetting the index makes the next tap on this marker show the pop-up
						// again.
						index = -1;
						// ActionType 16 opens MapCardActivity with the item's map data; every
						// other type is handed to ActionHandle.GetOpenIntent.
						if(mai.ActionType==16){
							Intent mintent=new Intent(CListMapActivity.this,MapCardActivity.class);
							mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle mbundle = new Bundle();
							mbundle.putSerializable("mapitem", mcitem.cObject.map);
							mintent.putExtras(mbundle);						
							startActivity(mintent);
						}
						else
							ActionHandle.GetOpenIntent(CListMapActivity.this,mai);
					}
				}
				return true;
			}
			else {	
				// On a first tap the marker takes focus, the pop-up moves to its point showing the
				// item's title, and index records it.
				setFocus(mGeoList.get(i));
				GeoPoint point = mGeoList.get(i).getPoint();
				mMapView.updateViewLayout(mPopView,new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				   										android.view.ViewGroup.LayoutParams.WRAP_CONTENT, point,1));	
				mPopView.setVisibility(View.VISIBLE);
				title = (TextView) mPopView.findViewById(R.id.title);
				title.setText(items.get(i).cObject.map.Title);
				index = i;
			}
			return true;
		}
		
		/**
		 * Any tap on the map hides the pop-up before the base overlay handles the tap.
		 */
		public boolean onTap(GeoPoint pt, MapView mapView) {
			mPopView.setVisibility(View.GONE);
			return super.onTap(pt, mapView);
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onPause() {
		if(getString(R.string.AnalyticsType).equals("1")){ 
			NdAnalytics.onStopSession(this);
		}
		else if(getString(R.string.AnalyticsType).equals("2")){ 
			MobileProbe.onPause(this);
	    }
		
		MyApplication app = (MyApplication)this.getApplication();
		// Tracking is stopped only if it is on; the overlay is still null when the list load never
		// finished its setup.
		if (mLocationOverlay != null&&mLocationOverlay.isMyLocationEnabled()) {
			app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			this.mLocationOverlay.disableMyLocation();
			this.mLocationOverlay.disableCompass();
		}
		if (app.mBMapMan != null) {
			app.mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(getString(R.string.AnalyticsType).equals("1")){ 
			NdAnalytics.onStartSession(this);
		}
		else if(getString(R.string.AnalyticsType).equals("2")){ 
			MobileProbe.onResume(this);
	    }

		MyApplication app = (MyApplication)this.getApplication();
		// The manager was created in onCreate, so it is present here.
		app.mBMapMan.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only MobileProbe ("2") gets a destroy call; NdAnalytics has none here.
		if(getString(R.string.AnalyticsType).equals("2")){
			MobileProbe.onDestroy(this);
		}
	}
	
}
