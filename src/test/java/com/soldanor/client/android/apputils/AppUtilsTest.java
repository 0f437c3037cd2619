/*
 * Robolectric tests of apputils. They cover listing installed applications with system and
 * launcher filters, launching and uninstalling them, the content provider over the files dir,
 * client user ids in plain or encrypted form with their telephony and Wi-Fi fallbacks, and the
 * hex, random and version helpers. Packages are installed through the shadow package manager by a
 * helper that can add a launcher activity. Device values are set on shadow services before each
 * lookup.
 */
package com.soldanor.client.android.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * apputils: installed applications, the content provider, user ids and the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	private final Application m_app = RuntimeEnvironment.getApplication();

	@Test
	public void installedApplicationsFilterSystemAndLaunchableApps() {
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM, true);
		install("com.example.plain", 0, true);
		install("com.example.service", 0, false);

		// With both flags false, the list keeps user apps with or without a launcher activity and
		// leaves out the system app.
		List<String> userApps = names(InstalledApplication.getInstalledApplicationList(m_app, false, false));
		assertTrue(userApps.contains("com.example.plain"));
		assertTrue(userApps.contains("com.example.service"));
		assertFalse(userApps.contains("com.example.system"));
		List<String> launchable = new ArrayList<String>();
		// With both flags true, the iterator yields only apps that have a launcher activity, the
		// system one included. Sorting makes the check independent of order.
		for (Iterator<InstalledApplication> it = InstalledApplication.getInstalledApplications(m_app, true, true); it
				.hasNext();) {
			launchable.add(it.next().getPackageName());
		}
		assertEquals(List.of("com.example.plain", "com.example.system"), launchable.stream().sorted().toList());

		// get(0) relies on plain being the first entry of the user, launchable list.
		InstalledApplication plain = InstalledApplication.getInstalledApplicationList(m_app, false, true).get(0);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		plain.launchApp(activity);
		assertEquals(new ComponentName("com.example.plain", "com.example.plain.Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
		// Uninstall asks the system through ACTION_DELETE on a package: URI and does not remove
		// the package itself.
		plain.uninstallApp(activity);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.plain", uninstall.getDataString());

		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		m_app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null,
				new ComponentName("com.example.plain", "com.example.plain.Main"));
		// The dump logs each action and data scheme of the preferred filters under the
		// InstalledApplication tag, indexed from 0.
		InstalledApplication.dumpPreferredActivities(m_app, "com.example.plain");
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InstalledApplication")) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("intent action[0]: android.intent.action.VIEW"));
		assertTrue(logged.contains("intent data scheme[0]: market"));
	}

	@Test
	public void contentProviderServesTheFilesDir() throws IOException {
		Files.write(new File(m_app.getFilesDir(), "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		new File(m_app.getFilesDir(), "folder").mkdir();
		ContentResolver resolver = m_app.getContentResolver();

		// A file is reached by appending its relative path to the provider's URI prefix.
		try (InputStream is = resolver.openInputStream(Uri.parse(AppContentProvider.getUriPrefix() + "notes.txt"))) {
			assertEquals("hello", new String(is.readAllBytes(), StandardCharsets.UTF_8));
		}
		try (OutputStream os = resolver.openOutputStream(Uri.parse(AppContentProvider.getUriPrefix() + "new.txt"))) {
			os.write('x');
		}
		assertEquals("x", new String(Files.readAllBytes(new File(m_app.getFilesDir(), "new.txt").toPath())));
		try {
			// A directory is refused with FileNotFoundException.
			resolver.openInputStream(Uri.parse(AppContentProvider.getUriPrefix() + "folder"));
			fail("a directory was opened");
		} catch (FileNotFoundException expected) {
			// a directory is refused
		}
		Files.write(new File(m_app.getFilesDir().getParentFile(), "private.txt").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		try {
			// A .. segment that leads out of the files dir must be refused even though the target
			// file exists.
			resolver.openInputStream(Uri.parse(AppContentProvider.getUriPrefix() + "../private.txt"));
			fail("a file outside the files dir was opened");
		} catch (FileNotFoundException expected) {
			// the path stays inside the files dir
		}
		// The type comes from the extension alone; a/b.png does not exist.
		assertEquals("image/png", resolver.getType(Uri.parse(AppContentProvider.getUriPrefix() + "a/b.png")));
	}

	@Test
	public void userIdsArePlainOrEncryptedAndFallBack() {
		ClientUserId plain = AppUtils.createClientUserId("5551234", ClientUserId.Type.MSISDN, null);
		assertEquals("5551234", plain.getUserId());
		assertEquals(ClientUserId.Format.PLAIN_TEXT, plain.getFormat());
		ClientUserId encrypted = AppUtils.createClientUserId("5551234", ClientUserId.Type.MSISDN, "secret");
		assertEquals(ClientUserId.Format.ASCII_HEX_PBEWITHMD5ANDDES_UTF8, encrypted.getFormat());
		// The ciphertext is hex in groups of 16 digits, one group per 8-byte DES block. Equal
		// inputs give equal ids, so the result is deterministic.
		assertTrue(encrypted.getUserId().matches("([0-9a-f]{16})+"));
		assertEquals(encrypted, AppUtils.createClientUserId("5551234", ClientUserId.Type.MSISDN, "secret"));

		// Traced fallback order: a device id alone gives DEVICE_SERIAL_NUMBER, then a subscriber
		// id takes over as IMSI, and a line number takes over as MSISDN only while the third
		// argument is true.
		shadowOf(m_app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) m_app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals(ClientUserId.Type.DEVICE_SERIAL_NUMBER, AppUtils.getClientUserId(m_app, null, true).getType());
		shadowOf(tm).setSubscriberId("310260000000000");
		ClientUserId imsi = AppUtils.getClientUserId(m_app, null, true);
		assertEquals(ClientUserId.Type.IMSI, imsi.getType());
		assertEquals("310260000000000", imsi.getUserId());
		shadowOf(tm).setLine1Number("5551234");
		assertEquals(ClientUserId.Type.MSISDN, AppUtils.getClientUserId(m_app, null, true).getType());
		assertEquals(ClientUserId.Type.IMSI, AppUtils.getClientUserId(m_app, null, false).getType());

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) m_app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("00:11:22:33:44:55", AppUtils.getWiFiMACClientUserId(m_app, null).getUserId());
		// The phone number must not appear in any AppUtils log message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUtils")) {
			assertFalse(item.msg, item.msg.contains("5551234"));
		}
	}

	@Test
	public void hexRandomAndVersionHelpers() {
		byte[] bytes = { 0x00, 0x7f, (byte) 0x80, (byte) 0xff };
		// Bytes with the sign bit set print as two hex digits without sign extension: 0x80 gives
		// 80 and 0xff gives ff.
		assertEquals("007f80ff", AppUtils.byteArrayToHexString(bytes));
		// Parsing accepts either case, and output is always lower case.
		assertEquals("007f80ff", AppUtils.byteArrayToHexString(AppUtils.hexStringToByteArray("007F80ff")));
		for (String bad : new String[] { "abc", "zz" }) {
			try {
				AppUtils.hexStringToByteArray(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
				// odd length or not hex
			}
		}

		String random = AppUtils.getRandomString(16);
		// 16 random bytes give 32 hex digits, and two calls give different strings.
		assertTrue(random.matches("[0-9a-f]{32}"));
		assertNotEquals(random, AppUtils.getRandomString(16));

		assertEquals("1.0", AppUtils.getAppVersion(m_app, m_app.getPackageName()));
		// An absent package yields 0.0.0 instead of an exception.
		assertEquals("0.0.0", AppUtils.getAppVersion(m_app, "com.example.absent"));
	}

	private void install(String packageName, int flags, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		PackageManager pm = m_app.getPackageManager();
		shadowOf(pm).installPackage(info);
		// A launchable package gets a MAIN activity named packageName.Main with a LAUNCHER filter.
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addActivityIfNotPresent(main);
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
	}

	private static List<String> names(List<InstalledApplication> apps) {
		List<String> names = new ArrayList<String>();
		for (InstalledApplication app : apps) {
			names.add(app.getPackageName());
		}
		return names;
	}
}
