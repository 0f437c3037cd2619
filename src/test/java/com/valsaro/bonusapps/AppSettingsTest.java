/*
 * Robolectric tests of AppSettings loading: an optional key=value file parsed by
 * AppUtils.configToMap overrides the defaults, a generated user id is kept between loads, and
 * AppEngine's bonus-apps expiry follows the loaded content period. Fresh settings objects stand
 * for new processes, and a wrapped context points R.string.config_file at a file in the temporary
 * folder.
 */
package com.valsaro.bonusapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.soldanor.client.android.apputils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings: the optional config file, the kept user id and the content period.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private final AppEngine m_app = (AppEngine) RuntimeEnvironment.getApplication();

	@Test
	public void configFileKeysOverrideTheDefaults() throws IOException {
		// Of these five lines only two become entries: the padded key is trimmed and lower-cased
		// to user_id with the value someone, while the empty value, the missing key and the line
		// without = are dropped.
		File cfg = configFile(" User_ID = someone ", "novalue=", "=orphan", "no equals sign",
				"ACTIVITYLOG_API_URL=http://localhost:9/log");
		Map<String, String> map = AppUtils.configToMap(cfg.getPath());
		assertEquals(2, map.size());
		assertEquals("someone", map.get("user_id"));
		// novalue is absent from the map, so the fallback is returned.
		assertEquals("fallback", AppUtils.getConfigValue(map, "novalue", "fallback"));
		// A file that does not exist gives an empty map rather than an error.
		assertTrue(AppUtils.configToMap(new File(m_tmp.getRoot(), "absent").getPath()).isEmpty());

		AppSettings settings = newProcessSettings();
		settings.load(withConfigFile(cfg));
		assertEquals("someone", settings.getUserId());
		// The default API URL on port 8765 takes the user id from the file as its sub_id.
		assertEquals("http://localhost:8765/bonusapps?sub_id=someone", settings.getBonusAppsApiUrl());
		assertEquals("http://localhost:9/log", settings.getActivityLogApiUrl());
		// The file sets no period, so the default of 172800 seconds, two days, is expected.
		assertEquals(172800, settings.getGetContentPeriodSecs());
	}

	@Test
	public void generatedUserIdIsKeptAcrossLoads() {
		AppSettings first = newProcessSettings();
		first.load(m_app);
		AppSettings second = newProcessSettings();
		second.load(m_app);
		// The first load makes a 32-character id, and the second fresh object gets the same one,
		// so the id is stored rather than made again on each load.
		assertEquals(32, first.getUserId().length());
		assertEquals(first.getUserId(), second.getUserId());
		assertEquals("http://localhost:8765/bonusapps?sub_id=" + first.getUserId(), second.getBonusAppsApiUrl());
	}

	@Test
	public void thirtyDayPeriodIsNotExpiredRightAfterAFetch() throws IOException {
		// 2592000 seconds is 30 days; in milliseconds that is 2,592,000,000, more than an int
		// holds, and the expiry check must still report the content as fresh right after a fetch.
		AppSettings.getInstance().load(withConfigFile(configFile("get_content_period_secs=2592000")));
		assertEquals(2592000, AppSettings.getInstance().getGetContentPeriodSecs());
		// Before any fetch timestamp is set, the content counts as expired.
		assertTrue(m_app.isBonusAppsExpired());
		m_app.setBonusAppsTimestamp();
		assertFalse(m_app.isBonusAppsExpired());
	}

	private File configFile(String... lines) throws IOException {
		File cfg = m_tmp.newFile();
		Files.write(cfg.toPath(), Arrays.asList(lines));
		return cfg;
	}

	/**
	 * The settings of a new process: AppSettings is a process-wide singleton.
	 */
	private static AppSettings newProcessSettings() {
		return ReflectionHelpers.callConstructor(AppSettings.class);
	}

	/**
	 * The app's context with R.string.config_file naming the given file.
	 */
	private Context withConfigFile(final File cfg) {
		final Resources res = m_app.getResources();
		// Only the config_file id is answered with the temporary file's path; every other string
		// comes from the app's real resources.
		final Resources configured = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.config_file ? cfg.getPath() : super.getString(id);
			}
		};
		// The wrapper differs from the app context only in the resources it returns.
		return new ContextWrapper(m_app) {
			@Override
			public Resources getResources() {
				return configured;
			}
		};
	}
}
