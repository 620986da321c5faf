package com.allavel.common;

/**
 * A failure of the app's own services (page parsing, play-url lookup) carrying a message for the
 * user.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Keep the message readable, since it is meant for display to the user.
	 */
	public AppException(String message) {
		super(message);
	}
}
