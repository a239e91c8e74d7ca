/*
 * Holds two public, non-final static strings, a public key and an app id, so any code can read or
 * reassign them at runtime.
 */
package com.ralreno.hybridappdevelopmentlibrary;

public class LibConstants {
    /** 支付宝公钥*/
    public static String ALI_PUBLIC= "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

    /** 微信公众号ap_id*/
    public static String WX_APP_ID="YOUR_WX_APP_ID";
}
