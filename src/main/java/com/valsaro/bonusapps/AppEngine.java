/*
 * Holds the application-wide state for the bonus-apps client. At startup it restores the last
 * saved server result from a persistent object store on a background task. Each fresh fetch
 * replaces that stored result, publishes the new item list and request id together under this
 * object's lock, queues downloads for item images not yet cached, and deletes cached images that
 * no item references. Image files are named from their URL, so the fetch, the purge and icon
 * lookup all agree on filenames. Activity events go through a logging API and are posted in
 * batches to the activity-log URL, being removed locally only after the server acknowledges them.
 */
package com.valsaro.bonusapps;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.soldanor.client.android.backgroundtask.BackgroundTask;
import com.soldanor.client.android.httpmanager.HttpRequestHelper;
import com.soldanor.client.android.httpmanager.HttpRequestManager;
import com.soldanor.client.android.httpmanager.HttpRequestToken;
import com.soldanor.client.android.logging.CollectLogEntriesCallback;
import com.soldanor.client.android.logging.LoggingAPI;
import com.soldanor.client.android.objectstore.CacheValueTransformer;
import com.soldanor.client.android.objectstore.DatabaseBackedCache;
import com.soldanor.client.android.objectstore.StorageBackedCache;
import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;
import com.valsaro.bonusapps.logging.ActivityLog;
import com.valsaro.bonusapps.logging.LogEntry;
import com.valsaro.bonusapps.logging.LogEntryTransformer;
import com.valsaro.bonusapps.protocol.ActLogCallback;
import com.valsaro.bonusapps.protocol.ActLogRespHandler;
import com.valsaro.bonusapps.protocol.BaApiCallback;
import com.valsaro.bonusapps.protocol.BaApiResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AppEngine extends Application {

	private static final String CLASS_TAG = AppEngine.class.getSimpleName();

	/**
	 * Evaluated once when the class loads, so changing the log level for this tag takes effect
	 * only after the process restarts.
	 */
	private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

	private static final AppSettings APP_SETTINGS = AppSettings.getInstance();

	/**
	 * Receives the items of a completed fetch, or null items with the exception. On success the
	 * list can still be null when the result holds no non-empty applications section.
	 */
	public interface GetBonusAppItemsCallback {

		public void handleResponse(List<MallLiteProtoApi.Item> items,
				Exception ex);

	}

	/**
	 * Handed to the HTTP manager with every activity-log post.
	 */
	private static final int[] RETRY_POLICY = { 30, 30, 30, 5 * 60 };

	/**
	 * The one key under which the whole server result is stored; the startup restore and the fetch
	 * handler must use the same key and store name.
	 */
	private static final String BONUS_APP_ITEMS_KEY = "bonus_app_items_key";

	private static final String BONUS_APP_ITEMS_OBJECT_STORE = "bonus_app_items";

	private static final String FEATURE_ENABLE_MMS = "enableMMS";

	/**
	 * Returned to the logging API through getFlushThreshold.
	 */
	private static final int FLUSH_LOGS_THRESHOLD = 5;

	/**
	 * Upper bound on how many entries one collection pass gathers for a single post.
	 */
	private static final int MAX_LOG_ENTRIES_PER_REQUEST = 1000;

	private static final int MILLISECONDS_PER_SECOND = 1000;

	private static final String PREF_KEY_ACCEPTED = "tcAccepted";

	private static final String PREF_KEY_BONUS_APPS_TIMESTAMP = "bonusAppsTimestamp";

	private static final int TYPE_MOBILE_MMS = 2;

	private static final boolean USE_MOBILE_DATA_NETWORK = false;

	/**
	 * Guarded by this object's lock and always replaced together with m_requestId. It stays null
	 * until the restore or a fetch sets it, and the getter hands out this same list reference.
	 */
	private List<MallLiteProtoApi.Item> m_bonusAppItems;

	/**
	 * Shared by the API GET requests and the activity-log POSTs.
	 */
	private final HashMap<String, String> m_httpHeaders = new HashMap<String, String>();

	private File m_imageCacheDir;

	private boolean m_isMobileNetworkFeatureRequested = false;

	private boolean m_isMobileNetworkHostRouted = false;

	/**
	 * Request id of the result the current items came from; attached to every activity log entry.
	 */
	private String m_requestId = null;

	@Override
	public void onCreate() {
		super.onCreate();
		if (D)
			Log.d(CLASS_TAG, "+++onCreate");

		// A system or updated-system install counts as having accepted the terms, so the flag is
		// written before anything reads it.
		if (isPreinstalled() && !isTermAccepted()) {
			setTermAccepted();
		}

		m_imageCacheDir = getDir("imagecache", MODE_PRIVATE);

		// Settings must be loaded before the user agent and API URLs below are read from them.
		APP_SETTINGS.load(this);

		m_httpHeaders.put("Accept", "application/x-protobuf");
		m_httpHeaders.put("Content-Type", " text/plain;charset=utf-8");
		HttpRequestHelper.setUserAgent(APP_SETTINGS.getUserAgent());

		Runnable myRunnable = new Runnable() {

			@Override
			public void run() {
				if (D)
					Log.d(CLASS_TAG, "+++onCreate:Runnable");

				// Restoring runs off the main thread, so m_bonusAppItems may still be null when
				// activities first ask for it.
				DatabaseBackedCache<String, MallLiteProtoApi.Result> barStore = new DatabaseBackedCache<String, MallLiteProtoApi.Result>(
						StorageBackedCache.CacheStorage.InternalPersistent,
						createItemObjectStoreTransformer(),
						BONUS_APP_ITEMS_OBJECT_STORE, 0, false);
				try {
					barStore.init(AppEngine.this);
					MallLiteProtoApi.Result bar = barStore
							.get(BONUS_APP_ITEMS_KEY);
					// Both values come from the same stored result; an empty store yields null for
					// each.
					String requestId = getRequestIdFromResult(bar);
					List<MallLiteProtoApi.Item> bonusAppItems = getApplicationItemsFromResult(bar);
					// Both fields are published in one locked block, so the synchronized getters
					// never pair items from one result with the id of another.
					synchronized (AppEngine.this) {
						m_bonusAppItems = bonusAppItems;
						m_requestId = requestId;
					}
				} catch (Exception ex) {
					Log.e(CLASS_TAG, "onCreate:Runnable exception", ex);
				} finally {
					// Runs in finally, so the store is released even when init or get throws.
					barStore.shutdown();
				}
				if (D)
					Log.d(CLASS_TAG, "---onCreate:Runnable");
			}

		};

		BackgroundTask.queue(myRunnable);

		if (D)
			Log.d(CLASS_TAG, "---onCreate");
	}

	@Override
	public void onLowMemory() {
		if (D)
			Log.d(CLASS_TAG, "+++onLowMemory");
		super.onLowMemory();

		if (D)
			Log.d(CLASS_TAG, "---onLowMemory");
	}

	// ---------------------------------------------
	// Logging
	// ---------------------------------------------
	private final LoggingAPI<LogEntry> m_clientLogApi = new LoggingAPI<LogEntry>() {

		@Override
		public int getFlushThreshold() {
			return FLUSH_LOGS_THRESHOLD;
		}

		@Override
		public CacheValueTransformer<LogEntry> getTransformer() {
			return new LogEntryTransformer();
		}

	};

	public void openLogging() {
		m_clientLogApi.open();
	}

	public void closeLogging() {
		m_clientLogApi.close();
	}

	/**
	 * Each add method tags the entry with the current request id and starts a flush whenever
	 * ActivityLog reports true for the added entry.
	 */
	public void addLaunchLogEntry(String appId) {
		if (ActivityLog.addLaunchLogEntry(AppEngine.this, m_clientLogApi, appId,
				getBonusAppItemsRequestId())) {
			flushLogs();
		}
	}

	public void addDownloadLogEntry(String appId) {
		if (ActivityLog.addDownloadLogEntry(AppEngine.this, m_clientLogApi,
				appId, getBonusAppItemsRequestId())) {
			flushLogs();
		}
	}

	public void addNextLogEntry(String appId) {
		if (ActivityLog.addNextLogEntry(AppEngine.this, m_clientLogApi, appId,
				getBonusAppItemsRequestId())) {
			flushLogs();
		}
	}

	public void addPrevLogEntry(String appId) {
		if (ActivityLog.addPrevLogEntry(AppEngine.this, m_clientLogApi, appId,
				getBonusAppItemsRequestId())) {
			flushLogs();
		}
	}

	public File getImageCacheDir() {
		return m_imageCacheDir;
	}

	/**
	 * Returns null for a null or blank name, for an unknown builtin resource (id not above zero),
	 * for a drawable that is not a bitmap, and for a cache file that does not exist.
	 */
	public BitmapDrawable getBitmapDrawable(String filename) {
		BitmapDrawable bmpDrawable = null;
		Drawable drawable = null;

		if (filename != null && filename.trim().length() > 0) {

			// Builtin names resolve through app resources; any other name is a file inside the
			// image cache directory.
			if (filename.startsWith(BuiltinResourceMapper.BUILTIN_IMAGE_SCHEME)) {

				Resources resources = getResources();
				int resId = BuiltinResourceMapper.getDrawableId(resources,
						filename);
				if (resId > 0) {
					drawable = resources.getDrawable(resId);
					if (drawable instanceof BitmapDrawable) {
						bmpDrawable = (BitmapDrawable) drawable;
					}
				}
			} else {
				File imageCacheDir = getImageCacheDir();
				File imageFile = new File(imageCacheDir, filename);
				if (imageFile.exists()) {
					bmpDrawable = new BitmapDrawable(imageFile.getAbsolutePath());
				}
			}
		}

		if (bmpDrawable == null) {
			if (D)
				Log.d(CLASS_TAG, "Image not found: " + filename);
		}

		return bmpDrawable;
	}

	/**
	 * Tries, in order, the installed app's own icon, then the cached image for the item's image
	 * URI, then the system default activity icon. It returns null only for a null item, or when
	 * every step fails and the default icon is not a bitmap.
	 */
	public BitmapDrawable getItemIcon(MallLiteProtoApi.Item item) {
		BitmapDrawable bmpDrawable = null;

		if (item != null) {

			String clientAppId = ItemHelper.getAppId(item);

			if (clientAppId != null) {
				bmpDrawable = getAppIcon(clientAppId);
			}

			if (bmpDrawable == null) {
				if (item.hasImageUri()) {
					String imageUrl = item.getImageUri();
					String imageFilename = getImageFilenameFromUri(imageUrl);
					bmpDrawable = getBitmapDrawable(imageFilename);
				}

				if (bmpDrawable == null) {
					Drawable d = getPackageManager()
							.getDefaultActivityIcon();
					if (d instanceof BitmapDrawable)
						bmpDrawable = (BitmapDrawable) d;
				}

			}
		}

		return bmpDrawable;
	}

	/**
	 * Returns null without sending, and without ever calling cb, when the request is null,
	 * background data is off, or no network is connected. Otherwise the response handler passes
	 * the parsed result or an error to cb.
	 */
	private HttpRequestToken doBaApiRequest(String request, BaApiCallback cb) {
		HttpRequestToken token;

		if (request == null) {
			token = null;
		} else {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			if (!cm.getBackgroundDataSetting()) {
				if (D)
					Log.d(CLASS_TAG, "background data disabled");
				token = null;
			} else {
				NetworkInfo ani = cm.getActiveNetworkInfo();

				if (ani != null && ani.isConnected()) {

					BaApiResponseHandler handler = new BaApiResponseHandler(cb,
							request);
					token = HttpRequestManager.get(request, m_httpHeaders,
							handler, null);

				} else {
					if (D)
						Log.d(CLASS_TAG, "no active network or not connected");
					token = null;
				}
			}
		}

		return token;
	}

	private static int hostNameToNetworkAddr(String hostname) {
		int addr = -1;

		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException unknownHostException) {
			return addr;
		}
		byte[] addrBytes;
		int quad1, quad2, quad3, quad4;
		addrBytes = inetAddress.getAddress();
		quad4 = addrBytes[3] & 0xFF;
		quad3 = addrBytes[2] & 0xFF;
		quad2 = addrBytes[1] & 0xFF;
		quad1 = addrBytes[0] & 0xFF;
		addr = ((quad4 << 24) | (quad3 << 16) | (quad2 << 8) | quad1);
		return addr;
	}

	/**
	 * Null for an empty name, a package that is not installed, or an icon that is not a bitmap.
	 */
	public BitmapDrawable getAppIcon(String pkgName) {
		BitmapDrawable bmpDrawable = null;
		if (pkgName != null && pkgName.length() > 0) {
			PackageManager pkgMan = getPackageManager();
			try {
				ApplicationInfo appInfo = pkgMan.getApplicationInfo(pkgName, 0);
				Drawable icon = appInfo.loadIcon(pkgMan);
				if (icon instanceof BitmapDrawable) {
					bmpDrawable = (BitmapDrawable) icon;
				}
			} catch (PackageManager.NameNotFoundException ex) {
				// no icon
			}
		}
		return bmpDrawable;
	}

	/**
	 * A null excludes set deletes every file in the cache directory. list() returns null when the
	 * directory cannot be read, and then nothing is deleted.
	 */
	public void purgeImageCache(Set<String> excludes) {
		String[] cacheFiles = m_imageCacheDir.list();
		if (cacheFiles != null) {
			for (String filename : cacheFiles) {
				// if the file is not in the excludes set, go ahead and delete
				// it
				if (excludes == null || !excludes.contains(filename)) {
					File imageFile = new File(m_imageCacheDir, filename);
					boolean deleted = imageFile.delete();
					if (D)
						Log.d(CLASS_TAG, "" + deleted + " deleted " + filename);
				}
			}
		}
	}

	/**
	 * A null return means nothing was sent and cb will not be called, so callers must handle that
	 * case themselves.
	 */
	public HttpRequestToken queueGetBonusAppItemsRequest(
			GetBonusAppItemsCallback cb) {
		BaApiCallback mycb = new MyGetBonusAppItemsCallback(cb);
		String url = APP_SETTINGS.getBonusAppsApiUrl();
		return doBaApiRequest(url, mycb);
	}

	public synchronized String getBonusAppItemsRequestId() {
		return m_requestId;
	}

	public synchronized List<MallLiteProtoApi.Item> getBonusAppItems() {
		return m_bonusAppItems;
	}

	public synchronized boolean hasBonusAppItems() {
		return m_bonusAppItems != null && !m_bonusAppItems.isEmpty();
	}

	// ---------------------------------------------
	// private classes
	// ---------------------------------------------

	private class MyActLogCallback implements ActLogCallback {

		/**
		 * The exact entries sent in one post, kept so the acknowledgement can remove just those.
		 */
		private final List<LogEntry> m_logEntries;

		MyActLogCallback(List<LogEntry> logEntries) {
			m_logEntries = logEntries;
		}

		@Override
		public void handleResponse() {
			// Entries are deleted locally only after the server acknowledges them; on an exception
			// they are not removed here.
			if (m_logEntries != null && !m_logEntries.isEmpty()) {
				m_clientLogApi.queueRemoveLogEntries(AppEngine.this,
						m_logEntries);
			}
		}

		@Override
		public void handleException(Exception ex) {
			Log.e(CLASS_TAG, "Server did not ack activity log", ex);
		}

	}

	private class MyGetBonusAppItemsCallback implements BaApiCallback {

		private final GetBonusAppItemsCallback m_cb;

		public MyGetBonusAppItemsCallback(GetBonusAppItemsCallback cb) {
			m_cb = cb;
		}

		/**
		 * A null result clears the items and request id. Otherwise the stored result is replaced,
		 * the fields are published and images are queued. The callback always gets the final list
		 * and any exception.
		 */
		@Override
		public void handleResponse(MallLiteProtoApi.Result bonusAppResult) {
			String requestId = null;
			List<MallLiteProtoApi.Item> itemList = null;
			Exception exception = null;

			if (bonusAppResult == null) {
				synchronized (AppEngine.this) {
					m_bonusAppItems = itemList;
					m_requestId = requestId;
				}
				// A null result still refreshes the timestamp, so isBonusAppsExpired returns false
				// until a full period has passed.
				setBonusAppsTimestamp();
			} else {
				try {
					// image urls already queued, so each is requested once
					Set<String> queuedRequests = new HashSet<String>();

					// for image purge, any image in the image cache
					// dir but not referenced here by an item image
					// is to be deleted.
					Set<String> purgeExcludes = new HashSet<String>();

					DatabaseBackedCache<String, MallLiteProtoApi.Result> barStore = new DatabaseBackedCache<String, MallLiteProtoApi.Result>(
							StorageBackedCache.CacheStorage.InternalPersistent,
							createItemObjectStoreTransformer(),
							BONUS_APP_ITEMS_OBJECT_STORE, 0, false);
					try {
						barStore.init(AppEngine.this);
						// Clearing first leaves the store holding only the newest result under its
						// single key.
						barStore.clear();
						barStore.put(BONUS_APP_ITEMS_KEY, bonusAppResult);
						requestId = getRequestIdFromResult(bonusAppResult);
						// Extraction comes before image processing, so if processItems throws, the
						// items are still published in the outer finally together with the
						// exception.
						itemList = getApplicationItemsFromResult(bonusAppResult);
						if (itemList != null) {
							processItems(itemList, queuedRequests,
									purgeExcludes);
						}
					} finally {
						if (barStore != null) {
							barStore.shutdown();
						}
						// The purge runs after the store is shut down, even when storing throws,
						// using the filenames collected up to that point.
						purgeImageCache(purgeExcludes);
						purgeExcludes.clear();
						queuedRequests.clear();
					}
				} catch (Exception ex) {
					exception = ex;
				} finally {
					synchronized (AppEngine.this) {
						m_bonusAppItems = itemList;
						m_requestId = requestId;
					}
					// Stamped on success and on a caught exception alike, so either outcome counts
					// as a fetch for the expiry check.
					setBonusAppsTimestamp();
				}

			}

			if (m_cb != null) {
				m_cb.handleResponse(itemList, exception);
			}
		}

		/**
		 * A transport failure leaves the current items, request id and timestamp untouched.
		 */
		@Override
		public void handleException(Exception exception) {
			if (m_cb != null) {
				m_cb.handleResponse(null, exception);
			}
		}

	}

	/**
	 * Every saved image restarts WidgetService so widgets can redraw with it, before the base
	 * saver finishes.
	 */
	private class MyBlobSaver extends BlobSaver {

		public MyBlobSaver(File blobFile) {
			super(blobFile);
		}

		@Override
		public void blobSaved() {
			// let the widget service refresh now that an image is saved
			startService(new Intent(AppEngine.this, WidgetService.class));
			super.blobSaved();
		}

	}

	// ---------------------------------------------
	// helpers
	// ---------------------------------------------

	private CacheValueTransformer<MallLiteProtoApi.Result> createItemObjectStoreTransformer() {
		// Stores a result as its raw protobuf bytes; isValueLarge is always false for these
		// values.
		CacheValueTransformer<MallLiteProtoApi.Result> transformer = new CacheValueTransformer<MallLiteProtoApi.Result>() {

			@Override
			public void serialize(MallLiteProtoApi.Result value,
					OutputStream os) throws IOException {
				value.writeTo(os);
			}

			@Override
			public MallLiteProtoApi.Result deserialize(InputStream is) throws IOException {
				return MallLiteProtoApi.Result.parseFrom(is);
			}

			@Override
			public boolean isValueLarge(MallLiteProtoApi.Result value) {
				return false;
			}

		};

		return transformer;
	}

	/**
	 * One pair of sets is shared across all items, so a URL used as both an icon and a preview, or
	 * by several items, is requested once and its file is kept by the purge.
	 */
	private void processItems(List<MallLiteProtoApi.Item> items,
			Set<String> queuedRequests, Set<String> purgeExcludes) {

		if (items != null && !items.isEmpty()) {
			for (MallLiteProtoApi.Item item : items) {
				if (item != null) {

					if (item.hasImageUri()) {
						String imageUrl = item.getImageUri();
						String imageFilename = getImageFilenameFromUri(imageUrl);
						queueImageRequests(imageUrl, imageFilename,
								queuedRequests, purgeExcludes);
					}

					if (item.hasPreviewUri()) {
						String imageUrl = item.getPreviewUri();
						String imageFilename = getImageFilenameFromUri(imageUrl);
						queueImageRequests(imageUrl, imageFilename,
								queuedRequests, purgeExcludes);
					}

				}
			}
		}
	}

	/**
	 * Example: two items share an image URL. The first call adds the filename to purgeExcludes
	 * and, if the file is absent and a token comes back, records the URL. The second call is
	 * skipped.
	 */
	private void queueImageRequests(String imageUrl, String filename,
			Set<String> queuedRequests, Set<String> purgeExcludes)
			throws IllegalArgumentException {

		if (D)
			Log.d(CLASS_TAG, "+++queueImageRequest() imageUrl: " + imageUrl
					+ " filename: " + filename);

		// Empty URLs, builtin resources and URLs starting with a slash are not downloaded and add
		// nothing to purgeExcludes.
		if (imageUrl == null || imageUrl.length() == 0) {
			if (D)
				Log.d(CLASS_TAG, "imageUrl is empty");
		} else if (imageUrl.startsWith(BuiltinResourceMapper.BUILTIN_IMAGE_SCHEME)) {
			// it is a builtin resource - nothing to do
			if (D)
				Log.d(CLASS_TAG, "not queuing builtin icon request");
		} else if (imageUrl.startsWith("/")) {
			// relative urls are not allowed
			if (D)
				Log.d(CLASS_TAG, "relative urls not allowed");
		} else {

			if (filename == null || filename.length() == 0) {
				throw new IllegalArgumentException(
						"filename cannot be empty for non builtin images");
			}

			// add it to the purge excludes set - regardless of whether it is
			// there or not, so that purge will not touch it
			purgeExcludes.add(filename);

			if (queuedRequests.contains(imageUrl)) {
				if (D)
					Log.d(CLASS_TAG,
							"Skipping already queued image request: " + imageUrl);
			} else {

				File imageCacheDir = getImageCacheDir();
				File imageFile = new File(imageCacheDir, filename);

				// only images not yet in the cache are requested
				if (!imageFile.exists()) {
					BlobResponseHandler handler = new BlobResponseHandler(
							new MyBlobSaver(imageFile), imageUrl);
					HttpRequestToken token = HttpRequestManager.get(imageUrl,
							null, handler, null);

					// track that we queued the request
					if (token != null) {
						queuedRequests.add(imageUrl);
					}
				}

				if (D)
					Log.d(CLASS_TAG, "---queueImageRequest()");
			}
		}
	}

	public void flushLogs() {
		flushLogs(false);
	}

	/**
	 * When shutdown is true, a flush entry is logged first, and the flag is also passed to the
	 * collection call. With no activity-log URL configured, nothing is collected or sent and
	 * entries stay queued.
	 */
	public void flushLogs(boolean shutdown) {

		if (D)
			Log.d(CLASS_TAG, "+++flushLogs");

		final String actLogUri = APP_SETTINGS.getActivityLogApiUrl();

		if (actLogUri != null) {

			if (shutdown)
				ActivityLog.addFlushEntry(AppEngine.this, m_clientLogApi,
						getBonusAppItemsRequestId());

			CollectLogEntriesCallback<LogEntry> cb = new CollectLogEntriesCallback<LogEntry>() {

				@Override
				public void collectedLogEntries(List<LogEntry> logEntries) {

					if (D)
						Log.d(CLASS_TAG, "collectedLogEntries callback");

					// The payload carries the user id, user agent and partner id with the
					// collected entries; nothing is posted if building it returns null.
					if (logEntries != null && !logEntries.isEmpty()) {

						String userId = APP_SETTINGS.getUserId();
						String userAgent = APP_SETTINGS.getUserAgent();
						String partnerId = getString(R.string.partner_id);
						byte[] activityLog = ActivityLog.getActivityLog(userId,
								userAgent, partnerId, logEntries);

						if (activityLog != null) {
							ActLogCallback actLogCallback = new MyActLogCallback(
									logEntries);
							ActLogRespHandler handler = new ActLogRespHandler(
									actLogCallback, actLogUri);
							HttpRequestManager.post(actLogUri, null, null,
									m_httpHeaders, activityLog, handler,
									RETRY_POLICY);
							if (D)
								Log.d(CLASS_TAG, "sent activity log size: "
										+ logEntries.size());
						}
					}
				}
			};
			m_clientLogApi.queueCollectLogEntries(AppEngine.this, cb,
					MAX_LOG_ENTRIES_PER_REQUEST, shutdown);

			if (D)
				Log.d(CLASS_TAG, "---flushLogs");
		}

	}

	/**
	 * Null when there is no result or it has no request id field.
	 */
	private static String getRequestIdFromResult(MallLiteProtoApi.Result bar) {
		String requestId = null;
		if (bar != null) {
			if (bar.hasRequestId()) {
				requestId = bar.getRequestId();
				if (D)
					Log.d(CLASS_TAG, "requestId: " + requestId);
			}
		}
		return requestId;
	}

	/**
	 * Picks the first nested result whose type is APPLICATIONS and which has at least one item;
	 * later matches are ignored. Returns null when none qualifies.
	 */
	private static List<MallLiteProtoApi.Item> getApplicationItemsFromResult(
			MallLiteProtoApi.Result bar) {
		List<MallLiteProtoApi.Item> list = null;
		if (bar != null) {
			if (bar.getNestedResultsCount() > 0) {
				List<MallLiteProtoApi.Result> nestedResults = bar
						.getNestedResultsList();
				for (MallLiteProtoApi.Result nestedResult : nestedResults) {
					if (D)
						Log.d(CLASS_TAG,
								"nestedResult type: "
										+ nestedResult.getResultType()
										+ " items counts: "
										+ nestedResult.getItemsCount());
					if (nestedResult != null) {
						if (nestedResult.hasResultType()
								&& MallLiteProtoApi.Result.ResultType.APPLICATIONS
										.equals(nestedResult.getResultType())
								&& nestedResult.getItemsCount() > 0) {
							list = nestedResult.getItemsList();
							break;
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Builtin URIs pass through unchanged. Any other URI becomes a name-based UUID of its bytes
	 * (platform default charset), so the same URL always maps to the same 36-character filename.
	 * Null or empty input gives null.
	 */
	public static String getImageFilenameFromUri(String imageUri) {
		String imageFilename = null;

		if (imageUri != null && imageUri.length() > 0) {
			if (imageUri.startsWith(BuiltinResourceMapper.BUILTIN_IMAGE_SCHEME)) {
				// builtin resources can be mapped directly to resource names on
				// the device so leave them as is.
				imageFilename = imageUri;
			} else {

				UUID imageNameUUID = UUID.nameUUIDFromBytes(imageUri.getBytes());

				imageFilename = imageNameUUID.toString();
			}
		}

		return imageFilename;
	}

	private boolean isPreinstalled() {
		boolean rc = false;
		ApplicationInfo ai = getApplicationInfo();
		if (ai != null) {
			// Either flag counts, so an updated copy of a preinstalled app is still treated as
			// preinstalled.
			rc = (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
		}
		return rc;
	}

	/**
	 * Absent key reads as false. The preference file is named after this package and shared with
	 * the timestamp.
	 */
	public boolean isTermAccepted() {
		SharedPreferences sharedPrefs = getSharedPreferences(AppEngine.class
				.getPackage().getName(), MODE_PRIVATE);

		boolean prefAccepted = sharedPrefs.getBoolean(PREF_KEY_ACCEPTED,
				false);
		return prefAccepted;
	}

	public void setTermAccepted() {
		SharedPreferences sharedPrefs = getSharedPreferences(AppEngine.class
				.getPackage().getName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(PREF_KEY_ACCEPTED, true);
		// commit writes synchronously, so the flag is on disk before onCreate goes on.
		editor.commit();
	}

	/**
	 * Example: with a period of 3600 seconds, the cast makes 3600 × 1000 = 3,600,000 ms in long
	 * arithmetic. A fetch stamped at time T is expired once now exceeds T + 3,600,000. A missing
	 * timestamp reads as 0, so it counts as expired.
	 */
	public boolean isBonusAppsExpired() {
		SharedPreferences sharedPrefs = getSharedPreferences(AppEngine.class
				.getPackage().getName(), MODE_PRIVATE);

		long timestampMilliseconds = sharedPrefs.getLong(
				PREF_KEY_BONUS_APPS_TIMESTAMP, 0l);

		long getContentPeriodMilliseconds = (long) APP_SETTINGS.getGetContentPeriodSecs()*MILLISECONDS_PER_SECOND;

		return (timestampMilliseconds + getContentPeriodMilliseconds) < System
				.currentTimeMillis();
	}

	/**
	 * Called from both outcomes of the fetch handler; the stored value is wall-clock milliseconds
	 * compared in isBonusAppsExpired.
	 */
	public void setBonusAppsTimestamp() {
		SharedPreferences sharedPrefs = getSharedPreferences(AppEngine.class
				.getPackage().getName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong(PREF_KEY_BONUS_APPS_TIMESTAMP,
				System.currentTimeMillis());
		editor.commit();
	}

}
