/*
 * Video conference state filled in from a parsed extension map: conference number, mode, count and
 * the member list ml.
 */
package com.ralreno.oncon.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频会议信息
 */
public class SIXmppVideoConfInfo {
    public String                            confno;
    public int                               mode;
    public int                               count;
    public ArrayList<SIXmppVideoConfMemInfo> ml = new ArrayList<SIXmppVideoConfMemInfo>();

    /**
     * 从扩展消息中解析会议信息，ml 为成员的JSON数组 [{m,id,s,f}]
     */
    public void parse(HashMap<String, String> ext) {
        // Each key is applied only when it is present and parseable, so calling parse again with a
        // partial map keeps the earlier values.
        if (ext.containsKey("confno")) {
            confno = ext.get("confno");
        }
        try {
            // A missing or non-numeric value makes parseInt throw, and the exception is swallowed,
            // so mode="x" leaves the old mode unchanged.
            mode = Integer.parseInt(ext.get("mode"));
        } catch (Exception e) {
        }
        try {
            count = Integer.parseInt(ext.get("count"));
        } catch (Exception e) {
        }
        if (ext.containsKey("ml")) {
            // Old members are cleared first, so bad JSON leaves ml holding only the entries read
            // before the error. Missing fields in an entry become "" or 0.
            ml.clear();
            try {
                JSONArray arr = new JSONArray(ext.get("ml"));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jo = arr.getJSONObject(i);
                    SIXmppVideoConfMemInfo mem = new SIXmppVideoConfMemInfo();
                    mem.m = jo.optString("m");
                    mem.id = jo.optString("id");
                    mem.s = jo.optInt("s");
                    mem.f = jo.optInt("f");
                    ml.add(mem);
                }
            } catch (Exception e) {
            }
        }
    }
}
