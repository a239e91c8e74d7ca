/*
 * Runs the home screen: a three-page banner ViewPager that advances every 4 seconds, two grid
 * menus and two network calls. A scheduled single-thread executor runs ScrollTask, which advances
 * the static currentItem and posts to handler so the page change happens on the main thread.
 * MyOnPageChangeListener writes swipes back into currentItem and moves the dot highlight. The ad
 * list fetched with tag 1 arrives in bindData, which posts message 2 so fxHandler downloads each
 * picture into the matching banner ImageView. onStart creates the executor and sends an activation
 * report, and onStop shuts the executor down.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ADInfo;
import com.ralreno.tianyinclient.data.ADInfoResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.AsycnBitmapLoader;
import com.ralreno.tianyinclient.util.Util;
import com.ralreno.tianyinclient.util.ViewPagerScroller;
import com.ralreno.tianyinclient.view.adapter.CommonAdapter;
import com.ralreno.tianyinclient.view.adapter.LatestAdapter;
import com.ralreno.tianyinclient.view.adapter.MyPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements IBindData only for tag 1, the advertisement picture list.
 */
public class HomeActivity extends BaseActivity implements IBindData {
	private static final String TAG = "HomeActivity";
	/**
	 * 启动哪个Activity
	 */
	public static final String START_ACTIVITY = "tianYinClient_start_activity";

	private ViewPager viewPager;
	private ArrayList<ImageView> data;
	private MyPagerAdapter adapter;
	private ArrayList<View> dots;
	
	private ProgressBar AdInfo_progressBar;
	private GridView main_gv_general;
	private GridView main_gv_latest;
	
	
	
	/**
	 * Number of banner pages; initViewPager always builds exactly this many ImageViews, which
	 * matches the three dots.
	 */
	private final int IMAGE_LENGTH = 3;
	
	// 当前显示的页面
	private static int currentItem = 0;
	/**
	 * Created anew in each onStart and shut down in onStop, so the timer runs only between those
	 * two calls.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	// 记录上一次点的位置
	private int oldPosition = 0;
	/**
	 * Starts as an empty instance handed to NetWorkTask and is replaced in bindData by the parsed
	 * list that fxHandler reads.
	 */
	private ADInfoResp adInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		viewPager =  (ViewPager) findViewById(R.id.vp);
		
		AdInfo_progressBar = (ProgressBar) findViewById(R.id.AdInfo_progressBar);
		
		main_gv_general = (GridView) findViewById(R.id.main_gv_general);
		main_gv_latest = (GridView) findViewById(R.id.main_gv_latest);
		
		initGvGeneral();
		initGvLatest();
		// 初始化viewpager
		initViewPager();
		
		AdInfo_progressBar.setVisibility(View.VISIBLE);
		
		adInfos = new ADInfoResp();
		//获得广告图
		new NetWorkTask().execute(HomeActivity.this, 1, "http://backend.example:10093/restdemo/rest/v1/adPicture?adType=0", adInfos, fxHandler);
		// Message 0 after 3 seconds makes handler show the page held in currentItem, which can
		// differ from page 0 because the field is static and outlives earlier instances.
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	
	private void initGvGeneral() {
		main_gv_general.setAdapter(new CommonAdapter(HomeActivity.this));
		main_gv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Menu taps do not open screens directly: they broadcast START_ACTIVITY with the
				// target key in the "activity" extra and login_flag set to true, and positions
				// without a case send nothing.
				Intent i = new Intent(START_ACTIVITY);
				switch (position) {
				case 0:
						i.putExtra("activity", "package_margen");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				case 1:
						i.putExtra("activity", "balance");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				case 2:
						i.putExtra("activity", "bill");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				case 3:
						i.putExtra("activity", "detail_bill");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				default:
					break;
				}
			}

		});
	}
	private void initGvLatest() {
		main_gv_latest.setAdapter(new LatestAdapter(HomeActivity.this));
		main_gv_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(START_ACTIVITY);
				switch (position) {
				case 0:
						i.putExtra("activity", "pay_history");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				case 1:
						i.putExtra("activity", "current_business");
						i.putExtra("login_flag", true);
						HomeActivity.this.sendBroadcast(i);
					break;
				case 2:
						i.putExtra("activity", "orderList");
						i.putExtra("login_flag", true);
						// Of all the menu entries, only the order list carries the extra mallFlag
						// marker.
						i.putExtra("mallFlag", "mallFlag");
						HomeActivity.this.sendBroadcast(i);
					break;
				default:
					break;
				}
			}

		});
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		// 每隔4秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 1 second after start, then one every 4 seconds at a fixed rate.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
		Result result = new Result();
		try {
			// Activation report sent with tag 21 and no handler. The app name is URL-encoded, and
			// because UTF-8 is a charset every Java runtime must support, the catch below is not
			// expected to run.
			new NetWorkTask().execute(HomeActivity.this,
					21,
					"http://backend.example:10093/restdemo/rest/v1/activeCapacity?mobilePhoneOS=android"
					+ "&currentAppName=" + URLEncoder.encode(Util.getCurrentAppName(this),"UTF-8")
					+ "&currentAppVersion=" + Util.getCurrentVersion(this)
					+ "&deviceNum=" + Util.getDeviceNum(this)	
					+ "&activeDate=" + Util.getTime(),
					result, null);
			Log.i("activeDate", "activeDate = " + Util.getTime());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	private void initViewPager() {
		
		initViewPagerScroll(viewPager);
		data = new ArrayList<ImageView>();
		
		//从本地获取图片
		AsycnBitmapLoader aload = new AsycnBitmapLoader(this);
		// Cached bitmaps fill the banner first: one cached image gives that image plus two
		// default_banner pages, and three or more give the first three cached images.
		ArrayList<Bitmap> bmps = aload.getCacheBitmap();
		//如果bmp数量不为0
		if (bmps != null && bmps.size() > 0) {
			//如果bmp数量小于要求的数量3张，
			if (bmps.size() < IMAGE_LENGTH) {
				//将已有bmp加入ad
				for (int i = 0; i< bmps.size(); i++) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(bmps.get(i));
					data.add(imageView);
				}
				//用默认图片补齐缺少
				for (int i = 0; i < IMAGE_LENGTH - bmps.size(); i++) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageResource(R.drawable.default_banner);
					data.add(imageView);
				}
			}
			//如果bmp数量不少于3
			else{
				for (int i = 0; i < bmps.size() && i < IMAGE_LENGTH; i++) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(bmps.get(i));
					data.add(imageView);
				}
			}
			
		} else {
			// 初始化viewpager控件并给ArrayList添加数据
			for (int i = 0; i < IMAGE_LENGTH; i++) {
				// In the no-cache branch the pages start without a picture and get one only when
				// the downloaded ad images arrive in fxHandler.
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				switch (i) {
				case 0:
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					break;
				case 1:
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					break;
				case 2:
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					break;
				default:
					break;
				}
				data.add(imageView);
			}
		}
		// 给容器dots添加数据
		dots = new ArrayList<View>();
		// dots must line up one-to-one with data, since onPageSelected indexes dots by page
		// position.
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		adapter = new MyPagerAdapter(data);
		viewPager.setAdapter(adapter);
		// 设置监听
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
/**
 * 利用反射将ViewPager私有的mScroller替换为ViewPagerScroller
 * @param mViewPager
 */
	private void initViewPagerScroll(ViewPager mViewPager){
		// Swaps ViewPager's private mScroller for a ViewPagerScroller through reflection; any
		// lookup or access failure is swallowed, and the pager keeps its default scroller.
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			ViewPagerScroller mScroller = new ViewPagerScroller(
					mViewPager.getContext());
			mField.set(mViewPager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}
	private Handler fxHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = null ;
			String errMessage = null;
			switch (what) {
			case 2:
				ArrayList<ADInfo> adInfo = adInfos.getAdInfos();
				// Pairs ads with banner pages by index, stopping at the shorter of the two lists,
				// and skips any ad without a picture URL.
				for (int i = 0; adInfo != null && i < adInfo.size() && i < data.size(); i++) {
					String url = adInfo.get(i).getAdPicUrl();
					if (url != null) {
						
						ImageView imageView = data.get(i);
						AsycnBitmapLoader asycnBitmapLoader = new AsycnBitmapLoader(HomeActivity.this);
						asycnBitmapLoader.loadBitmap(imageView, url, new AsycnBitmapLoader.ImageCallback() {
							
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
								// Each finished download refreshes the pager and hides the
								// spinner, so the spinner goes away with the first picture that
								// loads.
								adapter.notifyDataSetChanged();
								AdInfo_progressBar.setVisibility(View.GONE);
							}
						});
						
					}
				}
				break;
			case 4:
				 bundle = msg.getData();
				if (bundle != null) {
					errMessage = bundle.getString("errorMessage");
				}
				Toast.makeText(HomeActivity.this, ""+errMessage, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 定时切换页面的任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// Runs on the executor thread. With three pages currentItem goes 0, 1, 2, 0, and
				// the actual page change is posted to handler because views may only be changed on
				// the main thread.
				currentItem = (currentItem + 1) % data.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);

		}

	};
	
	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeping currentItem in step with swipes makes the next automatic advance continue
			// from the page the user chose.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(
					R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(
					R.drawable.dot_focused);
			oldPosition = position;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		// Shutting down cancels the fixed-rate ScrollTask; a later onStart builds a new executor.
		scheduledExecutorService.shutdown();
		super.onStop();
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager.destroyDrawingCache();
		viewPager.removeAllViews();
	}

	@Override
	public void bindData(int tag, Object object) {
		// Only tag 1 is handled: a null ad list shows a toast and leaves the banner as
		// initViewPager built it, and other tags such as 21 are ignored.
		switch (tag) {
		case 1:
			if (object != null) {
				adInfos = (ADInfoResp) object;
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(HomeActivity.this, "广告数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	

	
	
}
