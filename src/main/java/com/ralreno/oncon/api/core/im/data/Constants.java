/*
 * Holds shared constants for the IM layer: a package name and log tag, key strings for IM state, a
 * save-to-contact flag, the China country code and a heartbeat interval.
 */
package com.ralreno.oncon.api.core.im.data;

public class Constants {

    /**
     * PACKAGENAME and LOG_TAG are not final, so they can be reassigned at runtime.
     */
    public static String PACKAGENAME = "com.ralreno.rhtx";
    public static String LOG_TAG = "com.ralreno.rhtx";
    public static final String ONCON_IM_TAG = "oncon_im";
    public static final String ONCON_IM_ISCONFLICT_TAG = "oncon_im_isconflict";
    public static final String ONCON_IM_GETMSGSTATUS_QRYTIME = "oncon_im_getmsgstatus_qrytime";

    public static final String SAVE_TO_CONTACT = "1";
    public static final String COUNTRY_CODE_CHINA = "+86";

    public static final int HEARTBEAT_INTERVAL = 300000;

}
