/*
 * Unlike the tests, opens no Feed, so County's request reaches whatever server already listens on
 * site_url's port; with none, the failure path prints ptxt. The window is drawn by hand: its decor
 * view is measured and laid out at the display's size, then drawn into a bitmap that is written as
 * a PNG.
 */
package com.lorvelio.caseschimbro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its Android, as the launcher opens County: prints each entry
 * of the grid (icon text and name), or ptxt when the feed failed, and saves the screen to
 * target/county.png. Not a test: `mvn -B -q test -Dtest=Start` runs it, with the site's feed (the
 * stand-in of stubs/) serving on site_url.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * A test only so that JUnit and Robolectric can start it; it asserts nothing beyond
	 * Feed.await's ten-second limit.
	 */
	@Test
	public void start() throws Exception {
		County county = Robolectric.buildActivity(County.class).setup().get();
		Feed.await(county);
		GridView grid = county.findViewById(R.id.catlist);
		// No adapter means the feed failed, as CountyTest shows, so ptxt's text is printed in
		// place of rows.
		if (grid.getAdapter() == null) {
			System.out.println(((TextView) county.findViewById(R.id.ptxt)).getText());
		} else {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View row = grid.getAdapter().getView(i, null, grid);
				System.out.println(((TextView) row.findViewById(R.id.icon)).getText() + "\t"
						+ ((TextView) row.findViewById(R.id.catname)).getText());
			}
		}
		DisplayMetrics display = county.getResources().getDisplayMetrics();
		View screen = county.getWindow().getDecorView();
		// EXACTLY specs force the full display size, and layout then sets the bounds that draw
		// needs.
		screen.measure(MeasureSpec.makeMeasureSpec(display.widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(display.heightPixels, MeasureSpec.EXACTLY));
		screen.layout(0, 0, display.widthPixels, display.heightPixels);
		Bitmap picture = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/county.png")) {
			// The quality of 100 is ignored for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
