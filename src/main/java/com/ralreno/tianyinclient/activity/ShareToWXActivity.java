/*
 * Shares a link to the app's download page on WeChat, either to a chat or to the moments timeline.
 * onCreate creates and registers the WeChat API, checks that the client is installed, and picks
 * the target from the title extra. The button listener builds a webpage message from the edited
 * text, uses the logo as the thumbnail, and sends it through the same API instance. The install
 * check runs again on every tap and offers a download link when the client is missing.
 */
package com.ralreno.tianyinclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 *
 */
public class ShareToWXActivity extends BaseActivity{
	
	private String title;
	private String text;
	private TextView share_to_wx_activity_title_tv;
	private EditText share_to_wx_activity_content;
	private Button share_to_wx_btn;
	/**
	 * 0 sends to a chat session and 1 to the timeline; a title matching neither keeps the default
	 * 0.
	 */
	private int tag;
	private IWXAPI api;
	private boolean isInstalledWX = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_share_to_wx);
    	
    	api = WXAPIFactory.createWXAPI(ShareToWXActivity.this , "YOUR_WX_APP_ID");
    	api.registerApp("YOUR_WX_APP_ID");
    	
    	this.isInstalledOrCancleWx();
    	share_to_wx_activity_title_tv = (TextView) findViewById(R.id.share_to_wx_activity_title_tv);
		share_to_wx_activity_content = (EditText) findViewById(R.id.share_to_wx_activity_content_et);
		share_to_wx_activity_content.setText(R.string.share_contents_detail_default);
		// The title extra must be present, because equals is called on it directly. It also
		// becomes the heading text.
		title = getIntent().getStringExtra("title");
		if(title.equals("微信好友")){
			tag = 0; 
		}else if(title.equals("微信朋友圈")){
			tag = 1;
		}
		text = share_to_wx_activity_content.getText().toString();
		// The text here is the default share string resource, so the button is wired only when
		// that resource is non-empty.
		if(text != null && text.length() != 0){
			share_to_wx_activity_title_tv.setText(title);
			share_to_wx_btn = (Button) findViewById(R.id.share_to_wx_activity_btn);
			
			share_to_wx_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ShareToWXActivity.this.isInstalledOrCancleWx();
					// Re-read on each tap so that edits made in the field are what gets shared.
					text = share_to_wx_activity_content.getText().toString();
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralreno.tianyinclient&g_f=991653";
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = "示例应用";
					msg.description = text ;
					Bitmap thumb = BitmapFactory.decodeResource(ShareToWXActivity.this.getResources(), R.drawable.logo);
					msg.thumbData = Util.bmpToByteArray(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction id is the type followed by the current millisecond count;
					// for example, "webpage" at 1234 ms gives "webpage1234".
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					switch (tag) {
						case 0 :
							req.scene = SendMessageToWX.Req.WXSceneSession;
							api.sendReq(req);
							break;
						case 1 :
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							api.sendReq(req);
							break;
					} 
				}
			});
		}
		
	    
	
}
    /**
     * 判断微信是否已安装
     */
    private void isInstalledOrCancleWx(){
    	 // show() does not block, so the caller continues right after it. The positive button
    	 // opens the WeChat site in a browser through ACTION_VIEW, and the negative one only
    	 // dismisses the dialog.
    	 isInstalledWX = api.isWXAppInstalled();
    	 if(!isInstalledWX){
    		 new AlertDialog.Builder(this)  
 			.setTitle("提示")  
 			.setMessage("未安装微信客户端，是否现在去下载？")  
 			.setPositiveButton("现在下载",  new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface arg0, int arg1) {
 					Uri uri = Uri.parse("http://weixin.qq.com");  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
 				}
 			})
 			.setNegativeButton("以后再说", null).show();
    	 }
    }

    
    /**
     * A null type yields the bare millisecond count.
     */
    protected String buildTransaction(final String type) {
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
}
