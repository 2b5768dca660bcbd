/*
 * Fetches one page feed from site_url plus slug(), then fills the page layout from its first item
 * when AQuery calls back renderXml. onCreate sets the font and starts the request, with the
 * progress view shown meanwhile. renderXml either shows ptxt and a toast when no XML came, or
 * copies name, desc, image and the three link texts into a PageModel and from there into the
 * views. Contact changes only slug(), so it runs this same path.
 */
package com.lorvelio.caseschimbro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

/**
 * The "Despre noi" page: the first item of the site's despre feed, read into a PageModel and shown
 * as title, picture, text and links. Contact is the same page from its own feed.
 */
public class About extends Activity {
	/**
	 * Kept after onCreate because renderXml, called later on the main thread, fills the views
	 * through it.
	 */
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		((TextView) findViewById(R.id.txtV)).setTypeface(fontd);

		String url = getResources().getString(R.string.site_url);
		aq = new AQuery(this);
		// expire -1: the page is always fetched from the site, never taken from AQuery's cache.
		aq.progress(R.id.progress).ajax(url + slug() + "?key=YOUR_API_KEY", XmlDom.class, -1, this, "renderXml");
	}

	/**
	 * The feed's name under site_url: County's slug for this page.
	 */
	protected String slug() {
		return "despre";
	}

	// Invoked by AQuery by name as the ajax callback
	public void renderXml(String url, XmlDom xml, AjaxStatus status) {
		// A failed request, such as a 404 as AboutTest shows, arrives as null xml: the views keep
		// their empty text and only ptxt appears.
		if (xml == null) {
			Toast.makeText(getBaseContext(), "Atentie!Conexiunea la internet e intrerupta.", Toast.LENGTH_LONG).show();
			findViewById(R.id.ptxt).setVisibility(View.VISIBLE);
			return;
		}
		// Only the first item is read; any further items of the feed are ignored.
		XmlDom entry = xml.tag("item");
		PageModel page = new PageModel();
		page.setName(entry.text("name"));
		page.setDesc(entry.text("desc"));
		page.setimage(entry.text("image"));
		page.setfacebook(entry.text("facebook"));
		page.settwitter(entry.text("twitter"));
		page.setgoogle(entry.text("google"));

		aq.id(R.id.txtV).text(page.getName());
		aq.id(R.id.desc).text(page.desc);
		// AQuery loads the picture from this URL after renderXml returns, so the image view fills
		// later than the texts.
		aq.id(R.id.image).image(page.image);
		aq.id(R.id.facebook).text(page.facebook);
		aq.id(R.id.twitter).text(page.twitter);
		aq.id(R.id.google).text(page.google);
	}
}
