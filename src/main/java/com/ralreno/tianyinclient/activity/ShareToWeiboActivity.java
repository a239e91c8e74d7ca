/*
 * Shares a link to the app's download page on Sina Weibo. onCreate creates the share API,
 * registers a download listener when the client is missing, registers the app, and wires the
 * button to send a webpage message built by getWebpageObj from the edited text. The Weibo client
 * returns its result in an intent. onNewIntent, or onCreate when the activity is recreated, hands
 * that intent to handleWeiboResponse, which calls onResponse to show a toast for success, cancel
 * or failure.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.ralreno.tianyinclient.R;

/**
 * 微博分享
 *
 */
public class ShareToWeiboActivity extends BaseActivity implements IWeiboHandler.Response{
	
	/** 微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	private EditText share_to_weibo_activity_content;
	/**
	 * Shared between the click listener and getWebpageObj. The listener refreshes it from the
	 * field before the message is built, so the description and default text follow the user's
	 * edits.
	 */
	private String text;
	private boolean isInstalledWeibo = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// 创建微博分享接口实例
    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    	isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
    	// 如果未安装微博客户端，设置下载微博对应的回调
    	if(!isInstalledWeibo){
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
				}
			});
    	}
    	
    	// 注册到新浪微博
    	mWeiboShareAPI.registerApp();
		
    	// Only a recreated activity has saved state; in that case its intent goes to the SDK so a
    	// returned result reaches onResponse.
    	if (savedInstanceState != null) {
    		// 处理微博客户端返回的数据
    		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    	}
    	
    	
    	// The layout is set only after the SDK setup, and the view lookups below depend on it.
    	setContentView(R.layout.activity_share_to_weibo);
    	
    	share_to_weibo_activity_content = (EditText) findViewById(R.id.share_to_weibo_activity_content_et);
    	share_to_weibo_activity_content.setText(R.string.share_contents_detail_default);
		text = share_to_weibo_activity_content.getText().toString();
		// The field was just filled from the default string resource, so the button is wired only
		// when that resource is non-empty.
		if(text != null && text.length() != 0){
			Button share_to_weibo_activity_btn = (Button) findViewById(R.id.share_to_weibo_activity_btn);
			
			share_to_weibo_activity_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					text = share_to_weibo_activity_content.getText().toString();
					// 初始化微博的分享消息   
			        WeiboMessage weiboMessage = new WeiboMessage(); 
                    weiboMessage.mediaObject = getWebpageObj();

                    // 用transaction唯一标识一个请求   
			        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest(); 
			        request.transaction = String.valueOf(System.currentTimeMillis()); 
			        request.message = weiboMessage; 
			        
			        // 发起分享请求。 
		            mWeiboShareAPI.sendRequest(request);
				}
			});
		}
    	
	
}
  
    
    @Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数  
        // 来接收微博客户端返回的数据  
        mWeiboShareAPI.handleWeiboResponse(intent, this);  
    }  
  
    
    // 接收微博客户端返回的分享结果。 
    @Override  
    public void onResponse(BaseResponse baseResp) {  
        // Codes other than 0, 1 and 2 show nothing. On failure, the SDK's errMsg is appended to
        // the localized failure text.
        switch (baseResp.errCode) {  
        case 0: // 成功
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();  
           break;  
        case 1: // 取消
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();  
            break;  
        case 2: // 失败
            Toast.makeText(this,   
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message:" + baseResp.errMsg,   
                    Toast.LENGTH_LONG).show();  
            break;  
        }  
    }  
    
    /** 
     * 创建多媒体（网页）消息对象。 
     *  
     * @return 多媒体（网页）消息对象。 
     */  
    private WebpageObject getWebpageObj() {  
        // Builds a new object on each call. identify gets a new GUID each time, and the logo
        // resource is decoded again as the thumbnail.
        WebpageObject mediaObject = new WebpageObject();  
        mediaObject.identify = Utility.generateGUID();  
        mediaObject.title = "示例应用";  
        mediaObject.description = text;  
        
        // 设置缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        // actionUrl is the link the shared card points to, and defaultText repeats the
        // description.
        mediaObject.actionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralreno.tianyinclient&g_f=991653";  
        mediaObject.defaultText = text;  
        return mediaObject;  
    } 
    
}
