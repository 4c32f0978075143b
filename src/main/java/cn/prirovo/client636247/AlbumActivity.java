/*
 * Shows the pictures named in the "piclist" intent extra as a swipeable full-size gallery, with a
 * "current/total" counter and a bottom bar whose only visible button closes the screen. onCreate
 * collects the extra and the views, then init posts all setup to the main-thread handler. That
 * setup fills the bar, attaches bigGalleryAdapter to the gallery and keeps the counter in step
 * with the selected position. The adapter hands each picture to one shared ImageDownloaderTask,
 * passing a grayscale copy of the app icon along with every request.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.prirovo.client636247.api.Func;
import cn.prirovo.client636247.api.ImageDownloaderTask;
import cn.prirovo.client636247.api.Utility;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.fw.toth.activity.FwWallAdListActivity;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends Activity {
    private Gallery bigpic;
	private TextView numtext;//影像指示

	private ImageDownloaderTask imageDownload;
	/**
	 * Built once in onCreate from the app icon, converted to a bitmap and then to grayscale; it is
	 * reused for every download call in getView.
	 */
	private Bitmap graybmp;
	private String[] picturelist;
	private GridView gridview;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from init
	 * run on the UI thread.
	 */
	private Handler mHandler =new Handler();
	/**
	 * Rows for the bottom bar's SimpleAdapter; the keys "ItemImage" and "ItemText" must match the
	 * from-array given to that adapter in init.
	 */
	private ArrayList<HashMap<String,Object>>btnImageItem = new ArrayList<HashMap<String,Object>>();
	private bigGalleryAdapter bigadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		// Opens the ad list activity on top of this one before this screen builds its own content.
		Intent intent=new Intent(this,FwWallAdListActivity.class);
		intent.putExtra("feiwo_appkey","YOUR_FEIWO_APPKEY");
		startActivity(intent);
		imageDownload=new ImageDownloaderTask(this);
		graybmp=Func.toGrayscale(Func.drawableToBitmap(getResources().getDrawable(R.drawable.icon)));
		// Must be present: init's posted runnable and the adapter both read its length.
		picturelist = getIntent().getStringArrayExtra("piclist");
		gridview = (GridView) findViewById(R.id.BottomBar);
		bigpic=(Gallery)findViewById(R.id.bigpic);
		numtext = (TextView)findViewById(R.id.number);
		init();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The AnalyticsType resource picks the tracker: "1" ends an NdAnalytics session, "2"
		// pauses MobileProbe, and any other value tracks nothing; onResume mirrors this choice.
		if(getString(R.string.AnalyticsType).equals("1")){ 
			NdAnalytics.onStopSession(this);
		}
		else if(getString(R.string.AnalyticsType).equals("2")){ 
			MobileProbe.onPause(this);
	    }
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(getString(R.string.AnalyticsType).equals("1")){ 
			NdAnalytics.onStartSession(this);
		}
		else if(getString(R.string.AnalyticsType).equals("2")){ 
			MobileProbe.onResume(this);
	    }
	}
	/**
	 * Supplies one gallery cell per entry of the picture array, including empty entries.
	 */
	public class bigGalleryAdapter extends BaseAdapter {
	    private String[] picturelist;
	    private LayoutInflater mInflater;
	    private Context context;
	    private ImageView image;
	    public bigGalleryAdapter(Context c, String[] picture) {
			context = c;
	        picturelist=picture;
	        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    public int getCount() {
	    	return picturelist.length;
	    }

	    public Object getItem(int i)
	    {
	    	return picturelist;
	    }

	    public long getItemId(int i)
	    {
	    	return 0;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup) {
	    	String picture=picturelist[i];
	    	// An empty name gets a blank cell, because the gallery cannot lay out a null view.
	    	if(picture.equals("")){
	    		return view!=null?view:mInflater.inflate(R.layout.albumitem_b, null);
	    	}
            // A recycled view carries its ImageView as its tag. Blank cells from the empty-name
            // branch have no tag, so reusing one of them inflates a fresh cell instead.
            if (view != null&&view.getTag()!=null) {
               image = (ImageView)view.getTag();
	                       
	        }else{
	                view = mInflater.inflate(R.layout.albumitem_b, null);
	                image = (ImageView)view.findViewById(R.id.albumpic_b);
	                view.setTag(image);
	        }
    		// The same pixel size is passed as both width and height, so the URL asks for a square
    		// bound of 320dp.
    		final int picsize=Func.dip2px(context, 320);
    		imageDownload.download(context, Utility.GetImageShowURL(context,picture,picsize,picsize), image,graybmp,0,0,null,0);
	    	return view;
	    }
	 }
	
	public void init(){
		mHandler.post(new Runnable(){
			public void run(){
				// The gallery starts on position 0, so the counter starts at the first picture,
				// for example "1/12" for twelve names.
				numtext.setText("1/"+picturelist.length);
				gridview.setNumColumns(5);
				gridview.setColumnWidth(40);
				// Clearing first keeps the back button from being added twice if init runs again.
				btnImageItem.clear();
				HashMap<String, Object> map = new HashMap<String, Object>(); 
			    btnImageItem.add(map); 
		        map.put("ItemImage",((BitmapDrawable)(getResources().getDrawable(R.drawable.button_icon_back))).getBitmap()); 
		        map.put("ItemText", "");
		        SimpleAdapter sim_adapter = new SimpleAdapter(AlbumActivity.this, btnImageItem, R.layout.bottom_griditem_img, new String[]{"ItemImage", "ItemText"  }, new int[]{ R.id.ItemImage,R.id.ItemText });
		        gridview.setAdapter(sim_adapter);
		        // Once the grid holds five child views, children 1 to 4 are hidden, so only child
		        // 0, the back button, stays visible.
		        gridview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewRemoved(View parent, View child) {
					}
					public void onChildViewAdded(View parent, View child) {
						if(gridview.getChildCount()==5){
							gridview.getChildAt(1).setVisibility(View.GONE);
							gridview.getChildAt(2).setVisibility(View.GONE);
							gridview.getChildAt(3).setVisibility(View.GONE);
							gridview.getChildAt(4).setVisibility(View.GONE);
						}
					}
				});
		        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() { //返回上一个Activity  
		            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		            	// Position 0 is the single back item added above; finishing returns to the
		            	// previous activity.
		            	if(position==0){
		            		finish();
		            	}
		            }  
		        }); 

				bigadapter=new bigGalleryAdapter(AlbumActivity.this,picturelist);
			    bigpic.setAdapter(bigadapter);
				bigpic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						// Positions are zero-based, so selecting the third of twelve pictures
						// shows "3/12".
						numtext.setText((position+1)+"/"+picturelist.length);
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});	 
			}
		});
	}
}
