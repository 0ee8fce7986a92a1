/*
 * Controls the stub shop server and the main looper for the tests. reset and down call static
 * methods on the server class through the system class loader, and post talks to it with a plain
 * HttpURLConnection. waitFor is the common wait: it asks HttpUtils whether any request is under
 * way, drains the main looper, and only then checks the caller's condition. login writes the
 * preference keys the app reads, and captcha reads the SMS outbox file.
 */
package com.evvario;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evvario.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: the stub shop server (started by stubserver.StubServerListener) and the main looper. */
public final class Shop {
	private Shop() {
	}

	/** Puts the stub server back to its seed data, starting it again if a test took it down. */
	public static void reset() throws Exception {
		server("start");
		// Starting comes first so that a reset after down() reaches a running server; the reset
		// request then restores the seed data.
		post("http://www.shop.example/stub/reset", "");
	}

	/** Stops the stub server, so that requests fail as on a lost network; the next reset starts it again. */
	public static void down() throws Exception {
		server("stop");
	}

	/** Takes the stub server down and answers every request on port 80 with the body instead; stop it after. */
	public static HttpServer serve(String body) throws Exception {
		down();
		// Port 80 is free only because down() ran first. A backlog of 0 leaves the queue length to
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			// Every exchange gets the same body with status 200 and its exact byte length; close
			// ends the exchange.
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return server;
	}

	/** The instance that StubServerListener started, outside Robolectric's sandbox. */
	private static void server(String method) throws Exception {
		// The class is looked up by name through the system loader, so it is the one
		// StubServerListener started and not a copy loaded in the sandbox. The named methods are
		// static and take no arguments, hence invoke(null).
		ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod(method).invoke(null);
	}

	/**
	 * Sends the form as a UTF-8 urlencoded body and returns the answer as text. A non-2xx status
	 * makes getInputStream throw IOException instead of returning the error body.
	 */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(readAll(c), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(HttpURLConnection c) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the answer in 4 KB chunks until read stops returning bytes.
		for (int n; (n = c.getInputStream().read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** Runs the main looper until no request is under way and the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up with an AssertionError after 15 s of wall time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			boolean answered = HttpUtils.idle(); // before idling, so that the answers it counts have run
			shadowOf(Looper.getMainLooper()).idle();
			// Both must hold in the same round. A condition that is already true while a request
			// is still under way is not enough, which lets callers pass () -> true just to wait
			// for quiet.
			if (answered && Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The 20 ms sleep between rounds lets the background request threads run.
			Thread.sleep(20);
		}
	}

	/** Saves a login as LoginActivity does. */
	public static void login(Context context, String userId, String phone, String nickname, String rank) {
		ShareUtils.putSharePre(context, "user_id", userId);
		ShareUtils.putSharePre(context, "phone", phone);
		ShareUtils.putSharePre(context, "nickname", nickname);
		ShareUtils.putSharePre(context, "user_rank", rank);
	}

	/** The last captcha the SMS outbox holds for the phone. */
	public static String captcha(String phone) throws Exception {
		// The path comes from the stub.outbox system property and falls back to a file under
		// target.
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.outbox", "target/sms-outbox.txt")));
		String code = null;
		// Each matching line overwrites code, so the last one wins, and null comes back when no
		// line is for this phone. The space after the phone stops a phone from matching the lines
		// of a longer number that starts with it.
		for (String line : lines) {
			if (line.startsWith(phone + " ")) {
				code = line.substring(phone.length() + 1).trim();
			}
		}
		return code;
	}
}
