/*
 * Gathers static helpers for time formatting, JSON conversion, parsing a bracketed byte list,
 * finding the device's IPv4 address and building a QQ wallet signature. getQQSign chains three
 * steps: sortOrginReqStr orders the request parameters, LibMD5 hashes the result, and RSAUtils
 * signs the hash before URL encoding. getImgWidthHeight is an instance method that reads image
 * dimensions without decoding pixels.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.rsautil.RSAUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class LibUtils {
	private static final String TAG = "HybridAppDL" + LibUtils.class.getSimpleName();

	public static void main(String[] args) {
		LibLogUtil.i(TAG, "当前时间--" + getCurrentTime("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 按给定格式返回当前时间
	 */
	public static String getCurrentTime(String timeFormat){
		// Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		String currentTime=new SimpleDateFormat(timeFormat).format(Calendar.getInstance().getTime());
		return currentTime;
	}

	/**
	 * 生成14位时间戳（yyyyMMddHHmmss）
	 */
	public static String getTimeStamp(){
		// A new formatter is made per call, so concurrent callers share no SimpleDateFormat state.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp=simpleDateFormat.format(new Date(System.currentTimeMillis()));
		return timeStamp;
	}

	/*
	 * map的key-value键值对转换为json
	 * {"UUID":"uuid","phoneNum":"phonenum","deviceId":"deviceid","IMEI":"imei","IMSI":"imsi"}
	 */
	public static String mapToJson(LinkedHashMap<String ,Object> linkedHashMap){
		Gson gson=new GsonBuilder().disableHtmlEscaping().enableComplexMapKeySerialization().create();
		return gson.toJson(linkedHashMap);
	}

	/*
	 * 解析含有嵌套json，并将其转换为map对象
	 */
	private static LinkedHashMap<String, Object> parserToMap (String json){
		// Values whose string form begins with { and ends with } are parsed recursively into
		// nested maps. Everything else, arrays included, is stored as its string, so
		// {"a":{"b":1},"c":[1]} yields a -> {b -> "1"}, c -> "[1]".
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		JSONObject jsonObject=null;
		try {
			jsonObject = JSONObject.fromObject(json)  ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator iterator=jsonObject.keys();
		String key=null;
		String value=null;
		while (iterator.hasNext()) {
			key=(String) iterator.next();
			try {
				value = jsonObject.get(key).toString();
			} catch (JSONException e) {
				e.printStackTrace();
				value = null;
			}
			if (value.startsWith("{") && value.endsWith("}")) {
				map.put(key, parserToMap(value));
			}
			else{
				map.put(key, value);
			}
		}
		return map;
	}

	/*
	 * 将String数据类型转换为 byte数组，例如 "[1,2,3]"
	 */
	public static byte[] String2bytes(String a) throws Exception
	{
		// Brackets are stripped and the rest split on commas, so "[1, -2, 3]" gives {1, -2, 3}.
		// Each item must fit a signed byte: "200" throws NumberFormatException, and so does "[]",
		// which splits to one empty item.
		a=a.replace("[", "");
		a=a.replace("]", "");
		String[] idstr=a.split(",");
		byte[] ids=new byte[idstr.length];
		for(int i=0;i<idstr.length;i++)
		{       		
			ids[i]=Byte.parseByte(idstr[i].trim());          		
		}
		return ids;
	}

	/**
	 * 得到手机上网IP，取不到时返回 127.0.0.1
	 */
	public static 	String getPDSNIp() {
		String ret ="127.0.0.1";
		try {
			Enumeration<NetworkInterface> arrayList= NetworkInterface.getNetworkInterfaces();
			while(arrayList.hasMoreElements()) {
				NetworkInterface intf = arrayList.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {// 一个接口可能分配到多个IP地址
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {

						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 对报文请求字符串按 & 拆分后进行字典排序，再以 & 拼接
	 */
	public static String sortOrginReqStr(String orginReqStr) {
		// Sorting uses String natural order on whole pairs, so "b=2&a=1&ab=3" becomes
		// "a=1&ab=3&b=2" because = sorts before letters. Duplicate pairs are kept, and an empty
		// input returns an empty string.
		String[] orginReqStrArray=orginReqStr.split("&");
		Arrays.sort(orginReqStrArray);
		StringBuffer resultReqStr=new StringBuffer();
		for (int i = 0; i < orginReqStrArray.length; i++) {
			resultReqStr.append(orginReqStrArray[i]);
			if (i<orginReqStrArray.length-1) {
				resultReqStr.append("&");
			}
		}
		return resultReqStr.toString();
	}

	/**
	 * 返回qq钱包签名
	 * @param content 需要签名的字符串
	 * @param privateKey private_rsa_key
	 * @return 签名后的字符串
	 */
	public static String getQQSign(String content, String privateKey){

		// The signed payload is the lowercase hex MD5 of the sorted string, not the string itself;
		// if signing throws, an empty string is returned.
		content=sortOrginReqStr(content);
		content=LibMD5.ToMD5(content);
		String encodedSign = "";

		try {
			encodedSign = URLEncoder.encode(RSAUtils.sign(
					content.getBytes(), privateKey),
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedSign;
	}
	
	/**
	 * 获取图片宽高
	 * @param filePath 图片路径
	 * @return 包含 width、height 的 Bundle
	 */
	 public Bundle getImgWidthHeight(String filePath){ 
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // With inJustDecodeBounds, only the header is read and decodeFile returns null, filling
		 // just outWidth and outHeight; if the file cannot be decoded, these are -1.
		 options.inJustDecodeBounds = true;
		 BitmapFactory.decodeFile(filePath, options);
		 int width=options.outWidth;
		 int height=options.outHeight;
		 Bundle param = new Bundle();
		 param.putInt("width", width);
		 param.putInt("height", height);
		 return param;
	 }

}
