/*
 * Adds nothing to Result1, so its content is what that parent holds.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：套餐变更等接口返回的结果码和结果信息（retCode/retMsg）
 */
public class WtResult extends Result1 {

	private static final long serialVersionUID = 1L;
}
