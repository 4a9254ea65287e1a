/*
 * Background RoboSpice service, based on Jackson and the Google HTTP client, that runs requests on
 * four threads.
 */
package com.ci123.noctt.service;

import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;

public class MySpiceService extends Jackson2GoogleHttpClientSpiceService{
	@Override
	public int getThreadCount(){
		return 4;
	}
}
