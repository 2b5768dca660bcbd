/*
 * Plain data holder for a page's name, description, image and three social links, with public
 * fields, setters and a getter only for name.
 */
package com.lorvelio.caseschimbro;

public class PageModel {
	
	public String name;
	public String desc;
	public String image;
	public String facebook;
	public String twitter;
	public String google;
	
	public PageModel(){
		
	}	
	
	/**
	 * Arguments map by position to name, desc, image, facebook, twitter and google. All are
	 * Strings, so a swapped order still compiles.
	 */
	public PageModel(String name, String desc, String image, String facebook, String twitter, String google){
		this.name = name;
		this.desc = desc;
		this.image = image;
		this.facebook = facebook;
		this.twitter = twitter;
		this.google = google;
	}	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setfacebook(String facebook) {
		this.facebook = facebook;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}	
	
	public void setimage(String image) {
		this.image = image;
	}	
	
	public void settwitter(String twitter) {
		this.twitter = twitter;
	}
	
	public void setgoogle(String google) {
		this.google = google;
	}
}
