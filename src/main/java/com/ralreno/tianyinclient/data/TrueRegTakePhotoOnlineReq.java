/*
 * Carries an on-site photo upload: the account number, the front and back ID-card images as text,
 * and a signature. An instance can only be built through the four-argument constructor.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：现场拍照上传
 */
public class TrueRegTakePhotoOnlineReq implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**手机号*/
	private String acctNbr;
	/**身份证正面照片*/
	private String certImgP;
	/**身份证反面照片*/
	private String certImgN;
	/**签名值*/
	private String sign;
    /**
     * Parameters go in the order account, front image, back image, signature. Since all are
     * Strings, swapping the two images compiles and sends them reversed.
     */
    public TrueRegTakePhotoOnlineReq(String acctNbr, String certImgP,String certImgN, String sign) {
		super();
		this.acctNbr = acctNbr;
		this.certImgP = certImgP;
		this.certImgN = certImgN;
		this.sign = sign;
	}
    
    public String getAcctNbr() {
		return acctNbr;
	  }
	  public void setAcctNbr(String acctNbr) {
			this.acctNbr = acctNbr;
	  }
		
	  public String getCertImgP() {
		return certImgP;
	  }
	  public void setCertImgP(String certImgP) {
		this.certImgP = certImgP;
	  }
	  
	  public String getCertImgN() {
			return certImgN;
		  }
	  
	  public void setCertImgN(String certImgN) {
		this.certImgN = certImgN;
	  }
		
	  public String getSign() {
		return sign;
	  }
	  public void setSign(String sign) {
		this.sign = sign;
	  }

}
