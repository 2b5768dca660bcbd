/*
 * Robolectric tests of About and Contact against a Feed: each screen must ask its own feed and
 * show the item's texts, links and picture, and a screen whose feed is missing must show ptxt with
 * an empty title.
 */
package com.lorvelio.caseschimbro;

import static com.lorvelio.caseschimbro.Feed.item;
import static com.lorvelio.caseschimbro.Feed.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * A one-item page feed whose texts all carry name, so the two screens' views can be told
	 * apart; the image points at page.png on Feed's port.
	 */
	static String page(String name) {
		return items(item("name", name, "desc", "Text " + name, "image", "http://localhost:8642/page.png",
				"facebook", "http://facebook.example/" + name, "twitter", "http://twitter.example/" + name,
				"google", "http://google.example/" + name));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutAndContactShowTheirPage() throws Exception {
		try (Feed feed = new Feed("despre", page("Despre"), "contact", page("Contact"), "page.png", Feed.png(64, 32))) {
			for (Class<? extends Activity> screen : new Class[] {About.class, Contact.class}) {
				Activity page = Robolectric.buildActivity(screen).setup().get();
				Feed.await(page);
				String name = screen == About.class ? "Despre" : "Contact";
				// Only contains is checked, since the list also holds the picture request and, on
				// the Contact round, About's requests.
				assertTrue(feed.asked.contains("/" + name.toLowerCase() + "?key=YOUR_API_KEY"));
				assertEquals(name, text(page, R.id.txtV));
				assertEquals("Text " + name, text(page, R.id.desc));
				assertEquals("http://facebook.example/" + name, text(page, R.id.facebook));
				assertEquals("http://twitter.example/" + name, text(page, R.id.twitter));
				assertEquals("http://google.example/" + name, text(page, R.id.google));
				// getUrls counts the link spans on the view, so the google text must have become
				// exactly one link.
				assertEquals(1, ((TextView) page.findViewById(R.id.google)).getUrls().length);
				ImageView image = page.findViewById(R.id.image);
				// The picture loads after the feed answers, so the test waits again; width 64
				// matches the served Feed.png(64, 32).
				Feed.await(() -> image.getDrawable() instanceof BitmapDrawable);
				assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
			}
		}
	}

	@Test
	public void failedPageShowsPtxt() throws Exception {
		// A Feed with no paths answers 404 to everything, so the contact request fails.
		try (Feed feed = new Feed()) {
			Activity contact = Robolectric.buildActivity(Contact.class).setup().get();
			Feed.await(contact);
			assertEquals(View.VISIBLE, contact.findViewById(R.id.ptxt).getVisibility());
			// The title stays empty because renderXml returns before filling any view.
			assertTrue(text(contact, R.id.txtV).isEmpty());
		}
	}
}
