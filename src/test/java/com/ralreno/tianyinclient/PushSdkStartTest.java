/*
 * Uses Robolectric to check that the app config singleton has a UUID and is in develop mode. It
 * also checks that push payloads parsed with Gson report their own visibility and type. The
 * website payload comes wrapped in an OnlineInfo whose ST object holds the fields. The other two
 * payloads are parsed directly as STInfo.
 */
package com.ralreno.tianyinclient;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garveza.library.module.http.bean.pushinfo.OnlineInfo;
import cn.garveza.library.module.http.bean.pushinfo.STInfo;
import cn.garveza.library.module.http.config.AppConfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 应用启动时打开推送SDK；推送消息按开发/生产环境与类型决定是否显示
 */
@RunWith(RobolectricTestRunner.class)
public class PushSdkStartTest {

	@Test
	public void appStartOpensPushSdkInDevelopEnvironment() {
		// The test runs no setup, so the config values must already be set by the application
		// start under Robolectric.
		AppConfig.Config config = AppConfig.getInstance().getConfig();
		assertNotNull(config.getUuid());
		assertTrue(config.isDevelop());
	}

	@Test
	public void pushMessageIsShownOnlyInItsOwnEnvironment() {
		Gson gson = new Gson();
		STInfo website = gson.fromJson("{\"alert\":\"活动\",\"ST\":{\"appNos\":\"a,b\",\"content\":\"http://m.service.example/\","
				+ "\"contentType\":\"2\",\"pushEnvType\":\"2\",\"pushID\":\"9\"}}", OnlineInfo.class).getST();
		STInfo update = gson.fromJson("{\"contentType\":\"3\",\"pushEnvType\":\"3\"}", STInfo.class);
		STInfo plain = gson.fromJson("{\"contentType\":\"1\"}", STInfo.class);

		// The expectations tie isShow to pushEnvType: 2 shows, while 3 or an absent value does
		// not. They also expect contentType 2 to mean a website and 3 an app update.
		assertTrue(website.isShow());
		assertTrue(website.isTypeWebsite());
		assertFalse(website.isTypeAppUpdate());
		assertFalse(update.isShow());
		assertTrue(update.isTypeAppUpdate());
		assertFalse(plain.isShow());
		assertFalse(plain.isTypeWebsite());
	}
}
