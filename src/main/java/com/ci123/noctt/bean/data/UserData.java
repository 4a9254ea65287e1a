/*
 * Parsed response pairing a num string with a list of UserModel entries; the class is
 * Serializable.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.UserModel;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class UserData implements Serializable {
	@Key
	public String num;
	@Key
	public ArrayList<UserModel> userinfos;

}
