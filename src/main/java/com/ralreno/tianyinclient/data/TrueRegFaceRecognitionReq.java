/*
 * Builds a face-check request from an account number, a live photo and a stored photo with their
 * formats, a signature, and, for the blank-card path, an ICCID and a flag. There is no no-argument
 * constructor, so every instance comes from one of the two constructors. They differ only in
 * whether the two card fields are set.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：刷脸认证请求模型
 */
public class TrueRegFaceRecognitionReq implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**账号*/
	private String acctNbr;
	/**现场拍照图片*/
    private String qryImageContent;
    /**现场拍照图片格式*/
    private String qryImageType;
	/**数据库比对照片*/
    private String databaseImageContent;
    /**数据库比对照片格式*/
    private String databaseImageType;
    /**签名字段*/
    private String sign;

  //空卡人像比对方式
    /**卡号*/
    private String iccid;
    /**是否网上营业厅俱五证件实名认证制业务返回的*/
    private String isNetSaleCard;
	
    /**
     * This form is for the ordinary path and leaves iccid and isNetSaleCard null. All six
     * parameters are Strings, so the order account, live image, live type, stored image, stored
     * type, signature must be kept by hand.
     */
    public TrueRegFaceRecognitionReq(String acctNbr, String qryImageContent,
			String qryImageType, String databaseImageContent,
			String databaseImageType, String sign) {
		super();
		this.acctNbr = acctNbr;
		// Image content is held as a String, so binary photo data must be encoded as text before
		// it is passed in.
		this.qryImageContent = qryImageContent;
		this.qryImageType = qryImageType;
		this.databaseImageContent = databaseImageContent;
		this.databaseImageType = databaseImageType;
		this.sign = sign;
	} 
    
    
      //空卡人像比对方式
      public TrueRegFaceRecognitionReq(String acctNbr, String qryImageContent,
                    String qryImageType, String databaseImageContent,
                    String databaseImageType, String sign,String iccid, String isNetSaleCard) {
              // Repeats the six assignments of the other constructor instead of delegating to it,
              // so a field added to one constructor has to be added to the other.
              super();
              this.acctNbr = acctNbr;
              this.qryImageContent = qryImageContent;
              this.qryImageType = qryImageType;
              this.databaseImageContent = databaseImageContent;
              this.databaseImageType = databaseImageType;
              this.sign = sign;
              // The two card values come last, iccid before isNetSaleCard; swapping them still
              // compiles.
              this.iccid = iccid;
              this.isNetSaleCard = isNetSaleCard;
      } 
      
      public String getAcctNbr() {
		return acctNbr;
	  }
      
	  public void setAcctNbr(String acctNbr) {
			this.acctNbr = acctNbr;
	  }
		
	  public String getQryImageContent() {
		return qryImageContent;
	  }
	  public void setQryImageContent(String qryImageContent) {
		this.qryImageContent = qryImageContent;
	  }
		
	  public String getQryImageType() {
		return qryImageType;
	  }
	  public void setQryImageType(String qryImageType) {
		this.qryImageType = qryImageType;
	  }
		
	  public String getDatabaseImageContent() {
		return databaseImageContent;
	  }
	
	  public void setDatabaseImageContent(String databaseImageContent) {
		this.databaseImageContent = databaseImageContent;
	   }
		
	  public String getDatabaseImageType() {
		return databaseImageType;
	  }
	  public void setDatabaseImageType(String databaseImageType) {
		this.databaseImageType = databaseImageType;
	    }
		
	  public String getSign() {
		return sign;
	  }
	  public void setSign(String sign) {
		this.sign = sign;
	  }
	  
      //空卡人像比对方式
	  public String getIccid() {
		return iccid;
	  }
	  public void setIccid(String iccid) {
		this.iccid = iccid;
	  }


	
}
