/*
 * Reports an ad's activation for a banner to the stats server and, when a response arrives,
 * records the time in shared preferences under the ad's package name.
 */
package com.valneno.sdkoffer;

final class ActivedStatTask implements Runnable {
	  private final int adId;
	  private final String tag;
	  private final String trackId;
	  final InstallCheckTask info;

	  ActivedStatTask(InstallCheckTask task, int adId, String trackId, String packageName)
	  {
	    this.info = task;this.adId = adId;this.trackId = trackId;this.tag = packageName;
	  }

	  public final void run() {
	    String json = HttpHelper.get("http://stats.adsdk.example/api/sdk/stat/actived?", this.info.token + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=" + "banner" + "&");
	    // Only a non-null response leads to the timestamp being stored, under "acts" + package
	    // name + "acttime".
	    if 
	    (json != null)
	      new PrefsHelper(this.info.context, "qumibanneractan").put("acts" + this.tag + "acttime", Long.valueOf(System.currentTimeMillis()));
	  }
}
