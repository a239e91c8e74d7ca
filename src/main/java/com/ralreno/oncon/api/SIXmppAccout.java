/*
 * Holds one XMPP login (username, password, resource and two flags) and turns it into a compact
 * JSON string and back. Keys a to f carry username, password, resource, domain, port and
 * conference domain. Text values are written through Encoding.encodingCanDecode and read back
 * through Encoding.decoding, while the port is stored as a plain number. Domain, conference domain
 * and port are static, so every instance shares them, and parsing any string replaces them for all
 * accounts.
 */
package com.ralreno.oncon.api;

import android.text.TextUtils;

import com.ralreno.core.util.Encoding;

import org.json.JSONObject;

public class SIXmppAccout {

    private String username;
    private String password;
    public String  resource = "";
    public boolean auth     = false;
    public boolean hasRes   = true;

    public static String domain           = "im.example";
    public static String conferenceDomain = "conference.im.example";
    public static int    port             = 5222;

    public SIXmppAccout() {

    }

    /**
     * needRes is stored in hasRes; the resource string stays empty until it is assigned or parsed.
     */
    public SIXmppAccout(String username, String password, boolean needRes) {
        this.setAccoutInfo(username, password);
        this.hasRes = needRes;
    }

    public void setAccoutInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getResouce() {
        return this.resource;
    }

    /**
     * Uses the username alone when resource is null or empty, otherwise username_resource; for
     * example alice with resource pc gives alice_pc.
     */
    public String getIMNameInGroup() {
        String imname = this.username;
        if (TextUtils.isEmpty(resource)) {
        } else {
            imname = username + "_" + resource;
        }
        return imname;
    }

    public String getJSONString() {

        // Stays empty if building the JSON throws, so a failure shows up as an empty string rather
        // than as an exception.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("a", Encoding.encodingCanDecode(username));
            json.put("b", Encoding.encodingCanDecode(password));
            json.put("c", Encoding.encodingCanDecode(resource));
            json.put("d", Encoding.encodingCanDecode(domain));
            json.put("e", port);
            json.put("f", Encoding.encodingCanDecode(conferenceDomain));
            result = json.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Only keys present in value are applied. Because any exception is swallowed, a failure part
     * way through keeps the updates made before the failing key and leaves the rest unchanged.
     */
    public void parseJSONString(String value) {
        try {
            JSONObject json = new JSONObject(value);
            if (json.has("a")) {
                username = Encoding.decoding(json.getString("a"));
            }
            if (json.has("b")) {
                password = Encoding.decoding(json.getString("b"));
            }
            if (json.has("c")) {
                resource = Encoding.decoding(json.getString("c"));
            }
            if (json.has("d")) {
                domain = Encoding.decoding(json.getString("d"));
            }
            if (json.has("e")) {
                port = json.getInt("e");
            }
            if (json.has("f")) {
                conferenceDomain = Encoding.decoding(json.getString("f"));
            }

        } catch (Exception e) {
        }
    }

}
