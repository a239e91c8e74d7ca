/*
 * Callbacks for intercom groups: the initial list, a new group with the message that created it,
 * removal, and member changes.
 */
package com.ralreno.oncon.api;

import java.util.List;

/**
 * 对讲组监听
 */
public interface SIXmppIntercomManageListener {
    public void initIntercom(List<SIXmppThreadInfo> infos);

    public void newIntercom(SIXmppThreadInfo info, SIXmppMessage msg);

    public void destoryIntercom(SIXmppThreadInfo info);

    public void updIntercomMems(SIXmppThreadInfo info);
}
