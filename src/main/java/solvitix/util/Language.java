/*
 * Loads the bundle solvitix.util.language once for the default locale; a missing key throws
 * MissingResourceException.
 */
package solvitix.util;

import java.util.ResourceBundle;

/**
 * Texts of the user interface.
 */
public class Language {

	private static final ResourceBundle texts = ResourceBundle.getBundle("solvitix.util.language");

	public static String getText(String key) {
		return texts.getString(key);
	}
}
