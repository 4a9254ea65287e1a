/*
 * Fixes this request's response type to plain String through the base constructor.
 */
package com.ci123.noctt.request;

public class StringRequest extends BaseSpiceRequest<String> {
	
	public StringRequest() {
		super(String.class);
	}

	
}
