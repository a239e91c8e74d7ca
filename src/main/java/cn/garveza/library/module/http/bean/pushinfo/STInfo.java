/*
 * Push payload describing who receives the message, its text, its content type and the environment
 * it was sent for. Type and environment arrive as numeric codes in strings and are only compared
 * with the constants below. isShow checks the environment code against the development flag from
 * AppConfig, and the isType methods classify the content.
 */
package cn.garveza.library.module.http.bean.pushinfo;

import cn.garveza.library.module.http.config.AppConfig;

/** 
 * 具体的推送内容
 */
public class STInfo {

	private static final String CONTENT_TYPE_OTHER = "1";
	private static final String CONTENT_TYPE_WEBSITE = "2";
	private static final String CONTENT_TYPE_APP_UPDATE = "3";
	private static final String ENV_TYPE_OTHER = "1";
	private static final String ENV_TYPE_DEVELOPE = "2";
	private static final String ENV_TYPE_PRODUCTION = "3";

	private String appNos;//接收推送的uuid，以逗号分隔
	private String content;//推送的消息正文
	private String contentType;//消息类型  1-其他 2-网站 3-版本更新

	private String pushEnvType;//推送环境类型  1-其他 2-开发 3-生产
	private String pushID;

	/*获取是否包含自己UUID*/
	private boolean isContainUuid(){
		// Splits on bare commas with no trimming, so "a, b" yields " b", which will not match "b".
		String[] strUuids = appNos.split(",");
		String myUUID = AppConfig.getInstance().getConfig().getUuid();
		for(String uuidTemp : strUuids){
			// Exact, case-sensitive comparison with the uuid read from AppConfig's config.
			if(uuidTemp.equals(myUUID)){
				return true;
			}
		}
		return false;
	}

	public String getAppNos() {
		return appNos;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getPushEnvType() {
		return pushEnvType;
	}

	public String getPushID() {
		return pushID;
	}

	/*是否可以显示对话框*/
	public boolean isShow(){
		if(pushEnvType == null)
			return false;

		// Example: with the development flag set, pushEnvType "2" shows and "3" does not; with it
		// cleared the reverse holds. Code "1" or any other value never shows.
		if(AppConfig.getInstance().getConfig().isDevelop() && ENV_TYPE_DEVELOPE.equals(pushEnvType))
			return true;

		if(!AppConfig.getInstance().getConfig().isDevelop() && ENV_TYPE_PRODUCTION.equals(pushEnvType))
			return true;

		return false;
	}

	/*是否是版本更新类型*/
	public boolean isTypeAppUpdate(){
		if(contentType == null)
			return false;
		// Only the code "3" counts; "1", "2" or any other value returns false.
		return CONTENT_TYPE_APP_UPDATE.equals(contentType);
	}



	public boolean isTypeWebsite() {
		if(contentType == null)
			return false;
		return CONTENT_TYPE_WEBSITE.equals(contentType);
	}

	public void setAppNos(String appNos) {
		this.appNos = appNos;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setPushEnvType(String pushEnvType) {
		this.pushEnvType = pushEnvType;
	}

	public void setPushID(String pushID) {
		this.pushID = pushID;
	}

}
