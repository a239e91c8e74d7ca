// Stand-in for the SPUSH push SDK (cn.garveza.spush_sdk), which no registry serves: the SDK's listener interface.
package cn.garveza.spush_sdk.app;

/**
 * 推送SDK状态回调
 */
public interface SYSDKListener {
	void onSDKOpen();

	void onSDKConnectError(String access_token);
}
