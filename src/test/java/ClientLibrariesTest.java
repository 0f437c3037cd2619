/*
 * Robolectric tests that drive the httpmanager, backgroundtask, BarcodeService and ImageSaver
 * libraries against a local BonusAppsServer, started from the stub catalog before each test and
 * stopped after it. Callbacks, response handlers and queued runnables all append to one shared
 * event list. After starting work, each test calls HomeScreen.settle, then checks the events and
 * the requests the server recorded. Delayed work is reached by moving the main looper clock
 * forward.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.soldanor.client.android.apputils.BarcodeService;
import com.soldanor.client.android.apputils.ImageSaver;
import com.soldanor.client.android.backgroundtask.BackgroundTask;
import com.soldanor.client.android.httpmanager.HttpRequestManager;
import com.soldanor.client.android.httpmanager.HttpRequestToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The client libraries whose work runs on their background threads: httpmanager, backgroundtask,
 * BarcodeService and ImageSaver, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientLibrariesTest {

	private static final String BASE_URL = "http://localhost:" + BonusAppsServer.DEFAULT_PORT;

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Synchronized because library callbacks append from their own threads while the test thread
	 * reads the list.
	 */
	private final List<Object> m_events = Collections.synchronizedList(new ArrayList<Object>());

	/**
	 * Records only the status code, so the number of entries equals the number of finished
	 * attempts.
	 */
	private final ResponseHandler<Object> m_statusRecorder = new ResponseHandler<Object>() {
		@Override
		public Object handleResponse(HttpResponse response) {
			m_events.add(response.getStatusLine().getStatusCode());
			return null;
		}
	};

	private BonusAppsServer m_server;

	private HomeScreen m_home;

	@Before
	public void setUp() throws IOException {
		m_server = new BonusAppsServer(new File("stubs/catalog.tsv"), BonusAppsServer.DEFAULT_PORT);
		m_server.start();
		m_home = new HomeScreen();
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void unreachableRequestIsRetriedByItsPolicyThenStops() {
		// With the server down, every attempt fails, and the int array gives the delays in seconds
		// between attempts. Traced: attempt 1 runs at once, attempt 2 at 30 s, attempt 3 at 330 s
		// (30 + 300), and then no more, because the array holds two delays.
		m_server.stop();
		HttpRequestToken token = HttpRequestManager.get(BASE_URL + "/bonusapps", null, m_statusRecorder,
				new int[] { 30, 300 });
		m_home.settle();
		assertEquals(1, m_events.size());
		assertEquals(99, m_events.get(0));

		// 29 s is one second short of the first delay, so the count stays at 1 until the next
		// second brings the clock to 30 s.
		advanceSeconds(29);
		assertEquals(1, m_events.size());
		advanceSeconds(1);
		assertEquals(2, m_events.size());
		advanceSeconds(299);
		assertEquals(2, m_events.size());
		advanceSeconds(1);
		assertEquals(3, m_events.size());
		advanceSeconds(3600);
		assertEquals(3, m_events.size());
		assertTrue(token.isNoMoreRetriesLeft());
	}

	@Test
	public void canceledRequestIsNotSent() {
		HttpRequestManager.buildUri(Uri.parse(BASE_URL), null, null);
		Looper http = looperOf("HttpRequestManager");
		// Pausing the manager's looper keeps both requests queued, so the cancel takes effect
		// before either is sent. Unpausing then lets only chess.png through.
		shadowOf(http).setPaused(true);
		HttpRequestToken canceled = HttpRequestManager.get(BASE_URL + "/images/notes.png", null, m_statusRecorder, null);
		HttpRequestManager.cancel(canceled);
		HttpRequestManager.get(BASE_URL + "/images/chess.png", null, m_statusRecorder, null);
		shadowOf(http).setPaused(false);
		m_home.settle();

		assertEquals(1, m_server.m_requests.size());
		assertEquals("/images/chess.png", m_server.m_requests.get(0).uri);
		assertEquals(1, m_events.size());
	}

	@Test
	public void formPostAndPutReachTheServerWithBodiesAndHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Test", "yes");
		Map<String, String> form = new HashMap<String, String>();
		form.put("name", "a b&c");
		HttpRequestManager.post(BASE_URL + "/activitylog", form, headers, m_statusRecorder, null);
		HttpRequestManager.put(BASE_URL + "/activitylog", "user", "pass", headers,
				"hello".getBytes(StandardCharsets.UTF_8), m_statusRecorder, null);
		m_home.settle();

		BonusAppsServer.Request post = m_server.m_requests.get(0);
		assertEquals("POST", post.method);
		// Form encoding turns the space into + and the & into %26, so the value cannot split into
		// a second field.
		assertEquals("name=a+b%26c", new String(post.body, StandardCharsets.UTF_8));
		assertTrue(post.headers.get("Content-type").get(0).startsWith("application/x-www-form-urlencoded"));
		// The header is looked up as X-test although it was sent as X-Test, so the server's header
		// map is expected to hold names in that case form.
		assertEquals("yes", post.headers.get("X-test").get(0));
		BonusAppsServer.Request put = m_server.m_requests.get(1);
		assertEquals("PUT", put.method);
		assertEquals("hello", new String(put.body, StandardCharsets.UTF_8));
		assertEquals("yes", put.headers.get("X-test").get(0));

		Map<String, String> query = new HashMap<String, String>();
		query.put("q", "x y");
		// Unlike the form body, buildUri percent-encodes a space as %20, both in a path segment
		// and in the query. It also encodes a / inside a segment as %2F, so c/d stays one segment.
		assertEquals("http://h/base/a%20b/c%2Fd?q=x%20y",
				HttpRequestManager.buildUri(Uri.parse("http://h/base"), new String[] { "a b", "c/d" }, query));
	}

	@Test
	public void backgroundTaskRunsDelaysAndCancels() {
		Runnable now = record("now");
		Runnable later = record("later");
		Runnable canceled = record("canceled");
		BackgroundTask.queue(later, 5000);
		BackgroundTask.queue(canceled, 1000);
		BackgroundTask.queue(now);
		// canceled is removed before its 1 s delay ends. Even after 5 s it never appears, while
		// later does.
		BackgroundTask.cancel(canceled);
		m_home.settle();
		// The thread-name suffix shows that the runnable ran on the BackgroundTask thread and not
		// on the test thread.
		assertEquals(List.of("now on BackgroundTask"), m_events);

		advanceSeconds(5);
		assertEquals(List.of("now on BackgroundTask", "later on BackgroundTask"), m_events);
	}

	@Test
	public void barcodeServiceGetsAPngAndReportsErrors() throws IOException {
		BarcodeService.BarcodeServiceListener listener = new BarcodeService.BarcodeServiceListener() {
			@Override
			public void onBarcodeImageReceived(InputStream inputStream) {
				try {
					m_events.add(ImageIO.read(inputStream));
				} catch (IOException ex) {
					m_events.add(ex);
				}
			}

			@Override
			public void onBarcodeServiceError(ErrorCode errorCode, int httpStatusCode, String errorMsg) {
				m_events.add(errorCode + " " + httpStatusCode);
			}
		};
		BarcodeService service = new BarcodeService(BASE_URL + "/", null, null);
		service.getBarcodeImage("12345", "CODE_128", 300, 80, null, listener);
		// The unknown type must reach the listener as SERVICE_UNAVAILABLE with HTTP status 400,
		// not as an image.
		service.getBarcodeImage("12345", "NO_SUCH_TYPE", 0, 0, null, listener);
		m_home.settle();

		BufferedImage png = (BufferedImage) m_events.get(0);
		assertEquals(300, png.getWidth());
		assertEquals(80, png.getHeight());
		assertEquals("image/png", m_server.m_requests.get(0).headers.get("Accept").get(0));
		assertEquals("SERVICE_UNAVAILABLE 400", m_events.get(1));
	}

	@Test
	public void imageSaverWritesTheStreamAndReportsANullOne() throws IOException {
		ImageSaver.ImageSaverListener listener = new ImageSaver.ImageSaverListener() {
			@Override
			public void onImageSaved(String absolutePath) {
				m_events.add(absolutePath);
			}

			@Override
			public void onImageSaverError(ErrorCode code, int error, String description) {
				m_events.add(code);
			}
		};
		File image = new File(m_tmp.getRoot(), "new/dir/notes.png");
		byte[] bytes = Files.readAllBytes(new File("stubs/images/notes.png").toPath());
		// The target's directories do not exist yet, so save has to create them before writing.
		new ImageSaver(image.getPath(), listener).save(new ByteArrayInputStream(bytes));
		m_home.settle();
		assertEquals(image.getPath(), m_events.get(0));
		assertArrayEquals(bytes, Files.readAllBytes(image.toPath()));

		// No settle follows, so the null stream must be reported to the listener from within save,
		// with the error code spelled UNKONWN.
		new ImageSaver(image.getPath(), listener).save(null);
		assertEquals(ImageSaver.ImageSaverListener.ErrorCode.UNKONWN, m_events.get(1));
	}

	private Runnable record(final String name) {
		return new Runnable() {
			@Override
			public void run() {
				// The running thread's name is recorded so tests can check where the runnable ran.
				m_events.add(name + " on " + Thread.currentThread().getName());
			}
		};
	}

	private void advanceSeconds(long seconds) {
		// Moves the main looper clock forward so delayed work comes due, then settles so that work
		// handed to other threads finishes before the next assertion.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		m_home.settle();
	}

	/**
	 * Finds a looper by its thread's name and fails the test if no such looper exists yet.
	 */
	private static Looper looperOf(String threadName) {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (threadName.equals(looper.getThread().getName())) {
				return looper;
			}
		}
		throw new AssertionError("no looper " + threadName);
	}
}
