package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.AccountModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class AccountData {

	@Key
	private String num;

	@Key
	private ArrayList<AccountModel> userinfos;

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @return the userinfos
	 */
	public ArrayList<AccountModel> getUserinfos() {
		// Returns the list itself, so changes made by the caller alter this object.
		return userinfos;
	}

	/**
	 * @param userinfos
	 *            the userinfos to set
	 */
	public void setUserinfos(ArrayList<AccountModel> userinfos) {
		this.userinfos = userinfos;
	}

}
