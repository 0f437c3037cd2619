/*
 * Robolectric tests of the bonus apps widget app, driven through a HomeScreen helper that adds the
 * widget, taps its buttons, fires its rotate alarm and settles background work, with the stub
 * BonusAppsServer on the default port. Tests check three things: the text the widget shows, the
 * requests and activity log lines the server recorded, and the state of AppEngine. Expiry is
 * forced by zeroing a stored timestamp and starting WidgetService again. Log lines are read back
 * as tab-separated fields.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;
import com.valsaro.bonusapps.AppEngine;
import com.valsaro.bonusapps.AppSettings;
import com.valsaro.bonusapps.BuiltinResourceMapper;
import com.valsaro.bonusapps.R;
import com.valsaro.bonusapps.TermsActivity;
import com.valsaro.bonusapps.WidgetService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The widget app's jobs, run from the home-screen stand-in against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.WidgetHost.class)
public class WidgetJobsTest {

	private BonusAppsServer m_server;

	private HomeScreen m_home;

	private AppEngine m_app;

	@Before
	public void setUp() throws IOException {
		m_server = new BonusAppsServer(new File("stubs/catalog.tsv"), BonusAppsServer.DEFAULT_PORT);
		m_server.start();
		m_home = new HomeScreen();
		// The tests use the same AppEngine that the home screen drives, so whatever it stores is
		// visible here.
		m_app = m_home.m_app;
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void termsScreenAcceptsOnlyWhenChecked() {
		m_home.setUpDevice();
		ActivityController<TermsActivity> controller = openTerms(7);
		TermsActivity terms = controller.get();
		Button ok = terms.findViewById(R.id.okButton);
		CheckBox accept = terms.findViewById(R.id.acceptCheckBox);

		assertFalse(ok.isEnabled());
		// OK tracks the checkbox both ways: checking enables it and unchecking disables it. The
		// third click leaves the box checked for the OK click.
		accept.performClick();
		assertTrue(ok.isEnabled());
		accept.performClick();
		assertFalse(ok.isEnabled());
		accept.performClick();
		ok.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertEquals(7, shadowOf(terms).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(m_app.isTermAccepted());
		// Beyond returning the result, accepting stores the acceptance in AppEngine and starts
		// WidgetService.
		Intent service = shadowOf(m_app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), service.getComponent().getClassName());

		// once accepted, the next configure request is confirmed at once
		TermsActivity again = openTerms(8).get();
		// With acceptance already stored, the second configure request finishes during setup with
		// RESULT_OK and returns widget id 8, without waiting for a click.
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(8, shadowOf(again).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void termsScreenCancelsWithoutStoring() {
		// With no EXTRA_APPWIDGET_ID extra, the screen cancels at once.
		TermsActivity noId = Robolectric.buildActivity(TermsActivity.class).setup().get();
		assertTrue(noId.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());

		TermsActivity terms = openTerms(3).get();
		terms.findViewById(R.id.acceptCheckBox).performClick();
		// Cancel wins even with the box checked, and no acceptance is stored.
		terms.findViewById(R.id.cancelButton).performClick();
		assertTrue(terms.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
		assertFalse(m_app.isTermAccepted());

		// before acceptance the service stops itself and fetches nothing
		WidgetService service = Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).get();
		// Before acceptance, the started service stops itself, and after settling the server has
		// seen no request.
		assertTrue(shadowOf(service).isStoppedBySelf());
		m_home.settle();
		assertTrue(m_server.m_requests.isEmpty());
	}

	@Test
	public void systemAppCountsAsAccepted() {
		// The flag is set after the app was first created, so onCreate runs again to read it.
		m_app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
		m_app.onCreate();
		assertTrue(m_app.isTermAccepted());
	}

	@Test
	public void widgetShowsFetchedAppsAndRestoresThem() {
		// The package passed here is the one whose item later shows Launch instead of Download.
		m_home.setUpDevice("com.example.weather");
		m_home.addWidget(true);

		assertEquals("Quick Notes", text(R.id.content_title_text_view));
		assertEquals("Jot down notes and lists in a tap.", text(R.id.content_text_view));
		// dots *ooo marks the first of four items as current; next moves the mark to the second.
		assertTrue(m_home.describe().contains("[Download] dots *ooo"));
		// The fetch sends the AppSettings user id as sub_id.
		assertEquals("/bonusapps?sub_id=" + AppSettings.getInstance().getUserId(), requests("/bonusapps").get(0).uri);
		m_home.tap("next");
		assertEquals("Sky Watch", text(R.id.content_title_text_view));
		assertTrue(m_home.describe().contains("[Launch] dots o*oo"));

		// the next process restores the stored result before any fetch
		AppEngine next = new AppEngine();
		// Attaching a new AppEngine to the old base context gives it the same stored preferences
		// and files that a second process would see.
		ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
				ClassParameter.from(Context.class, m_app.getBaseContext()));
		next.onCreate();
		m_home.settle();
		assertEquals(serialized(m_app.getBonusAppItems()), serialized(next.getBonusAppItems()));
		assertEquals(m_app.getBonusAppItemsRequestId(), next.getBonusAppItemsRequestId());
		// There is still one /bonusapps request, so the restored result is used without a new
		// fetch.
		assertEquals(1, requests("/bonusapps").size());
	}

	@Test
	public void expiredContentIsFetchedAgainAndFailuresKeepTheWidget() {
		m_home.setUpDevice();
		m_home.addWidget(true);
		String firstRequestId = m_app.getBonusAppItemsRequestId();

		// With the stored timestamp zeroed, the content counts as expired, so starting the service
		// fetches again and the request id changes.
		expireContent();
		m_app.startService(new Intent(m_app, WidgetService.class));
		m_home.settle();
		assertEquals(2, requests("/bonusapps").size());
		assertFalse(firstRequestId.equals(m_app.getBonusAppItemsRequestId()));

		m_home.tap("next");
		// From here the server answers 500. The failed fetch must leave the shown item and all 4
		// stored items as they were, and so must the unreachable server below.
		m_server.m_failStatus = 500;
		expireContent();
		m_app.startService(new Intent(m_app, WidgetService.class));
		m_home.settle();
		assertEquals(3, requests("/bonusapps").size());
		assertEquals("Sky Watch", text(R.id.content_title_text_view));
		assertEquals(4, m_app.getBonusAppItems().size());

		m_server.stop();
		expireContent();
		m_app.startService(new Intent(m_app, WidgetService.class));
		m_home.settle();
		assertEquals("Sky Watch", text(R.id.content_title_text_view));
		assertEquals(4, m_app.getBonusAppItems().size());
	}

	@Test
	public void arrowsBrowseWrappingAndLogSaw() {
		m_home.setUpDevice();
		m_home.addWidget(true);
		// Four next taps starting from Quick Notes visit the other three items and wrap back to
		// it.
		String[] expected = { "Sky Watch", "Pocket Chess", "Torch", "Quick Notes" };
		for (String title : expected) {
			m_home.tap("next");
			assertEquals(title, text(R.id.content_title_text_view));
		}
		m_home.tap("prev");
		assertEquals("Torch", text(R.id.content_title_text_view));
		// The indicator's last position marks Torch, the fourth item.
		assertTrue(m_home.describe().endsWith("dots ooo*"));

		// the fifth entry sends the log
		List<String[]> log = postedLog();
		// Five entries (four next taps and one prev tap) trigger the log post. Each SAW field
		// names the item shown after the move, and field 4 gives the direction of the move.
		assertEquals(5, log.size());
		String[] ids = { "com.example.weather", "com.example.chess", "com.example.torch", "com.example.notes",
				"com.example.torch" };
		for (int i = 0; i < 5; i++) {
			assertEquals("HOME", log.get(i)[1]);
			assertEquals("SAW:" + ids[i], log.get(i)[3]);
			assertEquals(i < 4 ? "RIGHT" : "LEFT", log.get(i)[4]);
		}
	}

	@Test
	public void downloadOpensSelectUriAndLaunchStartsPackage() {
		m_home.setUpDevice("com.example.weather");
		m_home.addWidget(true);

		m_home.tap("download");
		Intent view = m_home.m_startedActivities.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Download opens the market page for the shown item's package, here com.example.notes.
		assertEquals("market://details?id=com.example.notes", view.getDataString());

		m_home.tap("next");
		m_home.tap("launch");
		Intent launch = m_home.m_startedActivities.get(1);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals("com.example.weather", launch.getComponent().getPackageName());

		// Removing the widget sends the pending log. Entry 1, between the download and the launch,
		// is not checked here.
		m_home.tap("remove");
		List<String[]> log = postedLog();
		assertEquals("ITEM:com.example.notes", log.get(0)[3]);
		assertEquals("DOWNLOAD", log.get(0)[4]);
		assertEquals("ITEM:com.example.weather", log.get(2)[3]);
		assertEquals("LAUNCH", log.get(2)[4]);
	}

	@Test
	public void rotatesOnlyOverHomeScreenAndPausesWithScreen() {
		m_home.setUpDevice();
		m_home.addWidget(true);

		// fireRotateAlarm returns whether the alarm is set, and firing it moves the widget on by
		// one item.
		assertTrue(m_home.fireRotateAlarm());
		m_home.settle();
		assertEquals("Sky Watch", text(R.id.content_title_text_view));

		// With a game as the running task the widget is not over the home screen, so the alarm
		// fires but the item stays the same.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
		task.numRunning = 1;
		shadowOf((ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		assertTrue(m_home.fireRotateAlarm());
		m_home.settle();
		assertEquals("Sky Watch", text(R.id.content_title_text_view));

		// Tapping off cancels the alarm, and tapping on sets it again.
		m_home.tap("off");
		assertFalse(m_home.fireRotateAlarm());
		m_home.tap("on");
		assertTrue(m_home.fireRotateAlarm());
	}

	@Test
	public void imagesAreFetchedOnceAndStaleOnesPurged() throws IOException {
		File stale = new File(m_app.getImageCacheDir(), "stale");
		// A file already in the cache that no item uses must be deleted once content is stored.
		Files.write(stale.toPath(), new byte[] { 1 });
		m_home.setUpDevice();
		m_home.addWidget(true);

		assertFalse(stale.exists());
		for (MallLiteProtoApi.Item item : m_app.getBonusAppItems()) {
			File cached = new File(m_app.getImageCacheDir(), AppEngine.getImageFilenameFromUri(item.getImageUri()));
			String served = item.getImageUri().substring(item.getImageUri().lastIndexOf('/') + 1);
			assertArrayEquals(Files.readAllBytes(new File("stubs/images", served).toPath()),
					Files.readAllBytes(cached.toPath()));
		}
		// There is one image request per item, 4 in all.
		assertEquals(4, requests("/images/").size());

		expireContent();
		m_app.startService(new Intent(m_app, WidgetService.class));
		m_home.settle();
		assertEquals(2, requests("/bonusapps").size());
		// Refetching the same items downloads no image again, so the count stays at 4.
		assertEquals(4, requests("/images/").size());

		// A builtin: name maps to the drawable of that name, with or without .png. An unknown name
		// gives 0 and no drawable.
		assertEquals(R.drawable.placeholder1,
				BuiltinResourceMapper.getDrawableId(m_app.getResources(), "builtin:placeholder1.png"));
		assertEquals(0, BuiltinResourceMapper.getDrawableId(m_app.getResources(), "builtin:nothing"));
		assertNotNull(m_app.getBitmapDrawable("builtin:placeholder1"));
		assertNull(m_app.getBitmapDrawable("builtin:nothing"));
	}

	@Test
	public void refusedLogIsSentAgainAndRemovalPostsFlush() {
		m_home.setUpDevice();
		m_home.addWidget(true);
		// The first post of five entries is refused with 500: one request is made and no line is
		// stored.
		m_server.m_failStatus = 500;
		for (int i = 0; i < 5; i++) {
			m_home.tap("next");
		}
		assertEquals(1, requests("/activitylog").size());
		assertTrue(m_server.m_activityLogLines.isEmpty());

		m_server.m_failStatus = 0;
		// With the server accepting again, removal stops the service and posts the five kept
		// entries plus a FLUSH entry, 6 lines in all.
		m_home.tap("remove");
		assertNull(m_home.getService());
		List<String[]> log = postedLog();
		assertEquals(6, log.size());
		assertEquals("RIGHT", log.get(0)[4]);
		assertEquals("FLUSH", log.get(5)[4]);
		// Each line has 10 fields: field 5 is the content request id, field 7 the sub_id of the
		// first request, field 8 the user agent and field 9 the fixed valsaro.
		for (String[] line : log) {
			assertEquals(10, line.length);
			assertEquals(m_app.getBonusAppItemsRequestId(), line[5]);
			assertTrue(m_server.m_requests.get(0).uri.endsWith("sub_id=" + line[7]));
			assertEquals(AppSettings.getInstance().getUserAgent(), line[8]);
			assertEquals("valsaro", line[9]);
		}
	}

	@Test
	public void acceptedLogEntriesAreRemovedAndShutdownPostsTheRest() {
		m_home.setUpDevice();
		m_home.addWidget(true);
		for (int i = 0; i < 10; i++) {
			m_home.tap(i % 2 == 0 ? "next" : "prev");
		}
		// Ten alternating taps make two posts of five entries each, and both are accepted.
		assertEquals(2, requests("/activitylog").size());
		assertEquals(10, postedLog().size());

		// a device shutdown stops the service as removing the widget does
		m_app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		m_home.settle();
		assertNull(m_home.getService());
		// Only the FLUSH entry is added, so entries already accepted are not sent again.
		assertEquals(11, postedLog().size());
		assertEquals("FLUSH", postedLog().get(10)[4]);
	}

	/**
	 * Builds a configure intent for TermsActivity carrying the given widget id, and runs it
	 * through setup.
	 */
	private ActivityController<TermsActivity> openTerms(int widgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		intent.setClass(m_app, TermsActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(TermsActivity.class, intent).setup();
	}

	private String text(int viewId) {
		return ((TextView) m_home.getWidgetView().findViewById(viewId)).getText().toString();
	}

	private void expireContent() {
		// Zeroing the timestamp in the package-named preferences makes the stored content count as
		// expired.
		m_app.getSharedPreferences(AppEngine.class.getPackage().getName(), Context.MODE_PRIVATE).edit()
				.putLong("bonusAppsTimestamp", 0).commit();
	}

	private static List<String> serialized(List<MallLiteProtoApi.Item> items) {
		List<String> list = new ArrayList<String>();
		for (MallLiteProtoApi.Item item : items) {
			// Items are compared by their encoded bytes because the two lists come from different
			// AppEngine instances.
			list.add(item.toByteString().toStringUtf8());
		}
		return list;
	}

	private List<BonusAppsServer.Request> requests(String pathPrefix) {
		List<BonusAppsServer.Request> found = new ArrayList<BonusAppsServer.Request>();
		// The server appends from its own thread, so reads hold the list's lock.
		synchronized (m_server.m_requests) {
			for (BonusAppsServer.Request request : m_server.m_requests) {
				if (request.uri.startsWith(pathPrefix)) {
					found.add(request);
				}
			}
		}
		return found;
	}

	private List<String[]> postedLog() {
		List<String[]> lines = new ArrayList<String[]>();
		synchronized (m_server.m_activityLogLines) {
			for (String line : m_server.m_activityLogLines) {
				// The -1 limit keeps trailing empty fields, so every line keeps all of its
				// columns.
				lines.add(line.split("\t", -1));
			}
		}
		return lines;
	}
}
