/*
 * Gives each test a local HTTP server on port 8642 that serves fixed bodies by path and records
 * every request URI with its query, plus helpers that build the XML items and PNGs the app reads.
 * Tests open it in try-with-resources, start an activity, then call await so that AQuery's results
 * posted to the main looper are delivered before they assert. close frees the port for the next
 * test.
 */
package com.lorvelio.caseschimbro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.androidquery.util.AQUtility;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The site's feed for one test: answers each path on site_url's port with its body (404 for any
 * other), keeps what it was asked, and waits for what AQuery posts back to the main looper.
 */
final class Feed implements AutoCloseable {
	/**
	 * The server's handler thread adds to this list while the test thread reads it, hence
	 * copy-on-write; entries keep the query, as in "/judete?key=...".
	 */
	final List<String> asked = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	/** Pairs of path and body: "judete", "<items>...</items>", "p.png", png(4, 2). */
	Feed(Object... pathsAndBodies) throws IOException {
		// A fresh install: AQuery keeps its cache folder, with the feeds it cached, in a static field.
		AQUtility.setCacheDir(null);
		Map<String, byte[]> bodies = new HashMap<String, byte[]>();
		// Paths and bodies come in pairs, and an odd count throws on the missing body; byte arrays
		// are sent as they are, anything else as its toString in UTF-8.
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			Object body = pathsAndBodies[i + 1];
			bodies.put("/" + pathsAndBodies[i], body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8));
		}
		// Only one Feed can be open at a time: a second bind to 8642 fails until close stops this
		// one.
		server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			// Matched by path alone, so the query AQuery appends does not matter; an unknown path
			// gets a 404 with no body (length -1).
			byte[] body = bodies.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** An item of the feed from pairs of tag and text. */
	static String item(String... tagsAndTexts) {
		// Tags and texts go in as given, unescaped, so texts must hold no markup characters;
		// item("id", "1") gives <item><id>1</id></item>.
		StringBuilder item = new StringBuilder("<item>");
		for (int i = 0; i < tagsAndTexts.length; i += 2) {
			item.append('<').append(tagsAndTexts[i]).append('>').append(tagsAndTexts[i + 1])
					.append("</").append(tagsAndTexts[i]).append('>');
		}
		return item.append("</item>").toString();
	}

	static String items(String... items) {
		return "<items>" + String.join("", items) + "</items>";
	}

	static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black image of the given size; tests compare only its width with the width of the
		// bitmap shown.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms make the ten-second limit; done is checked before each round, so a
		// condition already true costs no wait, and the final assert fails the test if it never
		// held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the screen's feed: AQuery hides the progress bar as it answers. */
	static void await(Activity screen) throws InterruptedException {
		// This also ends on a failed request, which is how the ptxt tests wait.
		await(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	@Override
	public void close() {
		// Delay 0 stops at once, without waiting for open exchanges.
		server.stop(0);
	}
}
