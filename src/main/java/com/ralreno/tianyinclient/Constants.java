/*
 * Collects the REST endpoint addresses used by the client, each made by appending a path to one
 * shared base address, together with three public static strings that hold JSON POST bodies. A
 * screen such as the balance page assigns its body to one of these fields just before starting a
 * NetWorkTask, because the body is not one of the arguments given to execute.
 */
package com.ralreno.tianyinclient;

/**
 * 常量：接口地址及POST请求的JSON报文
 */
public class Constants {

	/**
	 * Every URL constant here is built from this base once, at class initialization, so the host,
	 * port and version path change for all of them together.
	 */
	private static final String BASE_URL = "http://api.example:10093/restdemo/rest/v1/";

	/**实名登记：用户确认*/
	public static final String TRUEREG_USERCONFIRM_URL = BASE_URL + "trueReg/userConfirm";
	/**实名登记：在线拍照*/
	public static final String TRUEREG_TAKEPHOTOONLINE_URL = BASE_URL + "trueReg/takePhotoOnline";
	/**实名登记：人脸识别*/
	public static final String TRUEREG_FACERECOGNITION_URL = BASE_URL + "trueReg/faceRecognition";
	/**实名登记：提交登记信息*/
	public static final String TRUEREG_CBS_URL = BASE_URL + "trueReg/cbs";
	/**实名登记：校验服务密码*/
	public static final String TRUEREG_CHECKPASSWD_URL = BASE_URL + "trueReg/checkPasswd";
	/**实名登记：校验号码*/
	public static final String TRUEREG_CHECKPHONENUM_URL = BASE_URL + "trueReg/checkPhoneNum";
	/**实名登记：证件照信息识别*/
	public static final String TRUEREG_CERTIMGINFO_URL = BASE_URL + "trueReg/certImgInfo";
	/**号卡激活：订单信息*/
	public static final String CARDACTIVE_ORDERINFO_URL = BASE_URL + "cardActive/orderInfo";
	/**号卡激活：校验ICCID*/
	public static final String CARDACTIVE_CHECK_ICCID_URL = BASE_URL + "cardActive/checkIccid";
	/**一证通查：活体照校验并查询用户信息*/
	public static final String CHECKACTIMGANDQUERYUSERINFO_URL = BASE_URL + "yztc/checkActImgAndQueryUserInfo";
	/**一证通查：校验证件号码*/
	public static final String CHECKCERTCODE_URL = BASE_URL + "yztc/checkCertCode";
	/**一证通查：校验号码*/
	public static final String VALIDATEPHONENUM_URL = BASE_URL + "yztc/validatePhoneNum";
	/**一证通查：上传证件照*/
	public static final String UPLOADCERTIMG_URL = BASE_URL + "yztc/uploadCertImg";
	/**当前套餐及生效套餐查询*/
	public static final String POST_CURRENT_PACKAGE_URL = BASE_URL + "currentPackage";
	/**余额查询*/
	public static final String BALANCE_URL = BASE_URL + "balance";

	/**实名登记等POST请求的JSON报文*/
	public static String truereg_post;
	/**当前套餐查询POST请求的JSON报文*/
	public static String current_package_post;
	/**余额查询POST请求的JSON报文*/
	public static String balance_post;

}
