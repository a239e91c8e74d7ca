/*
 * Callbacks for video conferences: the initial list, a start together with its initiator, an end,
 * and an update.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 视频会议监听
 */
public interface SIXmppVideoConfListener {
    public void initConf(ArrayList<SIXmppVideoConfInfo> infos);

    public void startConf(String confno, String initiatorMobile);

    public void endConf(String confno);

    public void updConf(SIXmppVideoConfInfo info);
}
