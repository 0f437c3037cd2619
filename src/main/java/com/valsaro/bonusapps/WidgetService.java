/*
 * Runs the widget's logic: it cycles through the bonus app items held by the application object,
 * draws the selected one into the widget with RemoteViews, and reacts to arrow clicks, launch and
 * download clicks, a rotation alarm and pause or resume intents. Every start intent enters
 * onStart, which stops the service unless the terms are accepted, handles carousel animation,
 * pause and resume, and otherwise re-arms the alarm, fetches content when it is missing or
 * expired, then hands the intent to doCommand. Fetching is asynchronous: the callback posts its
 * result to a Handler, which resets the index and redraws. The index, request token and retry
 * counter are shared across these calls, and onCreate must have built the pending intents and
 * carousel first.
 */
package com.valsaro.bonusapps;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.soldanor.client.android.httpmanager.HttpRequestToken;
import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi.Item;

import java.text.MessageFormat;
import java.util.List;

/**
 * Handles the application logic for the application widget.
 */
public class WidgetService extends Service {

	private static final String CLASS_TAG = WidgetService.class.getSimpleName();

	/**
	 * Evaluated once when the class loads, so a later change to this tag's log level only takes
	 * effect after the process restarts.
	 */
	private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG); // DEBUG Log Level

	/**
	 * Retry caps passed to requestContent: the smaller cap applies when items already exist, the
	 * larger when there are none. Both share one counter, so failures counted under one cap also
	 * count against the other.
	 */
	private static final int MAX_REQUEST_CONTENT_HAVE_CONTENT_COUNT = 50;

	private static final int MAX_REQUEST_CONTENT_NO_CONTENT_COUNT = 300;

	/**
	 * With a cap of 50 and every request failing, calls one to 50 go out, the next 849 are
	 * skipped, and the 900th resets the counter to zero and goes out again.
	 */
	private static final int REQUEST_CONTENT_WAIT_COUNT = 900;

	/**
	 * Actions are prefixed with the class name so they only match intents built for this service.
	 */
	private static final String ACTION_WIDGET_PAUSE = WidgetService.class
			.getName() + ".PAUSE";

	private static final String ACTION_WIDGET_RESUME = WidgetService.class
			.getName() + ".RESUME";

	private static final String ACTION_ROTATE_TIMER = WidgetService.class
			.getName() + ".ROTATE";

	/**
	 * Twelve seconds between automatic rotations; the alarm fires once and is re-armed on each
	 * start intent.
	 */
	private static final int ROTATE_TIMER_INTERVAL_MILLISECS = 12000;

	private static final String ACTION_WIDGET_NEXT = WidgetService.class
			.getName() + ".NEXT";

	private static final String ACTION_WIDGET_PREV = WidgetService.class
			.getName() + ".PREV";

	private static final String ACTION_WIDGET_LAUNCH = WidgetService.class
			.getName() + ".LAUNCH";

	private static final String ACTION_WIDGET_DOWNLOAD = WidgetService.class
			.getName() + ".DOWNLOAD";

	private static final int MAX_DEBUG_CHARS = 20;

	/**
	 * Five icon slots handed to the carousel.
	 */
	private static final int[] QL_VIEW_IDS = { R.id.ql1_image_icon,
			R.id.ql2_image_icon, R.id.ql3_image_icon, R.id.ql4_image_icon,
			R.id.ql5_image_icon, };

	/**
	 * Extra keys written by createItemClickedPendingIntent and read back by launchItem and
	 * downloadItem.
	 */
	private static final String INTENT_EXTRA_APP_ID = "AppId";

	private static final String INTENT_EXTRA_DOWNLOAD_URI = "DownloadUri";

	/**
	 * Used for items without an image and as the carousel's default image.
	 */
	private static final String DEFAULT_IMAGE_FILENAME = "builtin:placeholder1";

	private static final boolean IS_CAROUSEL_ANIMATION_DISABLED = true;

	/**
	 * The index of the currently selected bonus app item.
	 */
	private int m_currentItemIndex = 0;

	/**
	 * The HTTP token to cancel the request.
	 */
	private HttpRequestToken m_httpToken;

	/**
	 * The counter for querying content so as not to get stuck in a loop.
	 */
	private int m_requestContentCounter;

	/**
	 * Registered for screen on and off in onCreate and unregistered in onDestroy.
	 */
	private final AppReceiver m_appReceiver = new AppReceiver();

	/**
	 * Created in onCreate with no filenames; it gets them once items arrive.
	 */
	private CarouselRemoteView m_carousel;

	/**
	 * Arrow pending intents, bound to the arrow buttons on every redraw.
	 */
	private PendingIntent m_nextPI;

	private PendingIntent m_prevPI;

	/**
	 * Target of the rotation alarm; it delivers ACTION_ROTATE_TIMER back to onStart.
	 */
	private PendingIntent m_rotateTimerPI;

	@Override
	public void onCreate() {
		if (D)
			Log.d(CLASS_TAG, "+++onCreate()");

		super.onCreate();

		final Intent nextIntent = new Intent(this, WidgetService.class);
		nextIntent.setAction(ACTION_WIDGET_NEXT);

		// All three pending intents share request code 0 and this component, but stay distinct
		// because intent matching includes the action.
		m_nextPI = PendingIntent.getService(this, 0 /* requestCode */,
				nextIntent, PendingIntent.FLAG_UPDATE_CURRENT /* flags */);

		final Intent prevIntent = new Intent(this, WidgetService.class);
		prevIntent.setAction(ACTION_WIDGET_PREV);

		m_prevPI = PendingIntent.getService(this, 0 /* requestCode */,
				prevIntent, PendingIntent.FLAG_UPDATE_CURRENT /* flags */);

		final Intent rotateServiceIntent = new Intent(this, WidgetService.class);
		rotateServiceIntent.setAction(ACTION_ROTATE_TIMER);

		m_rotateTimerPI = PendingIntent.getService(this, 0 /* requestCode */,
				rotateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT /* flags */);

		m_carousel = new CarouselRemoteView(this, QL_VIEW_IDS,
				null /* filenames */, DEFAULT_IMAGE_FILENAME,
				IS_CAROUSEL_ANIMATION_DISABLED);

		// Logging opened here is closed at the end of onDestroy.
		final AppEngine ae = (AppEngine) getApplication();
		ae.openLogging();

		// The same receiver is registered twice with separate filters; the single
		// unregisterReceiver in onDestroy removes both registrations.
		registerReceiver(m_appReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));

		registerReceiver(m_appReceiver,
				new IntentFilter(Intent.ACTION_SCREEN_ON));

		if (D)
			Log.d(CLASS_TAG, "---onCreate()");
	}

	/**
	 * Every intent sent to this service arrives here, including alarms and widget clicks; a null
	 * intent is allowed for by the checks below.
	 */
	@Override
	public void onStart(final Intent intent, final int startId) {

		final AppEngine ae = (AppEngine) getApplication();

		// Without accepted terms the service stops at once and the alarm is not re-armed, so
		// rotation halts.
		if (!ae.isTermAccepted()) {

			stopSelf();
		} else {
			String action = null;
			if (intent != null) {
				action = intent.getAction();
			}

			// Animation steps are checked first so they neither re-arm the alarm nor trigger a
			// fetch.
			if (m_carousel != null && m_carousel.isAnimationIntent(intent)) {

				// Animation intents only redraw the carousel.

				animateCarousel();

			} else if (ACTION_WIDGET_PAUSE.equals(action)) {
				if (D)
					Log.d(CLASS_TAG, "pause widget update");

				// Pausing cancels the alarm and the carousel; the widget stays frozen until a
				// resume or any other intent re-arms the alarm.
				stopRotateTimer();

				if (m_carousel != null) {
					m_carousel.stop();
				}

			} else if (ACTION_WIDGET_RESUME.equals(action)) {
				if (D)
					Log.d(CLASS_TAG, "resume widget update");

				// Resume only re-arms the alarm; the next redraw happens when it fires.
				startRotateTimer();

			} else {

				// Every other intent restarts the timer for the next
				// widget update.

				startRotateTimer();

				// With no items the intent is not dispatched, so clicks do nothing until content
				// arrives. Setting the alarm again with the same pending intent replaces the
				// earlier one, so rotation comes twelve seconds after the latest intent.
				if (!ae.hasBonusAppItems()) {

					if (D)
						Log.d(CLASS_TAG, "no bonus apps; get new content");

					// If no bonus app items, then get some.
					requestContent(MAX_REQUEST_CONTENT_NO_CONTENT_COUNT);

				} else {

					// If we have bonus app content, check to see if content has
					// expired.

					if (ae.isBonusAppsExpired()) {
						// On expiry the logs are flushed and a fetch is queued, but the command
						// still runs against the old items while the fetch is pending.
						if (D)
							Log.d(CLASS_TAG, "bonus apps expired; get new content");

						// End this session
						ae.flushLogs();

						// If content expired, then get some more.

						requestContent(MAX_REQUEST_CONTENT_HAVE_CONTENT_COUNT);
					}

					// Let command handler get the items from the app object
					// when it is ready to display them.

					doCommand(intent);
				}
			}
		}
	}

	/**
	 * Teardown order: stop receiving broadcasts, flush logs, drop the pending request, cancel the
	 * alarm and carousel, and close logging only after the flush.
	 */
	@Override
	public void onDestroy() {
		if (D)
			Log.d(CLASS_TAG, "+++onDestroy()");

		unregisterReceiver(m_appReceiver);

		final AppEngine ae = (AppEngine) getApplication();
		if (ae.isTermAccepted()) {
			ae.flushLogs(true);
		}

		if (m_httpToken != null) {
			m_httpToken.canceled();
			m_httpToken = null;
		}

		stopRotateTimer();

		if (m_carousel != null) {
			m_carousel.stop();
		}

		ae.closeLogging();

		super.onDestroy();

		if (D)
			Log.d(CLASS_TAG, "---onDestroy()");
	}

	/**
	 * Start-only service; binding returns no interface.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		// Not used.
		return null;
	}

	/**
	 * Creates an intent which will cause the widget to resume.
	 */
	public static Intent createResumeIntent(final Context context) {

		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}

		// Explicit intent aimed at this service, so it is delivered to onStart.
		final Intent resumeIntent = new Intent(context, WidgetService.class);

		resumeIntent.setAction(ACTION_WIDGET_RESUME);

		return resumeIntent;
	}

	/**
	 * Creates an intent which will cause the widget to pause.
	 */
	public static Intent createPauseIntent(final Context context) {

		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}

		final Intent pauseIntent = new Intent(context, WidgetService.class);

		pauseIntent.setAction(ACTION_WIDGET_PAUSE);

		return pauseIntent;
	}

	/**
	 * Request new bonus app items.
	 */
	private void requestContent(final int maxRetryCount) {

		// A non-null token marks a request in flight, so at most one request is queued at a time.
		if (m_httpToken != null) {
			if (D)
				Log.d(CLASS_TAG,
						"m_httpToken not null skipping requestContent");
		} else {

			// Compares the value before the increment, then increments; see the worked example at
			// the counter constants.
			if (m_requestContentCounter++ >= maxRetryCount) {

				// Since we don't want to call the API server forever, the
				// counter will stop us from calling it before the maximum is
				// reached.
				//
				// But, we also want to keep trying just in case there is a
				// temporary server outage, so the counter starts over once
				// the wait count is reached.

				if (m_requestContentCounter < REQUEST_CONTENT_WAIT_COUNT) {
					if (D)
						Log.d(CLASS_TAG,
								"MAX_REQUEST_CONTENT_COUNT exceeded skipping requestContent");
					return;
				}

				// Reset without incrementing, so this call goes out and the following calls count
				// from zero again.
				m_requestContentCounter = 0;
			}

			if (D)
				Log.d(CLASS_TAG, "+++requestContent()");

			final AppEngine.GetBonusAppItemsCallback cb = new AppEngine.GetBonusAppItemsCallback() {

				// The Handler binds to the thread that runs requestContent, so whatever thread
				// handleResponse is called on, the posted work touches fields and views on that
				// thread.
				private final Handler m_handler = new Handler();

				@Override
				public void handleResponse(final List<Item> itemList,
						final Exception e) {

					final Runnable runnable = new Runnable() {

						@Override
						public void run() {
							if (D)
								Log.d(CLASS_TAG,
										"+++requestContent():handleResponse");

							// The token is cleared on both success and failure so the next
							// requestContent can queue a new request.
							if (m_httpToken != null) {
								m_httpToken.canceled();
								m_httpToken = null;
							}

							// On failure the counter is not reset, so the retry cap keeps
							// counting. The message is always logged; the toast appears only with
							// debug logging.
							if (e != null) {
								final String exceptionString = e.toString();

								final String result = MessageFormat.format(
										getString(R.string.api_err_msg_fmt),
										exceptionString);

								Log.e(CLASS_TAG, result);

								if (D)
									Toast.makeText(WidgetService.this, result,
											Toast.LENGTH_LONG).show();

							} else {

								// A successful response resets the retry cap.

								m_requestContentCounter = 0;

								// Filenames come from the list passed to the callback; a null or
								// empty list yields null and the carousel keeps its old images.
								final String[] filenames = getItemImageFilenames(itemList);

								if (m_carousel != null && filenames != null) {
									m_carousel.setDrawableFilenames(filenames);
								}

								// New content always starts from the first item.
								m_currentItemIndex = 0;

								refreshView();
							}

							if (D)
								Log.d(CLASS_TAG,
										"---requestContent():handleResponse");
						}
					};

					m_handler.post(runnable);
				}
			};

			final AppEngine ae = (AppEngine) getApplication();
			// The token is kept so onDestroy can drop the request and later calls skip while it is
			// pending.
			m_httpToken = ae.queueGetBonusAppItemsRequest(cb);

			if (D)
				Log.d(CLASS_TAG, "---requestContent()");
		}
	}

	/**
	 * Gets the item image filenames from the given item list.
	 */
	private static String[] getItemImageFilenames(final List<Item> itemList) {
		// Returns null for a null or empty list; otherwise one entry per item in list order. For
		// three items where the second lacks an image URI, the result is the first filename, the
		// placeholder, then the third filename.
		String[] filenames = null;

		if (itemList != null && !itemList.isEmpty()) {
			filenames = new String[itemList.size()];
			int i = 0;
			for (final Item item : itemList) {

				// Fall back to the placeholder image when the item has no
				// image.

				filenames[i] = DEFAULT_IMAGE_FILENAME;

				// The placeholder stays when the item is null, has no image URI, or the URI yields
				// no filename.
				if (item != null && item.hasImageUri()) {
					final String imageFilename = AppEngine.getImageFilenameFromUri(item
							.getImageUri());

					if (imageFilename != null) {
						filenames[i] = imageFilename;
					}
				}

				i++;
			}
		}

		return filenames;
	}

	/**
	 * Start the rotate timer.
	 */
	private void startRotateTimer() {
		// RTC counts wall-clock time and does not wake a sleeping device, so rotation waits until
		// the device is awake.
		if (m_rotateTimerPI != null) {

			final AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			alarms.set(AlarmManager.RTC, System.currentTimeMillis()
					+ ROTATE_TIMER_INTERVAL_MILLISECS, m_rotateTimerPI);
		}
	}

	/**
	 * Stop the rotate timer.
	 */
	private void stopRotateTimer() {
		if (m_rotateTimerPI != null) {

			final AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// Cancels any alarm whose pending intent matches this one.
			alarms.cancel(m_rotateTimerPI);
		}
	}

	/**
	 * A small state machine that handles widget commands.
	 * 
	 * @param intent
	 *            an intent from someone to perform a command
	 */
	private void doCommand(final Intent intent) {

		// A null intent does nothing; actions that match no branch do nothing either.
		if (intent != null) {

			final String action = intent.getAction();

			if (D)
				Log.d(CLASS_TAG, "+++doCommand() action: " + action);

			// Rotation is skipped when the home screen is not in front, and is not logged since no
			// user asked for it. The alarm was already re-armed in onStart.
			if (ACTION_ROTATE_TIMER.equals(action)) {

				if (isHomeScreenRunning()) {
					showNextItem(false /* log */);
				}

			} else if (ACTION_WIDGET_NEXT.equals(action)) {

				showNextItem(true /* log */);

			} else if (ACTION_WIDGET_PREV.equals(action)) {

				showPrevItem(true /* log */);

			} else if (ACTION_WIDGET_DOWNLOAD.equals(action)) {

				downloadItem(intent);

			} else if (ACTION_WIDGET_LAUNCH.equals(action)) {

				launchItem(intent);

			} else if (action == null && isHomeScreenRunning()) {

				refreshView();
			}

			if (D)
				Log.d(CLASS_TAG, "---doCommand()");
		}
	}

	/**
	 * Scroll to the previous bonus app item.
	 */
	private void showPrevItem(final boolean log) {

		if (D)
			Log.d(CLASS_TAG, "+++showPrevItem() " + " m_currentItemIndex="
					+ m_currentItemIndex);

		// Clicks during an animation are dropped, not queued.
		if (!m_carousel.isAnimationInProgress()) {

			final AppEngine ae = (AppEngine) getApplication();
			final List<Item> itemList = ae.getBonusAppItems();

			if (itemList != null && m_carousel != null) {

				// The index follows the carousel's center slot; the bounds check keeps a center
				// index outside the current list from being read or logged. The view is redrawn
				// even if the scroll did not move.
				if (m_carousel.scrollToPrevious()) {

					m_currentItemIndex = m_carousel.getCenterIndex();

					if (log && m_currentItemIndex >= 0
							&& m_currentItemIndex < itemList.size()) {

						final Item item = itemList.get(m_currentItemIndex);

						ae.addPrevLogEntry(ItemHelper.getAppId(item));
					}
				}

				updateCPView(itemList);
			}

			if (D)
				Log.d(CLASS_TAG, "---showPrevItem()");
		}
	}

	/**
	 * Scroll to the next bonus app item.
	 */
	private void showNextItem(final boolean log) {

		if (D)
			Log.d(CLASS_TAG, "+++showNextItem()" + " m_currentItemIndex="
					+ m_currentItemIndex);

		if (!m_carousel.isAnimationInProgress()) {

			final AppEngine ae = (AppEngine) getApplication();
			final List<Item> itemList = ae.getBonusAppItems();

			if (itemList != null && m_carousel != null) {

				// Mirrors showPrevItem, scrolling forward and logging a next entry instead.
				if (m_carousel.scrollToNext()) {

					m_currentItemIndex = m_carousel.getCenterIndex();

					if (log && m_currentItemIndex >= 0
							&& m_currentItemIndex < itemList.size()) {

						final Item item = itemList.get(m_currentItemIndex);

						ae.addNextLogEntry(ItemHelper.getAppId(item));
					}
				}

				updateCPView(itemList);
			}

			if (D)
				Log.d(CLASS_TAG, "---showNextItem()");
		}
	}

	/**
	 * Download the selected bonus app.
	 */
	private void downloadItem(final Intent intent) {

		if (D)
			Log.d(CLASS_TAG, "+++downloadItem()");

		if (intent != null) {

			// The URI extra holds the item's select URI, set by createItemClickedPendingIntent.
			final String uri = intent.getStringExtra(INTENT_EXTRA_DOWNLOAD_URI);

			if (uri != null) {

				final Intent downloadIntent = ItemHelper.getDownloadIntent(this,
						uri);

				if (downloadIntent != null) {
					final AppEngine ae = (AppEngine) getApplication();
					ae.addDownloadLogEntry(intent
							.getStringExtra(INTENT_EXTRA_APP_ID));

					// A new-task flag is needed to start an activity from a service context.
					downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(downloadIntent);
				}

				if (D)
					Log.d(CLASS_TAG, "---downloadItem()");
			}
		}
	}

	/**
	 * Launch the selected bonus app.
	 */
	private void launchItem(final Intent intent) {

		if (D)
			Log.d(CLASS_TAG, "+++launchItem()");

		if (intent != null) {

			final String appId = intent.getStringExtra(INTENT_EXTRA_APP_ID);

			// Nothing is launched or logged unless the item's app id is present and ItemHelper
			// returns a launch intent.
			if (appId != null) {

				final Intent launchIntent = ItemHelper.getLaunchIntent(this,
						appId);

				if (launchIntent != null) {

					final AppEngine ae = (AppEngine) getApplication();
					ae.addLaunchLogEntry(appId);

					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launchIntent);
				}

				if (D)
					Log.d(CLASS_TAG, "---launchItem()");
			}
		}
	}

	/**
	 * Refresh the CP view.
	 */
	private void refreshView() {

		if (D)
			Log.d(CLASS_TAG, "+++refreshView()" + " m_currentItemIndex="
					+ m_currentItemIndex);

		// Skipped while an animation runs, so the animation frames are not overwritten.
		if (!m_carousel.isAnimationInProgress()) {

			final AppEngine ae = (AppEngine) getApplication();
			final List<Item> itemList = ae.getBonusAppItems();

			if (itemList != null) {
				updateCPView(itemList);
			}

			if (D)
				Log.d(CLASS_TAG, "---refreshView()");
		}
	}

	/**
	 * Update the widget content provider view.
	 */
	private void updateCPView(final List<Item> itemList) {

		if (D)
			Log.d(CLASS_TAG, "+++updateCPView()" + " m_currentItemIndex="
					+ m_currentItemIndex);

		if (itemList != null) {

			final int itemListCount = itemList.size();

			if (itemListCount > 0) {

				// While the carousel reports disabled, its filenames are reset from the current
				// list on every redraw.
				if (m_carousel != null && m_carousel.disabled()) {

					final String[] filenames = getItemImageFilenames(itemList);

					if (filenames != null) {

						m_carousel.setDrawableFilenames(filenames);
					}
				}

				// An index outside the list falls back to the first item; index 4 with three items
				// becomes 0.
				if (m_currentItemIndex < 0
						|| m_currentItemIndex >= itemListCount) {
					m_currentItemIndex = 0;
				}

				// A null item leaves the widget unchanged.
				final Item item = itemList.get(m_currentItemIndex);
				if (item != null) {
					String title = null;
					String desc = null;
					String imageFilename = null;

					if (item.hasTitle()) {
						title = item.getTitle();
					}

					if (item.hasDescription()) {
						desc = item.getDescription();
					}

					// The preview URI is preferred; the image URI is used only when there is no
					// preview.
					if (item.hasPreviewUri()) {
						imageFilename = AppEngine.getImageFilenameFromUri(item
								.getPreviewUri());

					} else if (item.hasImageUri()) {
						imageFilename = AppEngine.getImageFilenameFromUri(item
								.getImageUri());
					}

					PendingIntent launchPi = null;
					PendingIntent downloadPi = null;

					// A launch button is offered when ItemHelper returns a launch intent for the
					// item; otherwise a download button.
					final Intent launchIntent = ItemHelper.getLaunchIntent(this,
							item);

					if (launchIntent != null) {
						launchPi = createItemClickedPendingIntent(item,
								ACTION_WIDGET_LAUNCH);
					} else {
						downloadPi = createItemClickedPendingIntent(item,
								ACTION_WIDGET_DOWNLOAD);
					}

					if (D)
						Log.d(CLASS_TAG, "updateCPView()" + " title: "
								+ truncateText(title) + " desc: "
								+ truncateText(desc) + " imageFilename: "
								+ imageFilename);

					if (title == null) {
						title = "";
					}

					if (desc == null) {
						desc = "";
					}

					// The whole layout is rebuilt and pushed each time, so every text, image,
					// button and click binding must be set again below.
					final RemoteViews views = new RemoteViews(getPackageName(),
							R.layout.widget);

					final AppEngine appEngine = (AppEngine) getApplication();

					views.setTextViewText(
							R.id.content_title_text_view,
							title);

					views.setTextViewText(
							R.id.content_text_view, desc);

					// The cached bitmap for the filename is used; otherwise the placeholder
					// resource is used, but only if it is a BitmapDrawable.
					BitmapDrawable bmpDrawable = appEngine
							.getBitmapDrawable(imageFilename);

					if (bmpDrawable == null) {
						final Drawable d = getResources().getDrawable(
								R.drawable.placeholder1);

						if (d instanceof BitmapDrawable) {
							bmpDrawable = (BitmapDrawable) d;
						}
					}

					if (bmpDrawable != null) {
						final Bitmap bitmap = bmpDrawable.getBitmap();

						if (bitmap != null) {
							views.setImageViewBitmap(
									R.id.content_image_view,
									bitmap);
						}
					}

					// At most one of the two buttons is shown; both are hidden when no pending
					// intent could be built because the app id or URI was missing.
					if (launchPi != null) {
						views.setViewVisibility(
								R.id.downloadButton01,
								View.GONE);

						views.setViewVisibility(
								R.id.launchButton01,
								View.VISIBLE);

						views.setOnClickPendingIntent(
								R.id.launchButton01,
								launchPi);

					} else if (downloadPi != null) {
						views.setViewVisibility(
								R.id.downloadButton01,
								View.VISIBLE);

						views.setViewVisibility(
								R.id.launchButton01,
								View.GONE);

						views.setOnClickPendingIntent(
								R.id.downloadButton01,
								downloadPi);

					} else {
						views.setViewVisibility(
								R.id.downloadButton01,
								View.GONE);

						views.setViewVisibility(
								R.id.launchButton01,
								View.GONE);
					}

					// The carousel draws its icons into the same views before the single push
					// below.
					if (m_carousel != null) {
						m_carousel.draw(views);
					}

					if (m_nextPI != null) {
						views.setOnClickPendingIntent(
								R.id.widget_right_arrow_image_button,
								m_nextPI);
					}

					if (m_prevPI != null) {
						views.setOnClickPendingIntent(
								R.id.widget_left_arrow_image_button,
								m_prevPI);
					}

					final AppWidgetManager awm = AppWidgetManager
							.getInstance(this);

					// Updating by component name replaces the views of every instance of this
					// widget.
					final ComponentName thisWidget = new ComponentName(this,
							WidgetProvider.class);

					awm.updateAppWidget(thisWidget, views);

					if (D)
						Log.d(CLASS_TAG, "---updateCPView()");
				}
			}
		}
	}

	/**
	 * Creates a pending intent for the given item which can then be attached as
	 * an onClickListener using the RemoteViews methods.
	 */
	private PendingIntent createItemClickedPendingIntent(final Item item,
			final String action) {
		// Returns null when the item or action is null, or when the field the action needs is
		// missing or empty.
		PendingIntent pi = null;

		if (item != null && action != null) {
			final String appId = ItemHelper.getAppId(item);

			String downloadUri = null;

			if (item.hasSelectUri()) {
				downloadUri = item.getSelectUri();
			}

			if (ACTION_WIDGET_LAUNCH.equals(action)
					&& (appId == null || appId.length() == 0)) {
				// For launch, the app id is required.
			} else if (ACTION_WIDGET_DOWNLOAD.equals(action)
					&& (downloadUri == null || downloadUri.length() == 0)) {
				// For download, the download Uri is required.
			} else {
				// Every item's intent shares request code 0, this component and one of two
				// actions, so after the widget shows item B, a click on the launch button carries
				// B's app id.
				final Intent intent = new Intent(this, WidgetService.class);

				intent.setAction(action);

				if (appId != null) {
					intent.putExtra(INTENT_EXTRA_APP_ID, appId);
				}

				if (downloadUri != null) {
					intent.putExtra(INTENT_EXTRA_DOWNLOAD_URI, downloadUri);
				}

				// Here we specify that the same pending intent should be used
				// for all content slots and that the existing pending intent
				// should be replaced.

				pi = PendingIntent.getService(this, 0 /* requestCode */,
						intent, PendingIntent.FLAG_UPDATE_CURRENT /* flags */);
			}
		}

		return pi;
	}

	/**
	 * Keeps debug output short: a 30-character title becomes its first 20 characters; null and
	 * shorter text pass through unchanged.
	 */
	private String truncateText(final String text) {
		String result = text;

		if (text != null && text.length() > MAX_DEBUG_CHARS) {
			result = text.substring(0, MAX_DEBUG_CHARS);
		}

		return result;
	}

	/**
	 * Redraw the widget with the current bonus app items for a carousel
	 * animation step.
	 */
	private void animateCarousel() {

		// Unlike refreshView, this does not skip during an animation, so each animation step
		// reaches updateCPView.
		final AppEngine ae = (AppEngine) getApplication();
		final List<Item> itemList = ae.getBonusAppItems();

		updateCPView(itemList);
	}

	/**
	 * Determines whether the HOME screen was running at the time this service
	 * was called.
	 */
	private boolean isHomeScreenRunning() {

		boolean result = false;

		// Only the topmost task is asked for.
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		final List<ActivityManager.RunningTaskInfo> rtiList = am
				.getRunningTasks(1);

		if (rtiList != null && !rtiList.isEmpty()) {
			final ActivityManager.RunningTaskInfo topTask = rtiList.get(0);

			// The home screen counts as running when the top task's base activity belongs to a
			// package that answers the MAIN action with the HOME category.
			if (topTask != null && topTask.numRunning != 0
					&& topTask.baseActivity != null) {
				// Check whether the top task belongs to a home screen app.

				final Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.addCategory(Intent.CATEGORY_HOME);

				final List<ResolveInfo> riList = getPackageManager()
						.queryIntentActivities(intent, 0);

				if (riList != null && !riList.isEmpty()) {

					for (final ResolveInfo ri : riList) {
						if (ri != null && ri.activityInfo != null
								&& ri.activityInfo.packageName != null
								&& ri.activityInfo.packageName.equals(topTask.baseActivity
										.getPackageName())) {
							result = true;
							break;
						}
					}
				}
			}
		}

		// False whenever the task list, top task or home activity list is missing or has no match.
		return result;
	}
}
