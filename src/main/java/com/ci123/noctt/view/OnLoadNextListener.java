/*
 * Declares a callback with one method that takes no arguments and returns nothing.
 */
package com.ci123.noctt.view;

public interface OnLoadNextListener {

	void onLoadNext();

}
