/*
 * Robolectric tests of Recomanded's list against a Feed. Each row must show its place's name and
 * load its picture from the URL in the feed, fall back when the picture is missing and hide the
 * icon when the picture is "0". A tap must start Item for a result with the row's three slugs.
 */
package com.lorvelio.caseschimbro;

import static com.lorvelio.caseschimbro.Feed.item;
import static com.lorvelio.caseschimbro.Feed.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class RecomandedTest {

	/**
	 * Only name and picture vary; the slugs are fixed so that the tap test can check them.
	 */
	static String place(String name, String picture) {
		return item("name", name, "slug", "s", "categoryslug", "case-de-schimb", "countyslug", "cluj",
				"cityslug", "cluj-napoca", "picture", picture);
	}

	/** The width of the picture an icon shows (the one AQuery fades in, when it does), 0 for none. */
	static int shownWidth(ImageView icon) {
		// With a fade the view holds a LayerDrawable whose layer 1 is the new picture; without one
		// it holds the bitmap itself.
		Drawable shown = icon.getDrawable();
		if (shown instanceof LayerDrawable) shown = ((LayerDrawable) shown).getDrawable(1);
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
	}

	@Test
	public void rowsShowNamesAndPictures() throws Exception {
		// Three places cover the three picture cases: served (unirii.png, 64 wide), not served
		// (lipsa.png gets a 404) and none ("0").
		try (Feed feed = new Feed("recomandari", items(place("Casa Unirii", "http://localhost:8642/unirii.png"),
				place("Casa Lipsa", "http://localhost:8642/lipsa.png"), place("Casa Fara", "0")),
				"unirii.png", Feed.png(64, 32))) {
			Recomanded recomanded = Robolectric.buildActivity(Recomanded.class).setup().get();
			Feed.await(recomanded);
			assertEquals("/recomandari?key=YOUR_API_KEY", feed.asked.get(0));
			ListView list = recomanded.findViewById(R.id.catlist);
			String[] names = {"Casa Unirii", "Casa Lipsa", "Casa Fara"};
			ImageView[] icons = new ImageView[names.length];
			for (int i = 0; i < names.length; i++) {
				// The icons are kept because the pictures arrive later, into these same views.
				View row = list.getAdapter().getView(i, null, list);
				assertEquals(names[i], ((TextView) row.findViewById(R.id.catname)).getText().toString());
				icons[i] = row.findViewById(R.id.icon);
			}
			// The picture, then nop (48 wide) where the picture fails.
			Feed.await(() -> shownWidth(icons[0]) == 64 && feed.asked.contains("/lipsa.png") && shownWidth(icons[1]) == 48);
			// The "0" row's icon is hidden rather than left empty.
			assertEquals(View.GONE, icons[2].getVisibility());
		}
	}

	@Test
	public void tapOnRowOpensItemWithItsSlugs() throws Exception {
		try (Feed feed = new Feed("recomandari", items(place("Casa Unirii", "0")))) {
			Recomanded recomanded = Robolectric.buildActivity(Recomanded.class).setup().get();
			Feed.await(recomanded);
			ListView list = recomanded.findViewById(R.id.catlist);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			// Recomanded starts Item for a result, so the for-result queue holds it, with request
			// code 4 where the menu uses 2.
			IntentForResult item = shadowOf(recomanded).getNextStartedActivityForResult();
			assertEquals(Item.class.getName(), item.intent.getComponent().getClassName());
			assertEquals(4, item.requestCode);
			assertEquals("case-de-schimb", item.intent.getStringExtra("categoryslug"));
			assertEquals("cluj", item.intent.getStringExtra("countyslug"));
			assertEquals("cluj-napoca", item.intent.getStringExtra("cityslug"));
			// Item's title joins the same three extras in category, county, city order.
			assertEquals("case-de-schimb / cluj / cluj-napoca",
					CountyTest.title(Robolectric.buildActivity(Item.class, item.intent).setup().get()));
		}
	}
}
