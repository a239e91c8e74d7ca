/*
 * Plain holder for one group join request and its review outcome. All fields are public strings
 * with no defaults.
 */
package com.ralreno.oncon.api;

/**
 * 入群申请及审核信息
 */
public class SIXmppGroupJoinInfo {
    public String groupId;
    public String joiner;
    public String joinReason;
    public String auditor;
    public String operateType;
    public String rejectReason;
    public String blacklist;
    public String msgId;
}
