package com.valsaro.bonusapps;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This application widget provider.
 */
public final class WidgetProvider extends AppWidgetProvider {

	/**
	 * Tag for this class's log lines; also the tag whose loggable level gates debug output below.
	 */
	private static final String CLASS_TAG = WidgetProvider.class
			.getSimpleName();

	/**
	 * Read once when the class loads, so changing the log level needs a process restart to take
	 * effect.
	 */
	private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG); // DEBUG Log Level

	/**
	 * This API is called to update widget instances.
	 */
	@Override
	public void onUpdate(final Context context,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

		if (D)
			Log.d(CLASS_TAG, "+++onUpdate");

		// Each update only pokes the service; it redraws the widget from its own state, so the
		// widget ids are not passed along.
		final Intent intent = new Intent(context, WidgetService.class);
		context.startService(intent);

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		if (D)
			Log.d(CLASS_TAG, "---onUpdate");
	}

	/**
	 * This API is called when the last widget instance has been deleted. It
	 * allows you to shut down your services if you no longer need to keep them
	 * running.
	 */
	@Override
	public void onDisabled(final Context context) {

		if (D)
			Log.d(CLASS_TAG, "+++onDisabled");

		// Stops the service once no widget instance remains, so it no longer rotates content or
		// holds receivers.
		shutdown(context);

		super.onDisabled(context);

		if (D)
			Log.d(CLASS_TAG, "---onDisabled");
	}

	/**
	 * This API receives broadcasts.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String action = intent.getAction();

		if (D)
			Log.d(CLASS_TAG, "+++onReceive:Action: " + action);

		// Stops the service on device shutdown too, since onDisabled is not reached then.
		if (Intent.ACTION_SHUTDOWN.equals(action)) {

			// Back up for shutdown being delayed and onDisabled not be called
			shutdown(context);
		}

		// Called for every action so the base class still dispatches onUpdate and onDisabled.
		super.onReceive(context, intent);

		if (D)
			Log.d(CLASS_TAG, "---onReceive");
	}

	/**
	 * If all the widgets are disabled, shutdown all the things we started.
	 */
	protected void shutdown(final Context context) {
		if (D)
			Log.d(CLASS_TAG, "+++shutdown");

		final Intent intent = new Intent(context, WidgetService.class);
		context.stopService(intent);

		if (D)
			Log.d(CLASS_TAG, "---shutdown");
	}
}
