package com.solmelix.voiceclassic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts stubs/server.py on the proxy port that surefire hands the tests, unless it answers
 * already, and waits on the main looper for the app's replies.
 */
public class TestServer {

	public static synchronized void start() throws Exception {
		int port = Integer.parseInt(System.getProperty("http.proxyPort"));
		// If something accepts on the port within 500 ms, it is reused and no process starts.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return;
		} catch (Exception notRunning) {
			// started below
		}
		// The script path comes from the voice.server property; the port is its only argument.
		final Process server = new ProcessBuilder("python3", System.getProperty("voice.server"),
				String.valueOf(port)).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Blocks until the server prints its first line, with stderr merged in; that line is taken
		// as the sign that it is listening.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds × 50 ms = 10 s.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the step while every request gets this body (an HTTP 500 when null). */
	public static void replying(String body, Callable<?> step) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body; a null body becomes a 500.
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String port = System.getProperty("http.proxyPort");
		// Requests go through the proxy port, so this diverts them here; finally restores it even
		// if the step throws.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			step.call();
		} finally {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
	}
}
