/*
 * Plain holder for one recommended item: its display name and slug, a picture URL (or "0" when
 * there is none), and the category, county and city slugs that Item is opened with.
 */
package com.lorvelio.caseschimbro;

public class RecomandedModel {
	
	public String name;
	public String slug;
	public String picture;
	public String categoryslug;
	public String countyslug;
	public String cityslug;
	
	public RecomandedModel(){
		
	}
	
	/**
	 * Parameter order puts picture last, after the three slugs, which differs from the field
	 * order. All are Strings, so callers must follow this order exactly.
	 */
	public RecomandedModel(String name, String slug, String categoryslug, String countyslug, String cityslug, String picture){
		this.name = name;
		this.slug = slug;
		this.categoryslug = categoryslug;
		this.countyslug = countyslug;
		this.cityslug = cityslug;
		this.picture = picture;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSlug() {
		return slug;
	}
	public void setSlug(String slug) {
		this.slug = slug;
	}
	public String getCategorySlug() {
		return categoryslug;
	}
	public void setCategorySlug(String categoryslug) {
		this.categoryslug = categoryslug;
	}	

	public String getCountySlug() {
		return countyslug;
	}
	public void setCountySlug(String countyslug) {
		this.countyslug = countyslug;
	}	
	
	public String getCitySlug() {
		return cityslug;
	}
	public void setCitySlug(String cityslug) {
		this.cityslug = cityslug;
	}

	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}	
}
