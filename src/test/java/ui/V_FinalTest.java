/*
 * Runs V_Final against an in-process HTTP server that records every form POST under /services/ and
 * answers them. Requests ending in ask_token.php get a status and body the test can change, and
 * other requests get "enviado a" plus their reply_to field. setUp points the app's requests at
 * this server through the "servidor" system property, which Peticion uses to replace the scheme,
 * host and port while keeping the path. Each test opens the activity, polls with esperar until a
 * log line shows the exchange is over, and then checks the recorded requests in order.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.solbemex.android.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class V_FinalTest {
	private HttpServer server;
	/** Each request the server got: its path under "path", then its form fields. */
	private final List<Map<String, String>> peticiones = new ArrayList<>();
	/**
	 * Status and body for token replies; failedTokenReplyLogsErrorAndSendsNoMail changes them to
	 * make the token step fail.
	 */
	private int tokenStatus = 200;
	private String tokenBody = "{\"token\":\"t123\"}";

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, so the real port must be read back from
		// getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/services/", this::responder);
		server.start();
		// Requests made before this property is set would go to the URL's own host instead of this
		// server.
		System.setProperty("servidor", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		// Cleared so that later test classes don't send requests to a stopped server.
		System.clearProperty("servidor");
		server.stop(0);
	}

	private void responder(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		// The path shares the map with the form fields and is put first, so a form field named
		// "path" would replace it.
		form.put("path", ex.getRequestURI().getPath());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String par : body.split("&")) {
			String[] kv = par.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		// The handler runs on the server's thread while the test thread reads the list.
		synchronized (peticiones) {
			peticiones.add(form);
		}
		// For example, "/services/send_mail.php" with reply_to=x gets the body "enviado a x" with
		// status 200, which is the text the first test waits to see logged.
		boolean token = form.get("path").endsWith("ask_token.php");
		byte[] out = (token ? tokenBody : "enviado a " + form.get("reply_to"))
				.getBytes(StandardCharsets.UTF_8);
		// A 403 here makes getInputStream throw inside Peticion, so the activity receives a null
		// result with error set to true.
		ex.sendResponseHeaders(token ? tokenStatus : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private V_Final abrir() {
		return Robolectric.buildActivity(V_Final.class).setup().get();
	}

	/**
	 * Matches whole messages logged under the tag "XXX" only.
	 */
	private boolean logged(String msg) {
		return ShadowLog.getLogsForTag("XXX").stream().anyMatch(l -> l.msg.equals(msg));
	}

	/** Lets the background request run and its onPostExecute reach the main looper. */
	private void esperar(BooleanSupplier hecho) throws InterruptedException {
		// Allows at most 10 seconds in 20 ms steps, which is about 500 rounds.
		long fin = System.currentTimeMillis() + 10000;
		while (!hecho.getAsBoolean() && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
			// Runs the tasks posted to the paused main looper, which is how onPostExecute, and
			// then respuesta, reach the activity.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop so that a timeout fails with a message.
		assertTrue("timed out", hecho.getAsBoolean());
	}

	@Test
	public void opensAsksTokenThenMailsTheStoredEmail() throws Exception {
		// Written synchronously with commit before the activity opens, because V_Final reads the
		// address from "email" in the "apphome_android" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("apphome_android",
				Context.MODE_PRIVATE).edit().putString("email", "ana@empresa.example").commit();
		abrir();
		esperar(() -> logged("enviado a ana@empresa.example"));

		// The token request must come first and the mail request second. "t123" below comes from
		// the default tokenBody, which shows the mail carries the token parsed from the JSON
		// reply.
		Map<String, String> token = peticiones.get(0);
		assertEquals("/services/ask_token.php", token.get("path"));
		assertEquals("mobile", token.get("app"));
		assertTrue(token.containsKey("password"));
		Map<String, String> mail = peticiones.get(1);
		assertEquals("/services/send_mail.php", mail.get("path"));
		assertEquals("t123", mail.get("token"));
		assertEquals("ana@empresa.example", mail.get("reply_to"));
	}

	@Test
	public void failedTokenReplyLogsErrorAndSendsNoMail() throws Exception {
		// status[i] and body[i] pair up: a 403 with no body, then a 200 whose body is not JSON.
		int[] status = {403, 200};
		String[] body = {"", "<html>no es json</html>"};
		for (int i = 0; i < status.length; i++) {
			ShadowLog.clear();
			peticiones.clear();
			tokenStatus = status[i];
			tokenBody = body[i];
			abrir();
			esperar(() -> logged("ERROR respuesta token"));
			// Only the token request reached the server, so no mail was sent.
			assertEquals(1, peticiones.size());
		}
	}

	@Test
	public void backFinishesMenuIsLeftToTheSystemAndLinksOpenTheirPage() {
		V_Final activity = abrir();
		// A single ACTION_DOWN touch is enough to start a view intent for the expected page.
		activity.findViewById(R.id.bfb)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.facebook.com/Casaria/", web.getDataString());

		// The menu key returns false, which leaves it to the system, and the activity stays open;
		// the back key returns true and finishes the activity.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
