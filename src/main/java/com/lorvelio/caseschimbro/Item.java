/*
 * Titles City's screen with three intent extras joined by " / "; a missing extra shows as null, as
 * in "null / cluj / cluj-napoca".
 */
package com.lorvelio.caseschimbro;

/**
 * A recommended place, handed over by Recomanded as its categoryslug, countyslug and cityslug.
 */
public class Item extends City {

	@Override
	protected String title() {
		return getIntent().getStringExtra("categoryslug") + " / " + getIntent().getStringExtra("countyslug")
				+ " / " + getIntent().getStringExtra("cityslug");
	}
}
