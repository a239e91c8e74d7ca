package com.valneno.sdkoffer;

final class ActivedStatTask implements Runnable {
	  private final int adId;
	  private final String tag;
	  private final String trackId;
	  final InstallCheckTask info;

	  ActivedStatTask(InstallCheckTask infoIn, int offer, String track, String type)
	  {
	    this.info = infoIn;this.adId = offer;this.trackId = track;this.tag = type;
	  }

	  public final void run() {
	    String json = HttpHelper.get("http://stats.adsdk.example/api/sdk/stat/actived?", this.info.deviceId + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=" + "banner" + "&");
	    if 
	    (json != null)
	      new PrefsHelper(this.info.context, "qumibanneractan").put("acts" + this.tag + "acttime", Long.valueOf(System.currentTimeMillis()));
	  }
}
