/*
 * Carries a user identity confirmation: account number, customer name, ID number and signature.
 * These are set through the only constructor and can be changed later with the setters.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：用户身份确认请求模型
 */
public class TrueRegUserConfirmReq implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**手机号*/
	private String acctNbr;
	/**客户姓名*/
	private String custName;
	/**证件号码*/
	private String certCode;
    /**
     * The constructor assigns sign even though that field is declared further down. In Java a
     * field's position in the class does not affect access from a constructor.
     */
    public TrueRegUserConfirmReq(String acctNbr, String custName,
			String certCode, String sign) {
		super();
		this.acctNbr = acctNbr;
		this.custName = custName;
		this.certCode = certCode;
		this.sign = sign;
	}
	/**签名*/
	private String sign;
    
	  public String getAcctNbr() {
		return acctNbr;
	  }
      
	  public void setAcctNbr(String acctNbr) {
			this.acctNbr = acctNbr;
	  }
		
	  public String getCustName() {
		return custName;
	  }
	  public void setCustName(String custName) {
		this.custName = custName;
	  }
		
	  public String getCertCode() {
		return certCode;
	  }
	  public void setCertCode(String certCode) {
		this.certCode = certCode;
	  }
		
	  public String getSign() {
		return sign;
	  }
	  public void setSign(String sign) {
		this.sign = sign;
	  }
	
}
