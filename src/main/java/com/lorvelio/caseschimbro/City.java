/*
 * Shows a titled screen: onCreate sets the screen layout, gives the title view the archivo font
 * and fills it from title(), the one hook that Item and Adauga override.
 */
package com.lorvelio.caseschimbro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The county that County hands over with judname, judslug, judid, catslug and catname; judname is
 * the title. Item and Adauga show their own title on this same screen.
 */
public class City extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen);
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		TextView pagetitle = (TextView) findViewById(R.id.txtV);
		pagetitle.setTypeface(fontd);
		pagetitle.setText(title());
	}

	/**
	 * With no judname extra this returns null, and the TextView then shows empty text.
	 */
	protected String title() {
		return getIntent().getStringExtra("judname");
	}
}
