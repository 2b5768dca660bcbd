/*
 * Robolectric tests of County's grid, its taps and menu, with Recomanded's menu and failure case
 * alongside, each run against a Feed that serves chosen bodies. The grid must list the feed's
 * counties in feed order, then four fixed entries. A tap starts City with the county's extras or
 * one of the fixed screens. Menu items start screens for a result with code 2, and iesire or
 * closeApp finish the activities.
 */
package com.lorvelio.caseschimbro;

import static com.lorvelio.caseschimbro.Feed.item;
import static com.lorvelio.caseschimbro.Feed.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountyTest {

	@Test
	public void gridShowsFeedCountiesThenFixedEntries() throws Exception {
		// Two counties, so rows 0 and 1 come from the feed and rows 2 to 5 are the fixed entries.
		try (Feed feed = new Feed("judete", items(item("name", "Alba", "slug", "alba", "id", "1"),
				item("name", "Cluj", "slug", "cluj", "id", "6")))) {
			County county = Robolectric.buildActivity(County.class).setup().get();
			Feed.await(county);
			assertEquals("/judete?key=YOUR_API_KEY", feed.asked.get(0));
			GridView grid = county.findViewById(R.id.catlist);
			// The feed sends no icon text: "AB" and "CJ" are the string resources for ids 1 and 6,
			// and the fixed entries carry their own.
			String[][] rows = {{"Alba", "AB"}, {"Cluj", "CJ"}, {"Recomandari", "R"}, {"Despre noi", "i"},
					{"Contact", "@"}, {county.getString(R.string.add_item), "+"}};
			assertEquals(rows.length, grid.getAdapter().getCount());
			for (int i = 0; i < rows.length; i++) {
				View row = grid.getAdapter().getView(i, null, grid);
				TextView name = row.findViewById(R.id.catname), icon = row.findViewById(R.id.icon);
				assertEquals(rows[i][0], name.getText().toString());
				assertEquals(rows[i][1], icon.getText().toString());
				// Feed rows and fixed rows differ in icon color; i < 2 picks the two feed rows,
				// and only their name color is checked.
				assertEquals(i < 2 ? 0xFF1565C0 : 0xFFE65100, icon.getCurrentTextColor());
				if (i < 2) assertEquals(0xFF212121, name.getCurrentTextColor());
			}
		}
	}

	@Test
	public void feedDownOrNotXmlShowsPtxtAndNoRows() throws Exception {
		// Only recomandari is served, so County's judete request gets a 404 while Recomanded gets
		// a body that is not XML; both must end the same way.
		try (Feed feed = new Feed("recomandari", "not xml")) {
			County county = Robolectric.buildActivity(County.class).setup().get();
			Feed.await(county);
			Recomanded recomanded = Robolectric.buildActivity(Recomanded.class).setup().get();
			Feed.await(recomanded);
			for (Activity screen : new Activity[] {county, recomanded}) {
				assertEquals(View.VISIBLE, screen.findViewById(R.id.ptxt).getVisibility());
				// No adapter is set at all, rather than an empty one.
				assertNull(((AdapterView<?>) screen.findViewById(R.id.catlist)).getAdapter());
			}
			assertEquals("Atentie!Conexiunea la internet e intrerupta.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void tapOnCountyOpensCity() throws Exception {
		try (Feed feed = new Feed("judete", items(item("name", "Alba", "slug", "alba", "id", "1")))) {
			County county = Robolectric.buildActivity(County.class).setup().get();
			Feed.await(county);
			GridView grid = county.findViewById(R.id.catlist);
			// performItemClick runs the grid's click listener as a tap would; the row passed is a
			// fresh view from getView.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			// County starts City with plain startActivity, not for a result, so this queue holds
			// it.
			Intent city = shadowOf(county).getNextStartedActivity();
			assertEquals(City.class.getName(), city.getComponent().getClassName());
			assertEquals("Alba", city.getStringExtra("judname"));
			assertEquals("alba", city.getStringExtra("judslug"));
			assertEquals("1", city.getStringExtra("judid"));
			assertEquals(county.getString(R.string.cat_slug), city.getStringExtra("catslug"));
			assertEquals(county.getString(R.string.cat_name), city.getStringExtra("catname"));
			// Building City from the same intent checks that judname reaches the title.
			assertEquals("Alba", title(Robolectric.buildActivity(City.class, city).setup().get()));
		}
	}

	@Test
	public void tapOnFixedEntryOpensItsScreen() throws Exception {
		// An empty feed leaves only the four fixed entries, at positions 0 to 3.
		try (Feed feed = new Feed("judete", items())) {
			County county = Robolectric.buildActivity(County.class).setup().get();
			Feed.await(county);
			GridView grid = county.findViewById(R.id.catlist);
			Class<?>[] screens = {Recomanded.class, About.class, Contact.class, Adauga.class};
			assertEquals(screens.length, grid.getAdapter().getCount());
			// Kept after the loop: the last intent is Adauga's and starts Adauga below.
			Intent started = null;
			for (int i = 0; i < screens.length; i++) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				started = shadowOf(county).getNextStartedActivity();
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
			Activity adauga = Robolectric.buildActivity(Adauga.class, started).setup().get();
			// Adauga's title is add_item whatever the intent carries.
			assertEquals(county.getString(R.string.add_item), title(adauga));
		}
	}

	@Test
	public void menuStartsScreensAndIesireFinishes() {
		// No Feed is opened, and the test never waits for one: only the menu is exercised.
		for (Class<? extends Activity> screen : new Class[] {County.class, Recomanded.class}) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// RoboMenu is an in-memory menu that onCreateOptionsMenu fills just as it would fill
			// the real one.
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			int[] items = {R.id.recomandari, R.id.despre, R.id.contact, R.id.adaugac};
			Class<?>[] screens = {Recomanded.class, About.class, Contact.class, Adauga.class};
			for (int i = 0; i < items.length; i++) {
				activity.onOptionsItemSelected(menu.findItem(items[i]));
				IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
				assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
				// Every menu entry starts its screen for a result with request code 2, on both
				// County and Recomanded.
				assertEquals(2, started.requestCode);
			}
			// iesire starts nothing; it only finishes the activity.
			activity.onOptionsItemSelected(menu.findItem(R.id.iesire));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void closeAppFinishesCountyAndRecomanded() throws Exception {
		County county = Robolectric.buildActivity(County.class).setup().get();
		Recomanded recomanded = Robolectric.buildActivity(Recomanded.class).setup().get();
		// closeApp on County must also reach Recomanded; the main looper is run until both are
		// finishing, so the test holds whether they finish at once or after queued work.
		county.closeApp();
		Feed.await(() -> county.isFinishing() && recomanded.isFinishing());
	}

	/**
	 * Text of a screen's title view txtV; RecomandedTest uses it too.
	 */
	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtV)).getText().toString();
	}
}
