/*
 * Runs About's fetch and display against the contact feed by changing only slug().
 */
package com.lorvelio.caseschimbro;

/**
 * The Contact page: About's page, filled from the site's contact feed.
 */
public class Contact extends About {

	@Override
	protected String slug() {
		return "contact";
	}
}
