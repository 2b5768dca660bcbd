/*
 * Reuses City's screen but takes its title from the add_item string instead of the intent.
 */
package com.lorvelio.caseschimbro;

/**
 * The screen for adding a place, titled with add_item.
 */
public class Adauga extends City {

	@Override
	protected String title() {
		return getResources().getString(R.string.add_item);
	}
}
