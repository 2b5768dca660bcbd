/*
 * Lists recommended items loaded as XML from the site's recomandari endpoint, each row showing a
 * name and an optional picture. onCreate sends the request through work, and AQuery calls
 * renderXml with the parsed document. convertAll maps each item element to a RecomandedModel,
 * while convert appends a matching copy to allItems. Tapping a row reads allItems by position and
 * opens Item with the entry's category, county and city slugs. A receiver for action "e" finishes
 * the screen, and the exit menu item broadcasts actions "a" to "i".
 */
package com.lorvelio.caseschimbro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

public class Recomanded extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private AQuery aq;
	private AQuery listAq;
	public TextView pagetitle;
	public BroadcastReceiver receiver;
	/**
	 * convert appends here in document order, the same order as the adapter's list, so onItemClick
	 * can index it by row position.
	 */
	List<RecomandedModel> allItems = new ArrayList<RecomandedModel>();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recomanded);
		getActionBar().setDisplayShowHomeEnabled(false);
		ListView catlist = (ListView) findViewById(R.id.catlist);		
		catlist.setOnItemClickListener(this);
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		pagetitle = (TextView) findViewById(R.id.txtV);
		// The title gets the font but no text and is not hidden, so it shows whatever the layout
		// gives it.
		pagetitle.setTypeface(fontd);

		String url = getResources().getString(R.string.site_url);		
		aq = new AQuery(this);
		work(url + "recomandari?key=YOUR_API_KEY");
		
		// Registered here and unregistered in onDestroy; a broadcast with action "e", such as the
		// one closeApp sends, finishes this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("e");
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				finish();
			}
		};
		registerReceiver(this.receiver, filter);		
	}
	
	
	public void work(String feed) {
		long expire = 0;
		// When online, the expire value is one minute rather than County's week; offline it is 0.
		if (isOnline()) {expire = DateUtils.MINUTE_IN_MILLIS;};

		aq.progress(R.id.progress).ajax(feed, XmlDom.class, expire, this, "renderXml");
	}
	
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
	
	/**
	 * Adds no fixed entries, so the list is empty when the document has no item elements;
	 * renderXml reports that case with a toast.
	 */
	private List<RecomandedModel> convertAll(XmlDom xml){
		List<XmlDom> entries = xml.tags("item");
		List<RecomandedModel> result = new ArrayList<RecomandedModel>();
		
		for (XmlDom entry : entries) {
			result.add(convert(entry));
		}
		return result;
	}	
	
	/**
	 * Reads six child texts. The copy for allItems passes them in the constructor's order of name,
	 * slug, categoryslug, countyslug, cityslug, picture.
	 */
	private RecomandedModel convert(XmlDom xml){
		String name = xml.text("name");
		String slug= xml.text("slug");
		String categoryslug = xml.text("categoryslug");
		String countyslug = xml.text("countyslug");
		String cityslug = xml.text("cityslug");
		String picture = xml.text("picture");
		
		RecomandedModel entry = new RecomandedModel();
		
		entry.setName(name);
		entry.setSlug(slug);
		entry.setPicture(picture);
		entry.setCountySlug(countyslug);
		entry.setCitySlug(cityslug);
		entry.setCategorySlug(categoryslug);
		allItems.add(new RecomandedModel(name, slug, categoryslug, countyslug, cityslug, picture));
		return entry;
	}	
	// Invoked by AQuery by name as the ajax callback
	public void renderXml(String url, XmlDom xml, AjaxStatus status) {
		// AQuery passes a null document when the request or the parse fails; the ptxt view is then
		// shown and the list is left without an adapter.
		if (xml == null) {
			Toast.makeText(getBaseContext(), "Atentie!Conexiunea la internet e intrerupta.", Toast.LENGTH_LONG).show();
			findViewById(R.id.ptxt).setVisibility(View.VISIBLE);
			return;
		}
	    List<RecomandedModel> entries = convertAll(xml);
	    // An empty result still gets an adapter below, so the list shows no rows after the toast.
	    if (entries.isEmpty()) {
	    	Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
	    }
	    listAq = new AQuery(this);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		ArrayAdapter<RecomandedModel> aa = new ArrayAdapter<RecomandedModel>(this, R.layout.rowrec, entries){
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	           
	                if(convertView == null) convertView = getLayoutInflater().inflate(R.layout.rowrec, parent, false);
	                
	                RecomandedModel entry = getItem(position);
	                AQuery aq = listAq.recycle(convertView);
	                aq.id(R.id.catname).typeface(font);
	                aq.id(R.id.catname).text(entry.name);
	                
	                String tbUrl = entry.picture;
	                // The nop drawable as a bitmap; it serves as the image for delayed rows and as
	                // the preset while a real picture loads.
	                Bitmap placeholder = aq.getCachedImage(R.drawable.nop);
	                
	                // "0" means the item has no picture
	                if(aq.shouldDelay(position, convertView, parent, tbUrl)){
	                	// While shouldDelay is true, a row with a picture shows only the
	                	// placeholder; the picture itself is requested by a later getView call
	                	// that is not delayed.
	                	if(!tbUrl.equals("0")){
	                    aq.id(R.id.icon).image(placeholder).visible();
	                    aq.id(R.id.icon).image(placeholder);
	                	}
	                	else{
	                		// For "0" the icon view is hidden, which also keeps a picture left in
	                		// a recycled row from showing.
	                		aq.id(R.id.icon).image(tbUrl).gone();
	                	}
	                }else{
	                	if(!tbUrl.equals("0")){
	                    // The arguments request memory and file caching, target width 0, nop as
	                    // the fallback, the placeholder as the preset, a fade-in for network loads
	                    // and Float.MAX_VALUE as the ratio, which keeps the picture's own aspect
	                    // ratio.
	                    aq.id(R.id.icon).image(tbUrl, true, true,0,R.drawable.nop,placeholder, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);
	                	}
	                	else{
	                		aq.id(R.id.icon).image(tbUrl).gone();
	                	}
	                }	                
	                
	                return convertView;

	        }               
		};	
         
		aq.id(R.id.catlist).adapter(aa);	        
	}
	@Override
	public void onClick(View v) {
		
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.receiver);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

	
	@Override
	public void onResume(){
		super.onResume();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.recomandari:
    		Intent intentrec = new Intent(getApplicationContext(),Recomanded.class);
    		intentrec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
    		startActivityForResult(intentrec,2);
    		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            break;
        case R.id.despre:
    		Intent intentrecp = new Intent(getApplicationContext(),About.class);
    		intentrecp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
    		startActivityForResult(intentrecp,2);
    		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            break;
        case R.id.contact:
    		Intent intentrecc = new Intent(getApplicationContext(),Contact.class);
    		intentrecc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
    		startActivityForResult(intentrecc,2);
    		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            break;	
        case R.id.adaugac:
    		Intent intentreccr = new Intent(getApplicationContext(),Adauga.class);
    		intentreccr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
    		startActivityForResult(intentreccr,2);
    		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            break;
        case R.id.iesire:
             closeApp();
             finish();
             break;
	    }
		return false;
	}


	/**
	 * Sends actions "a" through "i" one by one; this screen's own receiver matches "e", and
	 * County's matches "b".
	 */
	public void closeApp(){
		Intent a = new Intent("a");
        this.sendBroadcast(a); 
		Intent b = new Intent("b");
        this.sendBroadcast(b);  
		Intent c = new Intent("c");
        this.sendBroadcast(c);  
		Intent d = new Intent("d");
        this.sendBroadcast(d);  
		Intent e = new Intent("e");
        this.sendBroadcast(e);  
		Intent f = new Intent("f");
        this.sendBroadcast(f);  
		Intent g = new Intent("g");
        this.sendBroadcast(g);  
		Intent h = new Intent("h");
        this.sendBroadcast(h);  
		Intent i = new Intent("i");
        this.sendBroadcast(i);          
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long itemId) {
		
	    // The position indexes allItems, which was filled in the same order as the adapter's list.
	    RecomandedModel entry = allItems.get(position);
	    String categoryslug = entry.categoryslug;
	    String countyslug = entry.countyslug;
	    String cityslug = entry.cityslug;
	    
	    
	    	// Item receives only the three slugs, with request code 4; the entry's own name and
	    	// slug are not passed.
	    	Intent intent = new Intent(getApplicationContext(),Item.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
	    	intent.putExtra("categoryslug",categoryslug);
	    	intent.putExtra("countyslug",countyslug);
	    	intent.putExtra("cityslug",cityslug);
	    	startActivityForResult(intent,4);
	    	overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);	
	}	
}
