/*
 * Builds one banner ad view and returns it through the AdRequestCallback, either from a single
 * JSON ad response (handleResponse) or from the ad list held by QuMiConnect (showAd, with the list
 * position chosen by nextAdIndex). The picture is fetched through a file cache on disk, the view
 * gets a click listener carrying the ad's fields, and a display-report task runs on its own
 * thread. After each response, and after each showAd, a fresh refresh timer is scheduled. start2
 * or startWithListener must run first, because both display paths call listener. Clicks lead
 * through showDownloadDialog to startDownload, which posts a notification and starts the APK
 * download thread.
 */
package com.valneno.sdkoffer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QD 
{

	View bannerView;
	Context context;
	private HttpHelper imageCache = null;
    Timer refreshTimer;
    boolean enabled = true;
    private String adTag = "qumidisplayad";
    private static String cacheDirName = "/qumi/";
    private String imageFileName = null;
    public boolean autoRefresh = true;
    Boolean adLoaded = false;
    AdRequestCallback listener;
  NotificationManager notificationManager;
    private Timer scheduleTimer;

    String token;
		public QD(Context context) {
			this.context = context;
			 imageCache = new HttpHelper();
			 
			notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

    /**
     * Linear scan that returns the package of the first entry whose numeric adId equals sadid, or
     * null when none matches; a non-numeric adId throws NumberFormatException.
     */
    private static String findAdPackage(List mbanList,int sadid)
    {
    	int il=mbanList.size();
    	for(int ipp=0;ipp<il;ipp++)
    	{
    		int adid=Integer.valueOf(((BannerAdInfo)mbanList.get(ipp)).adId);
    		if(adid==sadid)
    			return ((BannerAdInfo)mbanList.get(ipp)).packageName;
    	}
		return null;
    }

	// Asks the user whether the advertised app should be downloaded
	static void showDownloadDialog(QD banner, String url, String appName, String adId, String trackId, String packageName)
	{
		// A null url shows nothing, so the click is ignored.
		if (url != null) {
			// The dialog needs the context of the banner's parent, so bannerView must already be
			// attached to a ViewGroup or this throws NullPointerException.
			Context dialogContext = ((View) banner.bannerView.getParent()).getContext();
			new AlertDialog.Builder(dialogContext).setTitle("\u5e94\u7528\u4e0b\u8f7d")
					.setMessage("\u514d\u8d39\u4f53\u9a8c\u5e94\u7528:" + appName + "!")
					.setPositiveButton("\u4e0b\u8f7d", new AdConfirmClickListener(banner, adId, trackId, appName, packageName, url))
					.setNegativeButton("\u53d6\u6d88", new NoOpDialogClickListener(banner)).create().show();
		}
	}

	// 点击下载类广告：询问是否下载
	final void handleClick(String linkUrl, String adName, String adId, String trackId, String packageName)
	{
		showDownloadDialog(this, linkUrl, adName, adId, trackId, packageName);
	}

	final void confirmDownload(String adId, String trackId, String adName, String packageName, String linkUrl)
	{
		startDownload(this, linkUrl, packageName, adId, adName, trackId);
	}

	// Lets the request tasks hand a server response to the parser
	static boolean onResponse(QD banner, String text)
	{
		return banner.handleResponse(text);
	}
    
	boolean handleResponse(String text)
	{
		boolean success = false;
		try {
			// Text that is not valid JSON lands in the catch below and returns false, but the
			// refresh timer is still rescheduled.
			JSONObject rootobj = new JSONObject(text);
			
			
			// Only a "state" equal to "success", in any letter case, builds a banner; any other
			// value just marks no ad loaded.
			if(rootobj.getString("state").equalsIgnoreCase("success")){
				adLoaded = true;
				success = true;
				// "data" holds a JSON document encoded as a string, so it is parsed a second time;
				// any missing key below throws JSONException and turns success back to false.
				JSONObject dataobj = new JSONObject(rootobj.getString("data"));
				String imageUrl = dataobj.getString("picture_url");
				String targetUrl = dataobj.getString("target_url");
				String appName = dataobj.getString("app_name");
				String adId = dataobj.getString("ad_id");
				int layoutFormat = dataobj.getInt("layout_format");
				int clickEvent = dataobj.getInt("click_event");
				String trackId = dataobj.getString("track_id");
				String packageName=dataobj.getString("package_name");
				
				
				// Stores the ad id and track id under keys prefixed "ban" and "bant" plus the
				// package name.
				BannerIdStore idStore=new BannerIdStore(QD.this.context,"qumibannerid");
				idStore.putString("ban"+packageName,adId);
				idStore.putString("bant"+packageName,trackId);
				
				Bitmap bitmap = downloadBitmap(imageUrl);
				bannerView = new View(QD.this.context);
				ViewGroup.LayoutParams params;
				// A failed download leaves bitmap null; the view then falls back to wrap-content
				// width and a fixed height of 50 pixels.
				if(bitmap!=null)
					params = new ViewGroup.LayoutParams(
							bitmap.getWidth(),
							bitmap.getHeight());
				else
					params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							50);
				
				bannerView.setLayoutParams(params);
				bannerView.setBackgroundDrawable(
						new BitmapDrawable(bitmap));
				
				new Thread(new DisplayStatTask(QD.this, adId, trackId)).start();
				if(QuMiConnect.getQumiConnectInstance().getBannerlistener()!=null)
				{
					QuMiConnect.getQumiConnectInstance().getBannerlistener().onShow(appName);
				}
				
				bannerView.setOnClickListener(
						new BannerClickListener(QD.this, adId, trackId, appName, clickEvent
								, targetUrl,packageName));

				/*** Return the ad back to Activity ***/
				listener.getDisplayAdResponse(bannerView);
			}else{
				adLoaded = false;			
			}
		} catch (JSONException e) {
			
			success = false;
		}
		// The old timer is cancelled first, so only one refresh is ever pending for this instance.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (autoRefresh && refreshTimer == null) {
			refreshTimer = new  Timer();
			// myrtime is in seconds with a floor: values below 8 give 10000 ms, so 5 gives 10 s
			// while 30 gives 30000 ms.
			if(QuMiConnect.myrtime<8)
				refreshTimer.schedule(new RefreshTimerTask(this), 10000);
			else
				refreshTimer.schedule(new RefreshTimerTask(this), QuMiConnect.myrtime*1000);
		}				

		return success;
		
	}

	private Bitmap downloadBitmap(String url) {
		HttpURLConnection con = null;
		Bitmap bm = null;
		InputStream is = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		
		try {
			URL uRL = new URL(url);
			con = (HttpURLConnection) uRL.openConnection();
			// Only the connect step is limited to 6 seconds; reads have no timeout set here.
			con.setConnectTimeout(6000);
			con.setDoInput(true);
			con.connect();
			is = con.getInputStream();
			
			// The cache name is the last path segment of the URL, so an address ending in
			// "/img/a.png" is cached as "/qumi/a.png".
			String[] tmpUrl = new URL(url).toString().split("/");

			imageFileName = cacheDirName + tmpUrl[tmpUrl.length-1];
			long length = con.getContentLength();
			String imageuri;
			// External storage is used when mounted, otherwise the app's private files directory,
			// under the same relative name.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				imageuri = Environment.getExternalStorageDirectory().getAbsolutePath()+imageFileName;
			}
			else
			{		
				imageuri = context.getFilesDir().getPath()+imageFileName;
			}		    
		    File imageFile = new File(imageuri);
		    boolean shouldFetchBitmap = true;
		    if (imageFile.exists()) {
		    	FileInputStream fileInputStream = new FileInputStream(imageFile);
				long size = fileInputStream.available();
				fileInputStream.close();

				// an existing cached copy is reused whatever its size
				shouldFetchBitmap = false;
		    	}else{
				// On a cache miss the cache directory is created so the file can be written below.
				String path=null;
				 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				    path=Environment.getExternalStorageDirectory().getAbsolutePath()+cacheDirName;
				 else
					 path = context.getFilesDir().getPath()+"/qumi";
				File file_path = new File(path);
				file_path.mkdirs(); 	    	
		    }	    

			if (shouldFetchBitmap) {
				// The network stream is decoded first; an undecodable stream returns null before
				// anything is written to disk.
				bm = BitmapFactory.decodeStream(is);
				if (bm == null)
					return null;

				imageFile.createNewFile();
				fos = new FileOutputStream(imageFile);

				// The decoded bitmap is re-encoded as PNG at quality 100, and those bytes, not the
				// downloaded ones, are what gets cached.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();    
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);    

				byte[] b = baos.toByteArray();

				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				byte[] buffer = new byte[bais.available()];
				int count = -1;
				while ((count = bais.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				

				bais.close();
				fos.close();
		    }
			// A bitmap that was just written is decoded again from the file, so both cache hits
			// and misses return the on-disk copy.
			if (imageFile.exists()) {
				fis = new FileInputStream(imageFile);
				bm = BitmapFactory.decodeStream(fis);
			} else {
				bm = BitmapFactory.decodeStream(is);
			}
			con.disconnect();
			is.close();
		} catch (Exception e) {
			// Any failure is only logged; bm keeps whatever it held, so a bitmap decoded before a
			// failed write is still returned.
			Log.i("qumi", "qd \u65e0\u6cd5\u5199\u6587\u4ef6\u6216\u8005\u5e7f\u544a\u5730\u5740\u7684\u56fe\u7247\u4e3a\u7a7a"); 
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
			closeQuietly(is);
			if (con != null)
				con.disconnect();
		}
		return bm;
	}

	/**
	 * Close errors are swallowed so cleanup in finally cannot mask the result; null streams are
	 * skipped.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	final void loadAds()
	{
		// With no ad list yet it fetches one; otherwise it rotates to the next entry of the
		// existing list.
		if(QuMiConnect.getQumiConnectInstance().getMbanAppInfo().size()==0)
			(new Thread(new FetchAdListTask(this))).start();
		else
			(new Thread(new RefreshAdTask(this))).start();
	}

	// Posts a "preparing download" notification and starts the download thread
	static void startDownload(QD banner, String url, String packageName, String adId, String appName, String trackId)
	{
		new Handler();
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = "\u4e0b\u8f7d";
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The PendingIntent wraps an empty intent, so the notification names no target activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(banner.context, 0, intent, 0);
		notification.setLatestEventInfo(banner.context, "\u51c6\u5907\u4e0b\u8f7d",
				"\u63a5\u6536\u6570\u636e\u4e2d,\u5373\u5c06\u4e0b\u8f7d" + appName, pendingIntent);
		// The ad id doubles as the notification id and must be numeric, or this throws
		// NumberFormatException before any download starts.
		banner.notificationManager.notify(Integer.valueOf(adId).intValue(), notification);
		new ApkDownloadThread(banner.context, url, Integer.valueOf(adId), appName, packageName, trackId, notification, pendingIntent).start();
	}

    /**
     * Walks the list once, starting just after the previous position and wrapping around, and
     * returns the first index whose package is not installed, or 0 when every package is installed
     * or either list is empty. With 4 entries and prvsadnum 2 the order tried is 3, 0, 1, 2.
     */
    protected final int nextAdIndex() {
    	
		
		List mbanAppInfo=QuMiConnect.getQumiConnectInstance().getMbanAppInfo();
		JSONArray mbanList=QuMiConnect.getQumiConnectInstance().getMbanList();
		int prvsadid=QuMiConnect.getQumiConnectInstance().prvsadid;
		int prvsadnum=QuMiConnect.getQumiConnectInstance().prvsadnum;
    	// A saved position beyond the list length restarts the rotation from the start.
    	if(prvsadnum>mbanList.length())
    	{
    		prvsadnum=0;
    	}
    	if(mbanAppInfo.size()<=0||mbanList.length()<=0)
    		return 0;
		for(int is=0;is<mbanList.length();is++)
		{
			int il=is+prvsadnum+1;
	    	if(il>=mbanList.length())
	    	{
	    		// Wrapping: with length 4, il 5 becomes index 1.
	    		int wrappedIndex=il-mbanList.length();
	    		try {
					String packgen=findAdPackage(mbanAppInfo,mbanList.getInt(wrappedIndex));
					if(!AdQueueHelper.isInstalled(QD.this.context, packgen))
					{
						return wrappedIndex;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	
	    	}
	    	else
	    	{
	    		try {
					String packgen=findAdPackage(mbanAppInfo,mbanList.getInt(il));
					if(!AdQueueHelper.isInstalled(QD.this.context,packgen))
					{
						return il;
					}
				} catch (JSONException e) {
					continue;
				}
	    	}
		}
		return 0;
	}
	public final void start2(AdRequestCallback listener)
	{
		this.listener = listener;
		// Fetches a single ad directly through FetchDisplayAdTask, unlike startWithListener, which
		// goes through loadAds and the ad list.
		this.token = Bota.buildRequestUrl();
		(new Thread(new FetchDisplayAdTask(this))).start();				
	}
    public final void setEnabled(boolean enabled) {
		this.enabled = enabled;	
	}
    /**
     * adpos indexes mbanList, whose value is an ad id; adcount is passed on to the display report.
     */
    protected final boolean showAd(int adpos,int adcount) {
    	int curadIndex=0;
		BannerAdInfo mbanAdInfo=new BannerAdInfo();
		
		JSONArray mbanList=QuMiConnect.getQumiConnectInstance().getMbanList();
		try {
			// If the position cannot be read, curadIndex stays 0 and is then looked up as ad id 0.
			curadIndex=mbanList.getInt(adpos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List mbanAppInfo=QuMiConnect.getQumiConnectInstance().getMbanAppInfo();
		// There is no break, so when several entries share the id the last one wins; with no
		// match, the empty BannerAdInfo supplies default fields.
		for(int il=0;il<mbanAppInfo.size();il++)
		{
			int adid=Integer.valueOf(((BannerAdInfo)mbanAppInfo.get(il)).adId);
			if(adid==curadIndex)
			{
				mbanAdInfo=(BannerAdInfo)mbanAppInfo.get(il);
			}
		}
		
			
		String appName = "";
		
		String imageUrl=mbanAdInfo.pictureUrl;
		String targetUrl=mbanAdInfo.targetUrl;
		appName=mbanAdInfo.appName;
		// The reported ad id comes from the list value, not from the matched entry.
		String adId =String.valueOf(curadIndex);
		int clickEvent=mbanAdInfo.clickEvent;
		String trackId =mbanAdInfo.trackId;
		String packageName=mbanAdInfo.packageName;
		
		BannerIdStore idStore=new BannerIdStore(QD.this.context,"qumibannerid");
		idStore.putString("ban"+packageName,adId);
		idStore.putString("bant"+packageName,trackId);
		
		Bitmap bitmap = downloadBitmap(imageUrl);
		bannerView = new View(QD.this.context);
		ViewGroup.LayoutParams params;
		if(bitmap!=null)
			params = new ViewGroup.LayoutParams(
					bitmap.getWidth(),
					bitmap.getHeight());
		else
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					50);
		
		bannerView.setLayoutParams(params);
		bannerView.setBackgroundDrawable(
				new BitmapDrawable(bitmap));
		
		new Thread(new DisplayLogTask(this, adId, trackId, adcount)).start();
		if(QuMiConnect.getQumiConnectInstance().getBannerlistener()!=null)
		{
			QuMiConnect.getQumiConnectInstance().getBannerlistener().onShow(appName);
		}
		
		bannerView.setOnClickListener(
				new BannerClickListener(QD.this, adId, trackId, appName, clickEvent
			, targetUrl,packageName)
		);

		/*** Return the ad back to Activity ***/
		listener.getDisplayAdResponse(bannerView);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (autoRefresh && refreshTimer == null) {
			refreshTimer = new  Timer();
			if(QuMiConnect.myrtime<8)
				refreshTimer.schedule(new RefreshTimerTask(this), 10000);
			else
				refreshTimer.schedule(new RefreshTimerTask(this), QuMiConnect.myrtime*1000);
		}		
		
		// Returns true in every case, even when no entry matched or the image failed.
		return true;
	}
    
	public final void startWithListener(AdRequestCallback listener)
	{
		this.listener = listener;
		this.token = Bota.buildRequestUrl();
        loadAds();
	}
}
