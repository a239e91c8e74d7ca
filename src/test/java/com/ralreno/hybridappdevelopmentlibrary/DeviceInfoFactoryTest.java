/*
 * Tests the UUID from DeviceInfoFactory: it is a name-based UUID of the ANDROID_ID bytes, and a
 * later ANDROID_ID change does not alter it. The second test sets the ANDROID_ID value that makes
 * the factory use the device id instead, and checks which fields the info bundle carries when
 * values are missing.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.systemcomponent.DeviceInfoFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设备标识：UUID 由 ANDROID_ID 生成并保存，之后不再变
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFactoryTest {
	private Context context;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted so the factory can read the device id set on the next line.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("860000000000001");
	}

	@Test
	public void uuidComesFromAndroidIdAndIsKept() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		String uuid = new DeviceInfoFactory(context).getUUID();

		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes(StandardCharsets.UTF_8)).toString(), uuid);
		// A new factory built after ANDROID_ID changes must still return the first UUID, so the
		// value is stored and read back, not recomputed.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
		assertEquals(uuid, new DeviceInfoFactory(context).getUUID());
	}

	@Test
	public void brokenAndroidIdFallsBackToDeviceIdAndInfoLeavesOutMissingValues() {
		// With this ANDROID_ID the UUID is expected to come from the device id 860000000000001.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		telephony.setSimSerialNumber("89860000000000000001");
		Bundle info = new DeviceInfoFactory(context).getDeviceInfoAndUUID();

		assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes(StandardCharsets.UTF_8)).toString(),
				info.getString("UUID"));
		assertEquals("860000000000001", info.getString("deviceId"));
		// The SIM serial number is expected under the key IMEI, and IMSI, never set here, comes
		// back null.
		assertEquals("89860000000000000001", info.getString("IMEI"));
		assertNull(info.getString("IMSI"));
	}
}
