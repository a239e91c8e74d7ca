package com.ralreno.oncon.api;

/**
 * 视频会议成员：m 手机号，id 成员id，s 发言状态，f 发言权
 */
public class SIXmppVideoConfMemInfo {
    public String m;
    public String id;
    public int    s;
    public int    f;
}
