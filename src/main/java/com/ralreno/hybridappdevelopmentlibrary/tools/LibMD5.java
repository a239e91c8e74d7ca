/*
 * Computes MD5 digests and renders them as lowercase hexadecimal, two characters per byte.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import java.security.MessageDigest;

public class LibMD5 {
	private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"a", "b", "c", "d", "e", "f"};


	public static String byteArrayToString(byte[] b){
		StringBuffer resultSb=new StringBuffer();
		for(int i=0;i<b.length;i++){
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b){
		int n=b;
		// Bytes are signed in Java, so negatives are shifted into 0..255: -1 becomes 255, giving
		// d1 15 and d2 15, i.e. "ff".
		if(n<0){
			n=256+n;
		}
		int d1=n/16;
		int d2=n%16;
		return hexDigits[d1]+hexDigits[d2];
	}

	/*
	 * 计算字符串的MD5值，返回小写十六进制字符串
	 */
	public static String ToMD5(String strObj){

		String resultString = null;
		try {
			// The input's bytes are taken with the platform default charset. If digest creation
			// fails, the copied input is returned unchanged; a null input throws here and the
			// method returns null.
			resultString = new String(strObj);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// md.digest() 该函数返回值为存放哈希值结果的byte数组
			resultString = byteArrayToString(md.digest(resultString.getBytes()));
		} catch (Exception ex) {

		}

		return resultString;
	}

	public static void main(String[] args) {
	}
}
