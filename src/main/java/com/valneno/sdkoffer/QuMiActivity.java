/*
 * Hosts a WebView in one of two modes chosen by the launching intent: a plain page given by the
 * "includeUrl" extra, or an offer wall built from "URL_PARAMS". Wall mode adds a loading label
 * above the page, registers a package-added receiver and starts fetching wall content on a
 * background thread. The WebView, the label layout and the context live in static fields, so the
 * static helpers gettoshow and gettoshowwhenerror rely on onCreate having run. Back presses are
 * handled by a small state machine held in backState.
 */
package com.valneno.sdkoffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.deta.util.SharedStore;
import com.deta.util.WallboardUtils;

import java.util.Timer;

public class QuMiActivity
  extends Activity
{
  static Animation animation_rotate;
  private static Animation aninext;
  static ImageView mViewRefresh;

  private static RelativeLayout mtitle_layout;
  static RelativeLayout tishilayout;
  static RelativeLayout mweb_layout;
  
  public static Context mcc;
  public QuMiActivity() {
	  
  }
  public static Context getMcc()
  {
	return mcc;
  }
  
  /**
   * Prefers the saved HTML when it is non-empty and under 600000 ms (10 minutes) old; otherwise it
   * uses QuMiConnect.getUs(). Non-empty content is rendered straight into the WebView and the
   * loading label is hidden; empty content falls back to LoadWallTask on a new thread.
   */
  protected static void gettoshow(final boolean updatejf)
  {
	  SharedStore store = new SharedStore(mcc, "qmjfqsavetime");
    String sdkbuildjf=store.getString("jftexts");
    long sdkbuildjfsavetime=store.getLong("jftextstime");
    // A content older than ten minutes is ignored and the value from QuMiConnect is used instead.
    if(sdkbuildjf != null && !sdkbuildjf.equalsIgnoreCase("") && System.currentTimeMillis() - sdkbuildjfsavetime <= 600000)
    {
      QuMiConnect.us=sdkbuildjf;
    }
    else
    {
    	sdkbuildjf=QuMiConnect.getUs();      
    }
    if(sdkbuildjf!=null&&!sdkbuildjf.equalsIgnoreCase(""))
    {
  	  ab.getSettings().setDefaultTextEncodingName("utf-8");
	  ab.setVisibility(View.VISIBLE);
	  ab.loadDataWithBaseURL("", sdkbuildjf, "text/html", "utf-8", null);
      // Only when updatejf is true is a fresh wall also requested after the cached copy is shown.
      if(updatejf)
      {
    	  WallboardUtils.fetchWallboard();
      }
      tishilayout.setVisibility(View.INVISIBLE);
    }
    else
    {
    	    (new Thread(new LoadWallTask(updatejf))).start();
    }
  }
  
  /**
   * Resolves content the same way as gettoshow but never renders it here; it always hands off to
   * LoadWallOnErrorTask.
   */
  protected static void gettoshowwhenerror()
  {
	  SharedStore store = new SharedStore(mcc, "qmjfqsavetime");
    String sdkbuildjf=store.getString("jftexts");
    long sdkbuildjfsavetime=store.getLong("jftextstime");
    if(sdkbuildjf != null && !sdkbuildjf.equalsIgnoreCase("") && System.currentTimeMillis() - sdkbuildjfsavetime <= 600000)
    {
      QuMiConnect.us=sdkbuildjf;
    }
    else
    {
    	sdkbuildjf=QuMiConnect.getUs();      
    }
  	  (new Thread(new LoadWallOnErrorTask())).start();
  }

  protected void fetchAndShow()
  {
	  (new Thread(new FetchAndShowTask(QuMiActivity.this))).start();
  }
  
  
  private String urlParams = "";
  
  public static Notifier qumiNotifier;
  public static String mURLParams;
  public static String fspath;
  
  static String pageUrl;
  public static WebView ab;
  static TextView tv;
  private LinearLayout layout;
  private LinearLayout mlayout;
  private ProgressBar progressBar;
  ProgressBar pBaaa;
  TextView pbtext;
  
  Timer t2;
  Timer t3;
  public static int todop=-1;
  final String TAPJOY_OFFERS = "QMOffers";
  boolean sow=false;
  final String LUYI = "luyiqmofferswebview";
  Handler mh = new Handler();
  Handler hd = new Handler();
  boolean isWall = true;
  
  public static Handler updatestate = new UpdateStateHandler();
  
  int backState = 0;


public void onCreate(Bundle savedInstanceState)
  {
	  final Bundle bundle=this.getIntent().getExtras();
      if(bundle!=null)
      {
    	  // An "includeUrl" extra selects plain-page mode; without it the page address is built
    	  // from URL_PARAMS and wall mode stays on.
    	  if(bundle.getString("includeUrl")!=null) {
    		  sow=true;
    		  pageUrl = bundle.getString("includeUrl");
    		  isWall=false;
    	  } else {
    		  sow=false;
    		  isWall=true;
    		  urlParams = bundle.getString("URL_PARAMS");
    		  pageUrl = "http://exp.wall.example/api/sdk/wallboard/indexNew?" + urlParams;
    	  }
      }
      // Spaces are escaped as %20 so the address can be loaded as a URL.
      pageUrl = pageUrl.replaceAll(" ", "%20");
      
		Bota.getAppPackageName();
		super.onCreate(savedInstanceState);
    	  		 this.layout = new LinearLayout(this);
        		  QuMiActivity.mcc = this;
    	  		// 21600 degrees over 15000 ms is 60 full turns, four per second; aninext makes one
    	  		// reverse turn in 500 ms.
    	  		QuMiActivity.animation_rotate = new RotateAnimation(0.0F, 21600.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    	  	    QuMiActivity.animation_rotate.setRepeatCount(0);
    	  	    QuMiActivity.animation_rotate.setDuration(15000L);
    	  	    QuMiActivity.aninext = new RotateAnimation(0.0F, -360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    	  	    QuMiActivity.aninext.setRepeatCount(0);
    	  	    QuMiActivity.aninext.setDuration(500L);
    	  	    requestWindowFeature(Window.FEATURE_NO_TITLE);
    			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);//一个新应用包装已经安装在设备上
    	        filter.addDataScheme("package");
    	        // Storage root for later file paths, external when mounted, otherwise the app's
    	        // files directory.
    	        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	        	QuMiActivity.fspath = Environment.getExternalStorageDirectory()+"";
    	        else
    	        	QuMiActivity.fspath = this.getFilesDir().getPath()+"";
    	      	QuMiActivity.mURLParams = Bota.buildRequestUrl();
    	      	QuMiActivity.qumiNotifier =  QmOs.notifier;
    	        QuMiActivity.ab = new WebView(this);
    	        QuMiActivity.ab.setWebViewClient(new WallWebViewClient(this));
    	        QuMiActivity.ab.setWebChromeClient(new WebChromeClient());
    	        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	        // In wall mode the plain chrome client set above is replaced by WallChromeClient.
    	        if(isWall){
    	        QuMiActivity.ab.setWebChromeClient(new WallChromeClient(this ,this));}

    	      QuMiActivity.ab.setVerticalScrollBarEnabled(false);
    	      QuMiActivity.ab.getSettings().setBlockNetworkImage(true);
    	      QuMiActivity.ab.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    	      WebSettings settings = QuMiActivity.ab.getSettings();
    	      settings.setJavaScriptEnabled(true);
    	      settings.setCacheMode(0);
    	      // Plain-page mode loads the address directly and shows the WebView alone, with no
    	      // receiver registered.
    	      if(!isWall){
    	      QuMiActivity.ab.loadUrl(QuMiActivity.pageUrl);
    	      layout.addView(QuMiActivity.ab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	      setContentView(layout);
    	      } else {
    	      // 积分墙：加载提示在上，页面在下；安装完成后自动打开应用
    	      QuMiActivity.tishilayout = new RelativeLayout(this);
    	      QuMiActivity.tv = this.pbtext = new TextView(this);
    	      this.pbtext.setText("加载中");
    	      QuMiActivity.tishilayout.addView(this.pbtext);
    	      QuMiActivity.mweb_layout = new RelativeLayout(this);
    	      QuMiActivity.mweb_layout.addView(QuMiActivity.ab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	      layout.setOrientation(LinearLayout.VERTICAL);
    	      layout.addView(QuMiActivity.tishilayout);
    	      layout.addView(QuMiActivity.mweb_layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	      setContentView(layout);
    	      // The receiver keeps a reference to this activity and is released in onDestroy.
    	      this.receiver = new PackageAddedReceiver();
    	      this.receiver.activity = this;
    	      registerReceiver(this.receiver, filter);
    	      fetchAndShow();
    	      }
  }
  
  private PackageAddedReceiver receiver;

  protected void onDestroy()
  {
    super.onDestroy();
    // The receiver exists only in wall mode, hence the null check before unregistering.
    if (this.receiver != null) {
      unregisterReceiver(this.receiver);
    }
  }

  
  /**
   * Outside wall mode Back closes the activity. In wall mode, state 1 closes it, state 2 moves to
   * state 1 and redisplays the wall with a refresh, and any other state steps back through WebView
   * history, closing the activity when there is none.
   */
  public boolean onKeyDown(int keyCode,KeyEvent event)
  {
    if(keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
    if(!isWall) {finish(); return true;}
    
    if(this.backState == 1)
    {
      finish();
      return true;
    }
    if(this.backState == 2)
    {
      this.backState = 1;
      if(ab != null) {
        gettoshow(true);
      }
      return true;
    }
    if (ab != null && ab.canGoBack()) {
      ab.goBack();
    } else {
      finish();
    }
    return true;
  }
  
  protected void onResume() {
	    super.onResume();
	  }
}
