/*
 * Stand-in for the home screen (launcher) that hosts the widget, and for the parts of a device
 * that the app asks about. Robolectric is the Android host: it creates AppEngine from the app's
 * manifest and runs its components; this class adds what a launcher and the system do: it opens
 * the configure screen, binds the widget, routes startService / stopService to one WidgetService,
 * applies the widget updates, clicks the widget and fires its alarm.
 *
 * Start, with stubs/BonusAppsServer running:
 *   mvn -q test -Dtest=HomeScreen -Dtaps="next prev download rotate off on remove" [-Dinstalled=a,b]
 * A first tap of "decline" presses Cancel on the terms screen instead of OK.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valsaro.bonusapps.AppEngine;
import com.valsaro.bonusapps.R;
import com.valsaro.bonusapps.TermsActivity;
import com.valsaro.bonusapps.WidgetProvider;
import com.valsaro.bonusapps.WidgetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.WidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

	/**
	 * Robolectric drops updateAppWidget(ComponentName, RemoteViews); a launcher's widget host
	 * applies it to each widget of that provider.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** How long settle() waits at most for the app's work to run out. */
	private static final long SETTLE_MILLISECS = 30 * 1000;

	public final AppEngine m_app = (AppEngine) RuntimeEnvironment.getApplication();

	/** The activities the app started, in order. */
	public final List<Intent> m_startedActivities = new ArrayList<Intent>();

	private ServiceController<WidgetService> m_service;

	private int m_startId;

	private int m_widgetId;

	@Test
	public void run() throws IOException {
		String installed = System.getProperty("installed", "").trim();
		setUpDevice(installed.length() == 0 ? new String[0] : installed.split(","));

		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		if (addWidget(!"decline".equals(taps[0])) == Activity.RESULT_OK) {
			show("added");
			render(new File("target/widget.png"));
			for (String tap : taps) {
				if (tap.length() > 0) {
					tap(tap);
				}
				if (m_widgetId != 0) {
					render(new File("target/widget.png"));
				}
			}
		}
	}

	/**
	 * Background data on, this home screen as the top running task, and the given packages
	 * installed with a launcher activity.
	 */
	public void setUpDevice(String... installedPackages) {
		ConnectivityManager cm = (ConnectivityManager) m_app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);

		ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		addActivity(home, Intent.CATEGORY_HOME);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = home;
		task.topActivity = home;
		task.numRunning = 1;
		ActivityManager am = (ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));

		for (String pkg : installedPackages) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(m_app.getPackageManager()).installPackage(info);
			addActivity(new ComponentName(pkg, pkg + ".Main"), Intent.CATEGORY_LAUNCHER);
		}
	}

	private void addActivity(ComponentName activity, String category) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(m_app.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(m_app.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	/**
	 * Adds the widget as a launcher does: opens the configure screen with a new widget id, accepts
	 * or declines the terms, and on RESULT_OK binds the widget to WidgetProvider.
	 *
	 * @return the configure screen's result code
	 */
	public int addWidget(boolean accept) {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configure.setClass(m_app, TermsActivity.class);
		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_widgetId + 1);
		ActivityController<TermsActivity> controller = Robolectric.buildActivity(TermsActivity.class, configure)
				.setup();
		TermsActivity terms = controller.get();

		if (!terms.isFinishing()) {
			WebView webView = terms.findViewById(R.id.WebView01);
			CheckBox checkBox = terms.findViewById(R.id.acceptCheckBox);
			Button ok = terms.findViewById(R.id.okButton);
			Button cancel = terms.findViewById(R.id.cancelButton);
			System.out.println("[terms] " + shadowOf(webView).getLastLoadData().data.replaceAll("<[^>]*>", " ")
					.replaceAll("\\s+", " ").trim());
			System.out.println("[terms] [" + (checkBox.isChecked() ? "x" : " ") + "] " + checkBox.getText()
					+ "   (" + ok.getText() + (ok.isEnabled() ? "" : ", disabled") + ")   (" + cancel.getText() + ")");
			if (accept) {
				checkBox.performClick();
				ok.performClick();
			} else {
				cancel.performClick();
			}
		}

		int result = shadowOf(terms).getResultCode();
		if (result == Activity.RESULT_OK) {
			System.out.println("[terms] RESULT_OK, widget id "
					+ shadowOf(terms).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			m_widgetId = shadowOf(AppWidgetManager.getInstance(m_app)).createWidget(WidgetProvider.class,
					R.layout.widget);
		} else {
			System.out.println("[terms] RESULT_CANCELED");
		}
		controller.destroy();
		settle();
		return result;
	}

	/**
	 * One user or system action on the widget, then what the widget shows.
	 */
	public void tap(String tap) {
		if ("next".equals(tap)) {
			getWidgetView().findViewById(R.id.widget_right_arrow_image_button).performClick();
		} else if ("prev".equals(tap)) {
			getWidgetView().findViewById(R.id.widget_left_arrow_image_button).performClick();
		} else if ("download".equals(tap)) {
			getWidgetView().findViewById(R.id.downloadButton01).performClick();
		} else if ("launch".equals(tap)) {
			getWidgetView().findViewById(R.id.launchButton01).performClick();
		} else if ("rotate".equals(tap)) {
			fireRotateAlarm();
		} else if ("off".equals(tap)) {
			m_app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		} else if ("on".equals(tap)) {
			m_app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		} else if ("remove".equals(tap)) {
			removeWidget();
		} else {
			throw new IllegalArgumentException("unknown tap: " + tap);
		}
		settle();
		show(tap);
	}

	/**
	 * Prints what the widget shows and any activity the app started.
	 */
	private void show(String step) {
		System.out.println("[" + step + "] " + describe());
		Intent started;
		// Activities the app starts are only recorded and printed, never run, unlike Android,
		// which would launch them over the home screen.
		while ((started = shadowOf(m_app).getNextStartedActivity()) != null) {
			System.out.println("[" + step + "] started activity: " + started.getAction() + " " + started.toUri(0));
			m_startedActivities.add(started);
		}
	}

	/**
	 * Fires the rotate-timer alarm that WidgetService set.
	 */
	public boolean fireRotateAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) m_app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(".ROTATE")) {
				alarms.fireAlarm(alarm);
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the last widget: the provider gets APPWIDGET_DELETED and APPWIDGET_DISABLED.
	 */
	public void removeWidget() {
		WidgetProvider provider = (WidgetProvider) shadowOf(AppWidgetManager.getInstance(m_app))
				.getAppWidgetProviderFor(m_widgetId);
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_widgetId);
		provider.onReceive(m_app, deleted);
		// DISABLED is sent even if other widgets of the provider remain, unlike Android, which
		// sends it only when the last one goes.
		provider.onReceive(m_app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		m_widgetId = 0;
	}

	public View getWidgetView() {
		return shadowOf(AppWidgetManager.getInstance(m_app)).getViewFor(m_widgetId);
	}

	public ServiceController<WidgetService> getService() {
		return m_service;
	}

	/**
	 * The widget as it shows: title, description, the visible button and the selected progress dot.
	 */
	public String describe() {
		if (m_widgetId == 0) {
			return "no widget; service " + (m_service == null ? "stopped" : "running");
		}
		View widget = getWidgetView();
		String button = "no button";
		if (widget.findViewById(R.id.downloadButton01).getVisibility() == View.VISIBLE) {
			button = "Download";
		} else if (widget.findViewById(R.id.launchButton01).getVisibility() == View.VISIBLE) {
			button = "Launch";
		}
		return "\"" + ((TextView) widget.findViewById(R.id.content_title_text_view)).getText() + "\" / \""
				+ ((TextView) widget.findViewById(R.id.content_text_view)).getText() + "\" [" + button + "] dots "
				+ describeDots((ImageView) widget.findViewById(R.id.progress_view));
	}

	/**
	 * The progress dots as o (regular) and * (selected), read from the bitmap the carousel drew.
	 */
	private String describeDots(ImageView progressView) {
		if (!(progressView.getDrawable() instanceof BitmapDrawable)) {
			return "-";
		}
		Bitmap dots = ((BitmapDrawable) progressView.getDrawable()).getBitmap();
		Bitmap dot = ((BitmapDrawable) m_app.getResources().getDrawable(R.drawable.dots_regular)).getBitmap();
		int interval = m_app.getResources().getDimensionPixelSize(R.dimen.interval_between_progress_dots);
		StringBuilder sb = new StringBuilder();
		for (int x = dot.getWidth() / 2 + 1 + dot.getWidth() / 2; x < dots.getWidth(); x += dot.getWidth() + interval) {
			sb.append(dots.getPixel(x, dot.getHeight() / 2) == 0xFFFFFFFF ? '*' : 'o');
		}
		return sb.toString();
	}

	/**
	 * Writes the widget as drawn, 480 pixels wide, to a PNG file.
	 */
	public void render(File png) throws IOException {
		View widget = getWidgetView();
		widget.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(widget.getMeasuredWidth(), widget.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		widget.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	/**
	 * Runs the app's work until none is left, as Android would between user actions: the main
	 * looper, the background threads (HTTP, logging, image saving) and the services the app starts
	 * and stops.
	 */
	public void settle() {
		long end = System.currentTimeMillis() + SETTLE_MILLISECS;
		boolean busy = true;
		// Gives up after 30 seconds and returns quietly even with work still queued, whereas
		// Android has no such limit.
		while (busy && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = deliverServiceIntents();
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
					try {
						shadowOf(looper).idle();
					} catch (IllegalStateException ex) {
						// the logging thread quits its looper when logging closes, and then ends
						waitForEnd(looper.getThread(), ex);
					}
				}
			}
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
					busy = true;
				}
			}
		}
	}

	private static void waitForEnd(Thread thread, IllegalStateException ex) {
		try {
			thread.join(SETTLE_MILLISECS);
		} catch (InterruptedException interrupted) {
			Thread.currentThread().interrupt();
		}
		if (thread.isAlive()) {
			throw ex;
		}
	}

	/**
	 * Android's part for services: every startService intent goes to one WidgetService, created on
	 * the first; stopService, or stopSelf, destroys it.
	 */
	private boolean deliverServiceIntents() {
		ShadowApplication app = shadowOf(m_app);
		boolean delivered = false;
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			if (m_service == null) {
				// Every started intent goes to WidgetService whichever component it names, unlike
				// Android, which starts the service the intent names.
				m_service = Robolectric.buildService(WidgetService.class, intent).create();
			}
			m_service.withIntent(intent).startCommand(0, ++m_startId);
			if (shadowOf(m_service.get()).isStoppedBySelf()) {
				m_service.destroy();
				m_service = null;
			}
			delivered = true;
		}
		while (app.getNextStoppedService() != null) {
			if (m_service != null) {
				m_service.destroy();
				m_service = null;
			}
			delivered = true;
		}
		return delivered;
	}
}
