/*
 * Reversibly encodes strings as single-line Base64 over their UTF-8 bytes, and decodes them back.
 * A null input comes back as null in both directions.
 */
package com.ralreno.core.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 可逆编码（Base64），用于保存帐号信息
 */
public class Encoding {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodingCanDecode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decoding(String value) {
        if (value == null) {
            return null;
        }
        // NO_WRAP matches the encoder, which writes no line breaks.
        return new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
    }
}
