/*
 * Wraps the chat server's HTTP JSON services for group rooms, recent conversations, peer messages,
 * read receipts, video conferences and room dissolution. Each public method builds a request
 * JSONObject with version, a six-digit random id, a type and usually action "request", then passes
 * it to callService. callService logs the text, posts it through the shared NetworkPostCore and
 * accepts the reply only if its id and type echo the request. Each method then reads a "status"
 * field, or a list, into a STATUS value, an int, a String or caller-supplied objects. On any
 * failure the methods report failure through their return value rather than throwing.
 */
package com.ralreno.oncon.api.core.im.network;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfMemInfo;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.util.network.NetworkPostCore;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http接口调用
 * 
 */
public class NetInterface {

    /**
     * Role names.
     */
    public static final String ROLE_OWNER = "owner";
    public static final String ROLE_ADMIN = "admin";
    /**
     * Only ROLE_OWNER and ROLE_MEMBER are matched when member lists are parsed, so entries with
     * other roles are left out of both lists.
     */
    public static final String ROLE_MEMBER = "member";
    public static final String ROLE_OUTCAST = "outcast";

    /**
     * Charset used to turn each request string into the bytes that are posted.
     */
    public final static String ENCODE = "UTF-8";
    /**
     * Chat-room service endpoint, used by the chatroom_*, group_* and role-set calls.
     */
    private final static String address = "https://im.chat.example:9091/plugins/controlchatroom/chatroomservlet";
    /**
     * Contacts endpoint, used by talk_query, m1_contact_p2p_send and m1_video_conf_query.
     */
    private final static String address2 = "https://im.chat.example:9091/plugins/contacts/apis";
    private final static String address3 = "https://im.chat.example:9091/plugins/contacts/apis";
    /**
     * Base URL for versioned services; callers append a path such as "/get_msg_status/v1.0" and
     * post with the safety flag set.
     */
    private final static String address4 = "https://im.chat.example:9110/apis";
    /**
     * Endpoint used by both m1_chatroom_dissolution overloads.
     */
    private final static String address_onekey_quit="https://im.chat.example:9091/plugins/controlchatroom/chatroomservlet";//一键退群
    
    /**
     * One poster is shared by every call on this instance and is released only through close().
     */
    private NetworkPostCore httpPost = new NetworkPostCore();
    /**
     * Default protocol version put into most requests; group_add, group_search and
     * m1_contact_p2p_send send "2.0", and a few methods write "1.0" directly instead of reading
     * this field.
     */
    public String version = "1.0";

    //群相关接口返回状态
    public enum STATUS {
        /**
         * SUCCESS maps server status "0"; WITHOUT_PERMISSION is returned only by
         * chatroom_member_add, for status "2"; any other status or error gives FAILED.
         */
        SUCCESS, FAILED, WITHOUT_PERMISSION
    }

    /**
     * 关闭网络连接
     */
    public void close() {
        // Releases the shared poster; later calls on this instance go through the same closed
        // object.
        httpPost.close();
    }

    private String callService(String url, String data) {
        // Posts without the safety flag, as the older chat-room and contacts endpoints do.
        return callService(url, data, false);
    }

    /**
     * 进行http接口调用
     * 
     * @param data
     * 
     * @return
     */
    private String callService(String url, String data, boolean safety) {
        // Stays "" when the request cannot be parsed, so an unreadable request is never sent and
        // the caller receives an empty string.
        String result = "";
        String reqId = "", reqType = "";
        try {
            // Splits the request into 1000-character log lines by rounding up: 2500 characters
            // give reqCount 3, logged as [0,1000), [1000,2000) and [2000,2500), where the last end
            // is clamped to the length.
            int reqCount = data.length() % 1000 == 0 ? data.length() / 1000
                    : data.length() / 1000 + 1;
            for (int i = 0; i < reqCount; i++) {
                int start = i * 1000;
                int end = (i + 1) * 1000;
                if (end > data.length()) {
                    end = data.length();
                }
                Log.d(Constants.LOG_TAG, "req:" + reqCount + ":" + i + ":"
                        + data.substring(start, end));
            }

            // Parses the request back to keep its id and type for the echo check below; a missing
            // or JSON-null key is kept as "".
            JSONObject jo_d = new JSONObject(data);
            reqId = jo_d.isNull("id") ? "" : jo_d.getString("id");
            reqType = jo_d.isNull("type") ? "" : jo_d.getString("type");

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        try {
            // A network or encoding failure is logged and turned into "", which the next block
            // reports as null.
            result = httpPost.sendPost(url, data.getBytes(ENCODE),safety);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            result = "";
        }

        try {
            // An empty reply returns null rather than "", so callers either test it with
            // TextUtils.isEmpty or let their JSON parse of it fail into their catch block.
            if (TextUtils.isEmpty(result))
                return null;

            // Same 1000-character chunked logging as for the request.
            int resCount = result.length() % 1000 == 0 ? result.length() / 1000
                    : result.length() / 1000 + 1;
            for (int i = 0; i < resCount; i++) {
                int start = i * 1000;
                int end = (i + 1) * 1000;
                if (end > result.length()) {
                    end = result.length();
                }
                Log.d(Constants.LOG_TAG,
                        "res:" + resCount + ":" + i + ":" + result.substring(start, end));
            }

            JSONObject jo_r = new JSONObject(result);
            // getString throws when the reply lacks id or type; the catch below then falls through
            // and returns the raw reply without the echo check.
            String resid = jo_r.getString("id");
            String restype = jo_r.getString("type");

            // The reply is kept only if its id and type equal the request's, ignoring case; for id
            // "123456" and type "m1_chatroom_leave" any other pair yields "".
            if (reqId.equalsIgnoreCase(resid) && reqType.equalsIgnoreCase(restype)) {
                return result;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向群组中添加成员
     * 
     * @param groupid
     * @param adder
     * @param peoples
     * 
     * @return
     */
    public STATUS chatroom_member_add(String groupid, String adder,
            ArrayList<String> peoples, ArrayList<String> roles) {
        // Sends each people[i] with roles[i], so roles must hold at least as many entries as
        // peoples; a shorter list makes get throw and the call report FAILED.
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", version);
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_chatroom_member_add");
            jo.put("action", "request");
            // The bare group id is turned into a room JID by appending "@" and the account's
            // conference domain.
            jo.put("roomJID", groupid + "@" + SIXmppAccout.conferenceDomain);
            jo.put("userJID", adder);
            // The sysflag field is always sent as true from here.
            jo.put("sysflag", true);
            JSONArray ja = new JSONArray();
            for (int i = 0; i < peoples.size(); i++) {
                JSONObject jo_item = new JSONObject();
                jo_item.put("memberJID", peoples.get(i));
                jo_item.put("role", roles.get(i));
                ja.put(jo_item);
            }
            jo.put("memberlist", ja);

            String result = callService(address, jo.toString());

            // An empty, null or mismatched reply fails to parse here and ends in the catch as
            // FAILED.
            jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                return STATUS.SUCCESS;
            } else if ("2".equals(status)) {
                return STATUS.WITHOUT_PERMISSION;
            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            return STATUS.FAILED;
        }
    }

    /**
     * 从群组中踢人
     * 
     * @param groupid
     * @param owner
     * @param user
     * 
     * @return
     */
    public STATUS chatroom_leave(String groupid, String owner, String user) {
        // Removes memberJID from the room on behalf of userJID; any status other than "0" is
        // FAILED.
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", version);
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_chatroom_leave");
            jo.put("action", "request");
            jo.put("roomJID", groupid + "@" + SIXmppAccout.conferenceDomain);
            jo.put("userJID", owner);
            jo.put("memberJID", user);
            jo.put("sysflag", true);

            String result = callService(address, jo.toString());

            jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                return STATUS.SUCCESS;
            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return STATUS.FAILED;
        }
    }

    /**
     * 查询群成员列表
     * 
     * @param groupid
     * @param info
     * 
     * @return
     */
    public STATUS chatroom_members_query(String groupid, SIXmppGroupInfo info) {
        // Nothing is sent when there is no object to fill.
        if (info == null) {
            return STATUS.FAILED;
        }
        try {
            JSONObject jo_r = new JSONObject();
            jo_r.put("version", version);
            jo_r.put("id", getRandomNumber());
            jo_r.put("type", "m1_chatroom_members_query");
            jo_r.put("action", "request");
            jo_r.put("roomJID", groupid + "@" + SIXmppAccout.conferenceDomain);

            String result = callService(address, jo_r.toString());

            JSONObject jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                // info is written only on success; on failure its fields keep their earlier
                // values.
                info.groupid = groupid;

                ArrayList<String> members = new ArrayList<String>();
                ArrayList<String> owners = new ArrayList<String>();
                JSONArray ja = jo.getJSONArray("memberlist");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo_item = ja.getJSONObject(i);
                    String role = jo_item.getString("role");
                    if (role.equals(ROLE_OWNER)) {
                        // Keeps only the part before "@", so "1380000@host" is stored as
                        // "1380000".
                        owners.add(jo_item.getString("userJID").split("@")[0]);
                    } else if (role.equals(ROLE_MEMBER)) {
                        members.add(jo_item.getString("userJID").split("@")[0]);
                    }
                }
                // Both lists are replaced by new ones and are not merged with earlier contents.
                info.owners = owners;
                info.members = members;

                return STATUS.SUCCESS;

            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return STATUS.FAILED;
        }
    }

    /**
     * 获取用户加入的群列表,不包含群成员列表
     * 
     * @param userjid
     * @param groups
     * 
     * @return
     */
    public STATUS chatroom_query(String userjid, ArrayList<SIXmppGroupInfo> groups) {
        // A null user id returns FAILED without a request.
        if (userjid == null) {
            return STATUS.FAILED;
        }
        try {
            JSONObject jo_r = new JSONObject();
            jo_r.put("version", version);
            jo_r.put("id", getRandomNumber());
            jo_r.put("type", "m1_chatroom_query");
            jo_r.put("action", "request");
            jo_r.put("userJID", userjid);

            String result = callService(address, jo_r.toString());

            JSONObject jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                // A caller-supplied list is cleared and refilled only after a "0" status, so a
                // failed call leaves it as it was.
                if (groups == null) {
                    groups = new ArrayList<SIXmppGroupInfo>();
                } else {
                    groups.clear();
                }

                JSONArray ja = jo.getJSONArray("roomlist");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo_item = ja.getJSONObject(i);

                    SIXmppGroupInfo group = new SIXmppGroupInfo();
                    // Group id is the room JID up to "@"; the thdappid, thdroomid, dep_id,
                    // wspace_url and mspace_url fields fall back to "" when absent.
                    group.groupid = jo_item.getString("roomJID").split("@")[0];

                    group.thdappid = jo_item.has("thdappid") ? jo_item.getString("thdappid") : "";
                    group.thdroomid = jo_item.has("thdroomid") ? jo_item.getString("thdroomid") : "";
                    group.dep_id = jo_item.has("dep_id") ? jo_item.getString("dep_id") : "";
                    group.wspace_url = jo_item.has("wspace_url") ? jo_item.getString("wspace_url")
                            : "";
                    group.mspace_url = jo_item.has("mspace_url") ? jo_item.getString("mspace_url")
                            : "";
                    // subjectname is required and is trimmed; a room without it makes getString
                    // throw and the whole call report FAILED, even though earlier rooms were
                    // already added.
                    group.name = jo_item.getString("subjectname").trim();

                    groups.add(group);
                }
                return STATUS.SUCCESS;
            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return STATUS.FAILED;
        }
    }

    /**
     * 获取用户加入的群列表，并且包含群成员列表
     * 
     * @param userjid
     * @param groups
     * 
     * @return
     */
    public STATUS chatroom_all_members(String userjid, ArrayList<SIXmppGroupInfo> groups) {
        // Same request shape as chatroom_query but with a different type; the reply also carries
        // each room's memberlist.
        if (userjid == null) {
            return STATUS.FAILED;
        }
        try {
            JSONObject jo_r = new JSONObject();
            jo_r.put("version", version);
            jo_r.put("id", getRandomNumber());
            jo_r.put("type", "m1_chatroom_all_members");
            jo_r.put("action", "request");
            jo_r.put("userJID", userjid);

            String result = callService(address, jo_r.toString());

            JSONObject jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                // As in chatroom_query, the caller's list is cleared only once the status is "0".
                if (groups == null) {
                    groups = new ArrayList<SIXmppGroupInfo>();
                } else {
                    groups.clear();
                }

                JSONArray ja = jo.getJSONArray("roomlist");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo_item = ja.getJSONObject(i);

                    SIXmppGroupInfo group = new SIXmppGroupInfo();
                    group.groupid = jo_item.getString("roomJID").split("@")[0];

                    ArrayList<String> members = new ArrayList<String>();
                    ArrayList<String> owners = new ArrayList<String>();
                    // memberlist is required per room; owners and members are split by role and
                    // reduced to the part before "@".
                    JSONArray ja_member = jo_item.getJSONArray("memberlist");
                    for (int j = 0; j < ja_member.length(); j++) {
                        JSONObject jo_member = ja_member.getJSONObject(j);
                        String role = jo_member.getString("role");
                        if (role.equals(ROLE_OWNER)) {
                            owners.add(jo_member.getString("userJID").split("@")[0]);
                        } else if (role.equals(ROLE_MEMBER)) {
                            members.add(jo_member.getString("userJID").split("@")[0]);
                        }
                    }
                    group.owners = owners;
                    group.members = members;

                    groups.add(group);
                }
                return STATUS.SUCCESS;

            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return STATUS.FAILED;
        }
    }

    /**
     * 获取最近会话列表
     * 
     * @param mobile
     * @param threads
     * 
     * @return
     */
    public STATUS talk_query(String mobile, ArrayList<SIXmppThreadInfo> threads) {
        // Queries the recent conversations of this mobile number from the contacts endpoint; this
        // request carries no action field.
        if (mobile == null) {
            return STATUS.FAILED;
        }
        try {
            JSONObject jo_r = new JSONObject();
            jo_r.put("version", version);
            jo_r.put("id", getRandomNumber());
            jo_r.put("type", "m1_talk_query");
            jo_r.put("mobile", mobile);

            // A null or empty reply fails to parse on the next line and is reported as FAILED by
            // the catch.
            String result = callService(address2, jo_r.toString());
            JSONObject jo = new JSONObject(result);
            String status = jo.getString("status");
            if ("0".equals(status)) {
                // The caller's list is cleared only after a "0" status.
                if (threads == null) {
                    threads = new ArrayList<SIXmppThreadInfo>();
                } else {
                    threads.clear();
                }

                JSONArray ja = jo.getJSONArray("conflist");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo_item = ja.getJSONObject(i);

                    SIXmppThreadInfo thread = new SIXmppThreadInfo();

                    String confno = jo_item.getString("confno");

                    // A confno containing "&amp;" or "&" is a two-party conversation. The other
                    // party is what remains after removing the caller's mobile and the separators:
                    // "me&you" with mobile "me" gives "you". "&amp;" is removed before "&" so the
                    // entity goes away whole. Any other confno is a group id and is used as is.
                    if (confno.indexOf("&amp;") >= 0 || confno.indexOf("&") >= 0) {
                        thread.username = confno.replace(mobile, "").replace("&amp;", "")
                                .replace("&", "");
                        thread.type = SIXmppThreadInfo.Type.P2P;
                    } else {
                        thread.username = confno;
                        thread.type = SIXmppThreadInfo.Type.GROUP;
                    }

                    // memlist holds plain strings, copied in order; intercomCount is its length.
                    ArrayList<String> intercomMembers = new ArrayList<String>();
                    JSONArray ja_member = jo_item.getJSONArray("memlist");
                    for (int j = 0; j < ja_member.length(); j++) {
                        intercomMembers.add(ja_member.getString(j));
                    }
                    thread.intercomCount = intercomMembers.size();
                    thread.intercomMembers = intercomMembers;

                    threads.add(thread);
                }
                return STATUS.SUCCESS;
            } else {
                return STATUS.FAILED;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return STATUS.FAILED;
        }
    }

    /**
     * Creates a group from groupInfo's fields and returns the new group id, or "" when the reply
     * has no groupId or anything fails.
     */
    public String group_add(SIXmppGroupInfo groupInfo, String domainid, String homeDomain) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "2.0");
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_group_add");
            jo.put("action", "request");
            jo.put("subject", groupInfo.name);
            // size and, in other methods, start, num and blacklist are sent as strings by
            // concatenating with "".
            jo.put("size", groupInfo.size+"");
            jo.put("category", groupInfo.category);
            jo.put("place", groupInfo.place);
            jo.put("geo", groupInfo.geo);
            jo.put("introduct", groupInfo.introduct);
            jo.put("creator", groupInfo.creator);
            jo.put("appid", domainid);
            jo.put("sys_target", groupInfo.sys_target);
            // This request uses the key sys_flag where the chat-room calls use sysflag.
            jo.put("sys_flag", true);

            String result = callService(address, jo.toString());
            jo = new JSONObject(result);
            if (jo.has("groupId")) {
                return jo.getString("groupId");
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns the server's integer status as sent, or 1 when the reply has no status or any step
     * throws.
     */
    public int group_edit(SIXmppGroupInfo groupInfo) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", version);
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_group_edit");
            jo.put("action", "request");
            jo.put("groupId", groupInfo.groupid);
            jo.put("subject", groupInfo.name);
            jo.put("size", groupInfo.size + "");
            jo.put("category", groupInfo.category);
            jo.put("place", groupInfo.place);
            jo.put("geo", groupInfo.geo);
            jo.put("introduct", groupInfo.introduct);
            jo.put("editor", groupInfo.editor);

            // A reply whose status is not an integer makes getInt throw and also yields 1.
            String result = callService(address, jo.toString());
            jo = new JSONObject(result);
            if (jo.has("status")) {
                return jo.getInt("status");
            } else {
                return 1;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return 1;
    }

    /**
     * Returns null when the call fails or status is not 0, and an empty list when status is 0 but
     * there is no "list".
     */
    public List<SIXmppGroupInfo> group_search(String searchname, int start, int count, String mobile) {
        List<SIXmppGroupInfo> itemlist = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "2.0");
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_group_search");
            jo.put("action", "request");
            jo.put("search", searchname);
            jo.put("start", start + "");
            jo.put("num", count + "");
            jo.put("mobile", mobile);

            String result = callService(address, jo.toString());
            jo = new JSONObject(result);
            // The status is read as an integer here, where the chatroom_* methods compare it as
            // the string "0".
            if (jo.has("status") && jo.getInt("status") == 0) {
                itemlist = new ArrayList<SIXmppGroupInfo>();
                if (jo.has("list")) {
                    JSONArray ja = jo.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObject = (JSONObject) ja.get(i);

                        SIXmppGroupInfo item = new SIXmppGroupInfo();
                        item.groupid = jsonObject.has("groupId") ? jsonObject.getString("groupId") : "";
                        String owner = jsonObject.has("owner") ? jsonObject.getString("owner") : "";
                        // owners always holds exactly one entry, "" when the item has no owner.
                        ArrayList<String> owners = new ArrayList<String>();
                        owners.add(owner);
                        item.owners = owners;
                        try {
                            // A count that is not a number is skipped by the empty catch, leaving
                            // item.count unchanged instead of failing the whole search.
                            item.count = jsonObject.has("count") ? Integer.parseInt(jsonObject.getString("count")) : 0;
                        } catch (Exception e) {
                        }
                        item.groupImage = jsonObject.has("groupImage") ? jsonObject
                                .getString("groupImage") : "";
                        item.name = jsonObject.has("subject") ? jsonObject.getString("subject") : "";
                        // size is read as an int while count is parsed from a string; a
                        // non-numeric size makes getInt throw and the outer catch returns whatever
                        // was set so far, which is an empty or partial list.
                        item.size = jsonObject.has("size") ? jsonObject.getInt("size") : 0;
                        item.category = jsonObject.has("category") ? jsonObject.getString("category")
                                : "";
                        item.place = jsonObject.has("place") ? jsonObject.getString("place") : "";
                        item.introduct = jsonObject.has("introduct") ? jsonObject
                                .getString("introduct") : "";
                        itemlist.add(item);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return itemlist;
    }

    /**
     * Sends a join request with the joiner and reason; returns the server's integer status, or 1
     * when none is present or the call fails.
     */
    public int group_join(SIXmppGroupJoinInfo joinInfo) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", version);
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_group_join");
            jo.put("action", "request");
            jo.put("groupId", joinInfo.groupId);
            jo.put("joiner", joinInfo.joiner);
            jo.put("joinReason", joinInfo.joinReason);

            String result = callService(address, jo.toString());
            jo = new JSONObject(result);
            if (jo.has("status")) {
                return jo.getInt("status");
            } else {
                return 1;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return 1;
    }

    /**
     * Sends the auditor's decision on a join request; returns the server status, or 1 when none is
     * present or the call fails.
     */
    public int group_audit(SIXmppGroupJoinInfo joinAuditInfo) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", version);
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_group_audit");
            jo.put("action", "request");
            jo.put("groupId", joinAuditInfo.groupId);
            jo.put("joiner", joinAuditInfo.joiner);
            jo.put("auditor", joinAuditInfo.auditor);
            jo.put("operateType", joinAuditInfo.operateType);
            // A null rejectReason goes through StringUtils.repNull before it is put in the
            // request.
            jo.put("rejectReason", StringUtils.repNull(joinAuditInfo.rejectReason));
            jo.put("blacklist", joinAuditInfo.blacklist + "");

            String result = callService(address, jo.toString());
            jo = new JSONObject(result);
            if (jo.has("status")) {
                return jo.getInt("status");
            } else {
                return 1;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return 1;
    }

    /**
     * Sends a one-to-one message through the contacts endpoint with device_code "1".
     */
    public int m1_contact_p2p_send(String msgId, String from, String to, String msg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "2.0");
            // Uses the caller's message id instead of a random one, so callService's echo check
            // compares the reply id with msgId.
            jo.put("id", msgId);
            jo.put("type", "m1_contact_p2p_send");
            jo.put("action", "request");
            jo.put("from_user", from);
            jo.put("to_user", to);
            jo.put("body", msg);
            jo.put("device_code", "1");

            String result = callService(address2, jo.toString());
            jo = new JSONObject(result);
            if (jo.has("status")) {
                return jo.getInt("status");
            } else {
                return 1;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return 1;
    }

    public int m1_chatroom_role_set(String groupid, String owner, String user, String newRole) {
        // Starts at 1 and is replaced only when the reply carries an integer status.
        int status = 1;
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "1.0");
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_chatroom_role_set");
            jo.put("action", "request");
            // The groupid is sent exactly as given, with no conference domain appended, unlike the
            // other chat-room calls.
            jo.put("roomJID", groupid);
            jo.put("owner", owner);
            jo.put("user", user);
            jo.put("role", newRole);
            jo.put("sysflag", true);

            String result = callService(address, jo.toString());
            jo = new JSONObject(result);

            if (jo.has("status")) {
                status = jo.getInt("status");
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }

        return status;
    }

    /**
     * 获取已读、未读消息回执
     * 
     * @return ArrayList<String>
     */
    public ArrayList<String> get_msg_status() {
        // Returned even when the call fails, so callers always get a list, possibly empty.
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "1.0");
            jo.put("id", getRandomNumber());
            jo.put("type", "get_msg_status");
            jo.put("action", "request");
            // Builds the query from the connected user name and the last query time kept by
            // MsgManager.
            jo.put("username", ConnectionManager.getInstance().getUsername());
            jo.put("lastQueryTime", MsgManager.getInstance().getMsgStatusLastQryTime());

            // Posts to the versioned receipt service with the safety flag set.
            String result=callService(address4+"/get_msg_status/v1.0", jo.toString(),true);
            
            JSONObject j =null;
            // Checks for an empty reply first, so a null from callService is not parsed.
            if(!TextUtils.isEmpty(result)){
            	j = new JSONObject(result);
            }
                
            // Each element of "data" is copied as a string; a missing, JSON-null or empty array
            // leaves the list empty.
            if(null!=j&&j.has("data")&&!j.isNull("data")&&j.getJSONArray("data").length()>0){
            	JSONArray ja = j.getJSONArray("data");
            	for (int i = 0, len = ja.length(); i < len; i++) {
            		list.add(ja.getString(i));
            	}
            }
            
            // Stores the server's queryTime back into MsgManager, so the next call sends it as
            // lastQueryTime; when it is absent the stored time stays as it was.
            if(null!=j&&j.has("queryTime")&&!j.isNull("queryTime")) {
            	MsgManager.getInstance().setMsgStatusLastQryTime(j.getString("queryTime"));
            }
            
          
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return list;
    }
    
    /**
     * 视频会议--轮询联系人会议列表
     * 
     * @return ArrayList<SIXmppVideoConfInfo>
     */
    public ArrayList<SIXmppVideoConfInfo> m1_video_conf_query() {
        // Polls the current user's video conferences from the contacts endpoint and returns them,
        // or an empty list on failure.
        ArrayList<SIXmppVideoConfInfo> list = new ArrayList<SIXmppVideoConfInfo>();
        try {
            JSONObject jo = new JSONObject();
            jo.put("version", "1.0");
            jo.put("id", getRandomNumber());
            jo.put("type", "m1_video_conf_query");
            jo.put("action", "request");
            jo.put("mobile", ConnectionManager.getInstance().getUsername());

            String result = callService(address2, jo.toString());

            JSONObject j = null;
            if (!TextUtils.isEmpty(result)) {
                j = new JSONObject(result);
            }

            if (null != j && j.has("conflist") && !j.isNull("conflist")
                    && j.getJSONArray("conflist").length() > 0) {

                JSONArray jsonArray = j.getJSONArray("conflist");
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject cItem = jsonArray.getJSONObject(i);
                    SIXmppVideoConfInfo item = new SIXmppVideoConfInfo();
                    // confno, mode, count and memlist are required per conference; if one is
                    // missing the outer catch returns only the conferences added before it.
                    item.confno = cItem.getString("confno");
                    item.mode = cItem.getInt("mode");
                    item.count = cItem.getInt("count");

                    JSONArray mArray = cItem.getJSONArray("memlist");
                    if (null != mArray && mArray.length() > 0) {
                        for (int j2 = 0; j2 < mArray.length(); j2++) {
                            JSONObject mItem = mArray.getJSONObject(j2);
                            SIXmppVideoConfMemInfo memInfo = new SIXmppVideoConfMemInfo();
                            // Each member's mobile, memberid, speak and floor values are copied
                            // into the m, id, s and f fields.
                            memInfo.m = mItem.getString("mobile");
                            memInfo.id = mItem.getString("memberid");
                            memInfo.s = mItem.getInt("speak");
                            memInfo.f = mItem.getInt("floor");

                            item.ml.add(memInfo);
                        }
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return list;
    }
    
    /**
     * Returns the user's role in the room when status is "0", otherwise ""; every exception is
     * swallowed and also yields "".
     */
    public String check_chatroom_role(String roomId,String username){
    	JSONObject jo = null;
    	try {
			JSONObject jo_add = new JSONObject();
			jo_add.put("version", version);
			jo_add.put("id", getRandomNumber());
			jo_add.put("type", "check_chatroom_role");
			jo_add.put("action", "request");
			jo_add.put("username", username);
			jo_add.put("roomId", roomId);
			// Posted with the safety flag to the check_chatroom_role path under the versioned base
			// URL.
			String result = callService(address4+"/check_chatroom_role/v1.0", jo_add.toString(),true);
			jo = new JSONObject(result);
			if("0".equals(jo.getString("status")))
				return jo.getString("role");
		} catch (Exception e) {
		}
    	return "";
    }
    
    /**
     * On status "0", returns a new JSON string that holds only the readlist and noreadlist arrays
     * from the reply, otherwise "".
     */
    public String query_groupmsg_state(String roomId,String msgId){
    	JSONObject jo = null;
    	try {
			JSONObject jo_add = new JSONObject();
			jo_add.put("version", version);
			jo_add.put("id", getRandomNumber());
			jo_add.put("type", "query_groupmsg_state");
			jo_add.put("action", "request");
			jo_add.put("msgId", msgId);
			jo_add.put("roomId", roomId);
			String result = callService(address4+"/query_groupmsg_state/v1.0", jo_add.toString(),true);
			jo = new JSONObject(result);
			if("0".equals(jo.getString("status")))
				return "{\"readlist\":"+jo.getJSONArray("readlist").toString()+",\"noreadlist\":"+jo.getJSONArray("noreadlist").toString()+"}";
		} catch (Exception e) {
		}
    	return "";
    }
    
    /**
     * 一键退群服务接口
     * @return status
     */
    public String m1_chatroom_dissolution(String roomname, String owner) {
		// Dissolves the room by name for its owner, with sysflag fixed to true and sysnotice to
		// "0"; returns the reply's status string or "".
		JSONObject jo_add = new JSONObject();
		String  status="";
		try {
			jo_add.put("version",version);
			jo_add.put("id", getRandomNumber());
			jo_add.put("type", "m1_chatroom_dissolution");
			jo_add.put("action", "request");
			jo_add.put("roomname", roomname);
			jo_add.put("owner", owner);
			jo_add.put("sysflag", true);
			jo_add.put("sysnotice", "0");
			// The safety flag is set here, and an empty or null reply returns "" before any
			// parsing.
			String result = callService(address_onekey_quit, jo_add.toString(),true);
			if (TextUtils.isEmpty(result))
				return status;
	         // 解析json
			 JSONObject	jo_r = new JSONObject(result);
			 // A reply without status throws JSONException, which is caught and leaves status as
			 // "".
			 status=jo_r.getString("status");
	    		
		} catch (JSONException e) {
			
		}
		
		return status;

	}
   
    /**
     * Same request as the two-argument form, but the caller chooses the sysflag and sysnotice
     * values.
     */
    public String m1_chatroom_dissolution(String roomname, String owner,boolean sysflag, String sysnotice) {
		JSONObject jo_add = new JSONObject();
		String  status="";
		try {
			jo_add.put("version",version);
			jo_add.put("id", getRandomNumber());
			jo_add.put("type", "m1_chatroom_dissolution");
			jo_add.put("action", "request");
			jo_add.put("roomname", roomname);
			jo_add.put("owner", owner);
			jo_add.put("sysflag", sysflag);
			jo_add.put("sysnotice", sysnotice);
			
			// Only JSONException is caught here; an empty reply is handled by the isEmpty check
			// that follows.
			String result = callService(address_onekey_quit, jo_add.toString(),true);
			if (TextUtils.isEmpty(result))
				return status;
	         // 解析json
			 JSONObject	jo_r = new JSONObject(result);
			 status=jo_r.getString("status");
	    		
		} catch (JSONException e) {
			
		}
		
		return status;

	}
   
    /**
     * 生成随机数
     * 
     * @return
     */
    public String getRandomNumber() {
        // Gives a request id from 100000 to 999998: nextInt(899999) returns 0 through 899998, and
        // 100000 is added to that.
        Random random = new Random();
        int randNumber = random.nextInt(899999) + 100000;
        return randNumber + "";
    }
}
