/*
 * Shows a grid of counties loaded as XML from the site's judete endpoint, followed by four fixed
 * entries for recommendations, about, contact and adding an item. onCreate starts the request
 * through work, and AQuery then calls renderXml with the parsed document. convertAll turns each
 * item element into a CountyModel and fills allItems in the same order. onItemClick reads allItems
 * by grid position and opens City for a county, or a fixed screen for ids 001 to 004. A receiver
 * for action "b" finishes the screen, and the exit menu item broadcasts actions "a" to "i".
 */
package com.lorvelio.caseschimbro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick is empty; grid taps arrive through onItemClick, which onCreate registers on the grid.
 */
public class County extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private AQuery aq;
	private AQuery listAq;
	public TextView pagetitle;
	public BroadcastReceiver receiver;
	/**
	 * convert and the four fixed-entry builders append to this list in the same order that
	 * convertAll builds the adapter's list, so index n here is the entry shown at grid position n.
	 */
	List<CountyModel> allItems = new ArrayList<CountyModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.county);
		getActionBar().setDisplayShowHomeEnabled(false);
		
		GridView catlist = (GridView) findViewById(R.id.catlist);		
		catlist.setOnItemClickListener(this);
		
		Typeface fontd = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		pagetitle = (TextView) findViewById(R.id.txtV);
		String titletop = getIntent().getStringExtra("catname");
		pagetitle.setTypeface(fontd);
		pagetitle.setText(titletop);
		
		
		String url = getResources().getString(R.string.site_url);
		
		aq = new AQuery(this);
		// The title view is hidden, but pagetitle stays in use because getView copies its text
		// colors onto the fixed entries.
		aq.id(R.id.txtV).visibility(View.GONE);
		// site_url is used as a plain prefix, so it must end with whatever separator the judete
		// path needs after it.
		work(url + "judete?key=YOUR_API_KEY");
		
		// Registered here and unregistered in onDestroy; any broadcast with action "b", including
		// the one closeApp sends, finishes this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("b");
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				finish();
			}
		};
		registerReceiver(this.receiver, filter);
	}
	
	/**
	 * Builds the fixed recommendations entry twice. The returned copy goes into the adapter list,
	 * and an equal one made with the three-argument constructor is appended to allItems. despre,
	 * contact and addcabinet follow the same pattern.
	 */
	private CountyModel recomandari() {
		String name = "Recomandari"; 
		String slug = "recomandari";
		String id = "001";
		
		CountyModel entry = new CountyModel();
		
		entry.setId(id);
		entry.setSlug(slug);
		entry.setName(name);
		allItems.add(new CountyModel(name, slug, id));		
		return entry;
	}
	
	private CountyModel contact() {
		String name = "Contact"; 
		String slug = "contact";
		String id = "003";
		
		CountyModel entry = new CountyModel();
		
		entry.setId(id);
		entry.setSlug(slug);
		entry.setName(name);
		allItems.add(new CountyModel(name, slug, id));	
		return entry;
	}
	
	private CountyModel despre() {
		String name = "Despre noi"; 
		String slug = "despre";
		String id = "002";
		
		CountyModel entry = new CountyModel();
		
		entry.setId(id);
		entry.setSlug(slug);
		entry.setName(name);
		allItems.add(new CountyModel(name, slug, id));	
		return entry;
	}
	
	/**
	 * Unlike the other fixed entries, this label comes from the add_item string resource rather
	 * than a literal.
	 */
	private CountyModel addcabinet() {
		String name = getResources().getString(R.string.add_item);
		String slug = "adauga";
		String id = "004";
		
		CountyModel entry = new CountyModel();
		
		entry.setId(id);
		entry.setSlug(slug);
		entry.setName(name);
		allItems.add(new CountyModel(name, slug, id));	
		return entry;
	}
	
	
	/**
	 * expire is a week when a network is connected and 0 when not. AQuery shows the progress view
	 * during the request and then calls renderXml on this activity by name, passing the url, the
	 * parsed XmlDom and the status.
	 */
	public void work(String feed) {
		long expire = 0;
		if (isOnline()) {expire = DateUtils.WEEK_IN_MILLIS;};

		aq.progress(R.id.progress).ajax(feed, XmlDom.class, expire, this, "renderXml");
	}
	
	/**
	 * True only when there is an active network and it reports connected; getActiveNetworkInfo
	 * returns null when no network is active.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
	
	/**
	 * Keeps the document order of the item elements, then appends the fixed entries as 001, 002,
	 * 003, 004 (recomandari, despre, contact, addcabinet). For example, three items give seven
	 * entries, with the fixed ones at positions 3 to 6.
	 */
	private List<CountyModel> convertAll(XmlDom xml){
		List<XmlDom> entries = xml.tags("item");
		List<CountyModel> result = new ArrayList<CountyModel>();
		
		for (XmlDom entry : entries) {
			result.add(convert(entry));
		}
		result.add(recomandari());
		result.add(despre());
		result.add(contact());
		result.add(addcabinet());
		return result;
	}	
	
	/**
	 * Reads the name, slug and id child texts of one item; the returned entry and the copy added
	 * to allItems carry the same three values.
	 */
	private CountyModel convert(XmlDom xml){
		String name = xml.text("name");
		String slug= xml.text("slug");
		String id = xml.text("id");
		
		CountyModel entry = new CountyModel();
		
		entry.setName(name);
		allItems.add(new CountyModel(name, slug, id));
		entry.setId(id);
		entry.setSlug(slug);
		return entry;
	}
	
    /**
     * getIdentifier returns 0 when the app package has no drawable with that name, so the result
     * tells whether a drawable named res exists.
     */
    public boolean checkRes(String res) {
        boolean result = false;
        int test = getBaseContext().getResources().getIdentifier(res, "drawable", getBaseContext().getPackageName());
        if (test != 0){
            result = true;
        } 
        return result;
    }	    
    
	// Invoked by AQuery by name as the ajax callback
	public void renderXml(String url, XmlDom xml, AjaxStatus status) {
		// AQuery passes a null document when the request or the parse fails; the ptxt view is then
		// shown and no adapter is set.
		if (xml == null) {
			Toast.makeText(getBaseContext(), "Atentie!Conexiunea la internet e intrerupta.", Toast.LENGTH_LONG).show();
			findViewById(R.id.ptxt).setVisibility(View.VISIBLE);
			return;
		}
	    List<CountyModel> entries = convertAll(xml);
	    if (entries == null) {
	    	Toast.makeText(getBaseContext(), "Nimic de afisat!", Toast.LENGTH_LONG).show();
	    }
	    // getView recycles this AQuery for each row, so it has to be created before the adapter is
	    // attached below.
	    listAq = new AQuery(this);
		// Both typefaces are loaded once per result here and captured by the adapter, instead of
		// being loaded again for each row.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/archivo.ttf");
		Typeface fonticon = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
		
		ArrayAdapter<CountyModel> aa = new ArrayAdapter<CountyModel> (this, R.layout.rowcounty, entries){

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	           
	                // A row is inflated only when the grid offers no recycled view; a recycled row
	                // keeps its previous colors and text until they are set again below.
	                if(convertView == null) convertView = getLayoutInflater().inflate(R.layout.rowcounty, parent, false);
	                
	                CountyModel entry = getItem(position);
	                AQuery aq = listAq.recycle(convertView);
	                RelativeLayout layoutbg = (RelativeLayout) convertView.findViewById(R.id.layoutbg);
	                layoutbg.setBackgroundResource(R.layout.single);
	                TextView txtv = (TextView) convertView.findViewById(R.id.catname);
	                TextView icon = (TextView) convertView.findViewById(R.id.icon);
	                // Fixed entries get the active icon color and the screen's default text color,
	                // also in a row recycled from a county. County entries get the county text and
	                // icon colors.
	                if(entry.id=="002" || entry.id=="003" || entry.id=="001" || entry.id=="004"){
                		String text_color = getResources().getString(R.color.ico_active_color);
                		icon.setTextColor(Color.parseColor(text_color));	                	
                		txtv.setTextColor(pagetitle.getTextColors());
	                }
	                if(entry.id!="002" && entry.id!="003" && entry.id!="001" && entry.id!="004"){
	                	String text_list = getResources().getString(R.color.judet_txt_color);
	                	String text_list_ic = getResources().getString(R.color.judet_color);
	                	txtv.setTextColor(Color.parseColor(text_list));		
	                	icon.setTextColor(Color.parseColor(text_list_ic));
	                }
	                aq.id(R.id.catname).typeface(font);
	                aq.id(R.id.catname).text(entry.name);
	                // Every entry id, including the fixed ones, needs a string resource named jud_
	                // followed by the id, for example jud_001. Without it, getIdentifier returns 0
	                // and getString throws. The string is shown in the icon font as the row's
	                // glyph.
	                String icond = "jud_" + entry.id;
	                String ic = getResources().getString(getResources().getIdentifier(icond, "string", getApplicationContext().getPackageName()));
		            aq.id(R.id.icon).typeface(fonticon);
	                aq.id(R.id.icon).text(ic);    
	                
	                return convertView;

	        }               
		};	
		// Attaching the adapter makes the grid call getView for the visible positions.
		aq.id(R.id.catlist).adapter(aa);		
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
	    	default:
	    	    break;
	    }
		return false;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Sends nine separate broadcasts with actions "a" through "i". This screen's own receiver
	 * matches "b", and Recomanded's matches "e", so each registered screen finishes on its letter.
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
		
	    // The position indexes allItems rather than the adapter; the two line up because they are
	    // filled in the same order.
	    CountyModel entry = allItems.get(position);
		String judname = entry.name;
		String judslug = entry.slug;
		String judid = entry.id;
		
		// Any id other than the four fixed ones is treated as a county and opened in City. The
		// intent carries the county's name, slug and id, plus the category slug and name from
		// resources.
		if(entry.id!="001" && entry.id!="002" && entry.id!="003" && entry.id!="004"){	
		Intent intent = new Intent(getApplicationContext(),City.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
	    intent.putExtra("judname",judname);
	    intent.putExtra("judslug",judslug);
	    intent.putExtra("judid",judid);
	    intent.putExtra("catslug",getResources().getString(R.string.cat_slug));
	    intent.putExtra("catname",getResources().getString(R.string.cat_name));
  
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}	
		
		// The fixed ids map to screens as 001 to Recomanded, 002 to About, 003 to Contact and 004
		// to Adauga.
		if(entry.id=="001"){	
		Intent intentrect = new Intent(getApplicationContext(),Recomanded.class);
		intentrect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intentrect);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}	
		
		if(entry.id=="002"){	
		Intent intentrecpt = new Intent(getApplicationContext(),About.class);
		intentrecpt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intentrecpt);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}	
		if(entry.id=="003"){	
		Intent intentrecct = new Intent(getApplicationContext(),Contact.class);
		intentrecct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intentrecct);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}	
		
		if(entry.id=="004"){	
		Intent intentrect = new Intent(getApplicationContext(),Adauga.class);
		intentrect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intentrect);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}	
	}
}
