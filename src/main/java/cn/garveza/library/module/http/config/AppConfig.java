/*
 * Holds process-wide settings in one eagerly built singleton, so getInstance needs no locking and
 * never returns null. Config carries a device uuid, which is null until set, and a develop flag;
 * both are plain unsynchronized fields. GeoProvider builds a new parameter object with output set
 * to json on every call, so a caller may change its copy freely.
 */
package cn.garveza.library.module.http.config;

import cn.garveza.library.module.http.bean.gaodeloc.GeoLocReqParams;

/**
 * 推送库的全局配置：本机UUID、开发/生产环境、高德定位请求的初始参数
 */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private final Config config = new Config();
	private final GeoProvider geoProvider = new GeoProvider();

	public static AppConfig getInstance() {
		return instance;
	}

	public Config getConfig() {
		return config;
	}

	public GeoProvider getGeoProvider() {
		return geoProvider;
	}

	public static class Config {
		private String uuid;
		private boolean develop;

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public boolean isDevelop() {
			return develop;
		}

		public void setDevelop(boolean develop) {
			this.develop = develop;
		}
	}

	public static class GeoProvider {
		/*返回格式为json的定位请求参数*/
		public GeoLocReqParams getInitParams() {
			GeoLocReqParams params = new GeoLocReqParams();
			params.setOutput("json");
			return params;
		}
	}
}
