/*
 * Holds a terminal request's phone, password, work number, channel, function id and send time, and
 * turns them into a signed, encrypted request string. Gson writes the fields under one-letter
 * keys, and the @Since versions choose the content: version 1.0 output leaves out sign, while
 * version 2.0 output carries it.
 */
package com.ralreno.echn.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;
import com.ralreno.echn.util.Const;
import com.ralreno.echn.util.DateUtil;
import com.ralreno.echn.util.Md5Util;
import com.ralreno.echn.util.RSAUtil;

import java.io.Serializable;
import java.util.Arrays;

public class SecurityTerminal implements Serializable{

    private static final long serialVersionUID = -2068666855444597735L;
	/**备用*/
	@SerializedName("b")
	@Since(1.0)
	private String bak;
    /**电话号码*/
    @SerializedName("pn")
    @Since(1.0)
    private  String simPhone = "";
    /**密码*/
    @SerializedName("p")
    @Since(1.0)
    private  String password = "";
	/**功能id*/
    @SerializedName("o")
    @Since(1.0)
	private  String openFuncId = "";
	/**工号*/
    @SerializedName("w")
    @Since(1.0)
	private  String workno = "";
	/**渠道*/
    @SerializedName("c")
    @Since(1.0)
    private  String channel = "";
	/**发送时间*/
    @SerializedName("t")
    @Since(1.0)
    private  String time =DateUtil.getNowDetailsec();

    /**签名*/
    @SerializedName("s")
    @Since(2.0)
    private String sign ="";
    
    
    public SecurityTerminal(){}
    
    
	/**
	 * Like the no-arg constructor, this leaves bak null and takes time from the clock at
	 * construction, so that moment is what gets signed and sent.
	 */
	public SecurityTerminal(String simPhone, String password, String workno,
			String channel, String openFuncId) {
		super();
		this.simPhone = simPhone;
		this.password = password;
		this.workno = workno;
		this.channel = channel;
		this.openFuncId = openFuncId;
	}


	/**
	 * Signs the terminal (MD5 for the app channel, RSA otherwise), then
	 * encrypts its version 2.0 JSON and returns the bytes as an array string
	 * without spaces.
	 */
	public String bulidMsg4JSonByte() throws Exception {
		if ("app".equals(channel)) {
			// The MD5 input is toString(), which covers only simPhone, workno, channel and time,
			// so editing toString changes app signatures.
			setSign(Md5Util.md5(toString()));
		} else {
			// Version 1.0 omits sign, so the RSA signature covers every other field and ignores
			// any sign left by an earlier call.
			setSign(RSAUtil.sign(Const.getGsonBuilder().setVersion(1.0).create()
					.toJson(this)));
		}
		// This must follow setSign, because version 2.0 includes sign and would otherwise send it
		// empty.
		String requestStr = Const.getGsonBuilder().setVersion(2.0)
				.create().toJson(this);

		// Arrays.toString gives a form like [12, -3, 45]; dropping the spaces leaves [12,-3,45],
		// the shape RSAUtil.String2bytes parses back into bytes.
		return Arrays.toString(RSAUtil.encrypt(requestStr.getBytes(), channel))
				.replace(" ", "");

	}


	/**
	 * This is the same version 1.0 JSON that the RSA branch signs, without the sign field.
	 */
	public String bulidJSon() throws Exception{
		return Const.getGsonBuilder().setVersion(1.0).create().toJson(this);
	}
	

	
	
	
	public String getOpenFuncId() {
		return openFuncId;
	}

	public void setOpenFuncId(String openFuncId) {
		this.openFuncId = openFuncId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSimPhone() {
		return simPhone;
	}

	public void setSimPhone(String simPhone) {
		this.simPhone = simPhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWorkno() {
		return workno;
	}

	public void setWorkno(String workno) {
		this.workno = workno;
	}

	
	public String getTime() {
		return time;
	}


	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}


	public String getBak() {
		return bak;
	}


	public void setBak(String bak) {
		this.bak = bak;
	}


	@Override
	public String toString() {
		return "Terminal [simPhone=" + simPhone + ", workno=" + workno
				+ ", channel=" + channel + ", time=" + time
				+ "]";
	}

	
	public static void main(String[] args)throws Exception {
	}

}
