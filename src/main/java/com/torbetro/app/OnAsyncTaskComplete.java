/*
 * Callback through which a finished background request hands back its response text.
 */
package com.torbetro.app;

public interface OnAsyncTaskComplete {
	public void asyncResponse(String output);
}
