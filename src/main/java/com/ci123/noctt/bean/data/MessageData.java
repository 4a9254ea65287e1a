/*
 * Holds a MessageModel list under mess with page and more strings, each filled by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.MessageModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class MessageData {

	@Key
	public ArrayList<MessageModel> mess;

	@Key
	public String page;

	@Key
	public String more;
}
