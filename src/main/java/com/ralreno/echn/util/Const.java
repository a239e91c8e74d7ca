/*
 * Holds shared string constants, key material and target URLs read from the agentconfig resource
 * bundle, and hands out new Gson objects. The bundle is read once when the class initializes. If
 * the bundle or a key is missing, class initialization fails, so the first use of Const throws,
 * including use by the signing and encryption helpers.
 */
package com.ralreno.echn.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ResourceBundle;

public class Const {

  
    /**
     * APP and APP_FLAG hold the same value that SecurityTerminal compares the channel against to
     * choose MD5 signing.
     */
    public static final String APP="app";
    public static final String WEB_FLAG="web";
    public static final String APP_FLAG="app";
    public static final String RETCODE_SUCCESS ="0";
    public static final String HTTP_ENCODING_CHARSET ="UTF-8";
    public static final String HTTP_WEB_SESSION_KEY = "SXYDAGENT";
    public static final String HTTP_XJWEB_SESSION_KEY = "XJWEB";
    public static final String HTTP_WEB_SESSION_NAME = "CrmSessionID";
    public static final String HTTP_WEB_SESSION_RSA = "http_web_session_rsa";
    public static final String HREAT_COOKIE = "Cookie";
    public static final String HREAT_COUNT = "app_hreat_count";
    public static final String SEP1 = "?";
    public static final String SEP2 = "&";
    public static final String SEP_FEN = ";";
    public static final String SEP_EQUAL = "=";
    public static final String AGENT_IP = "agent_ip";
    public static final String WORK_NO = "work_no";
    public static final String AT = "@";

    public static final String WEB_COOKIE_TOKEN_ID = "web_token";
    
    static ResourceBundle resourceBundle = ResourceBundle.getBundle("agentconfig");

    public static String TOKE_KEY = "toke.key";
    /**
     * This looks up the value under the key held in TOKE_KEY; reassigning TOKE_KEY later does not
     * reload it.
     */
    public static String TOKE_KEY_VALUE = resourceBundle.getString(TOKE_KEY);
    public static String PUBLIC_SIGN = resourceBundle.getString("public_sign");
    public static String PRIVATE_SIGN = resourceBundle.getString("private_sign");
    public static String PUBLIC_CODE = resourceBundle.getString("public_code");
    public static String PRIVATE_CODE = resourceBundle.getString("private_code");
    public static String URLTARGET_BASE = resourceBundle.getString("urltarget_base");
    public static final String URLTARGET_LOGIN = resourceBundle.getString("urltarget_login");
    public static final String URLTARGET_HEART = resourceBundle.getString("urltarget_heart");
    public static final String URLTARGET_CLEAR = resourceBundle.getString("urltarget_clear");

    public static Gson getGson(){

        return new Gson();
    }
    /**
     * Each call returns a new builder, so setVersion on one builder does not affect other callers.
     */
    public static GsonBuilder getGsonBuilder(){
        return new GsonBuilder() ;
    }
}
