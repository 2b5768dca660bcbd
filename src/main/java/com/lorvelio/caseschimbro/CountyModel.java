/*
 * Holds one grid entry's name, slug and id in public fields, set either through the three-argument
 * constructor or, after the empty one, through the setters.
 */
package com.lorvelio.caseschimbro;

/**
 * One entry of the county grid: a county from the feed, or one of the four fixed entries whose ids
 * are "001" to "004". The icon text is the string resource "jud_" + id.
 */
public class CountyModel {
	
	public String name;
	public String slug;
	public String id;
	
	public CountyModel(){
		
	}
	
	public CountyModel(String name, String slug, String id){
		this.name = name;
		this.slug = slug;
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setSlug(String slug) {
		this.slug = slug;
	}
	public void setId(String id) {
		this.id = id;
	}
}
