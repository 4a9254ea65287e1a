/*
 * Five strings read by key: name, sex, avatar, babyage and baby_id.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class BabyInfoData {

	@Key
	public String name;

	@Key
	public String sex;

	@Key
	public String avatar;

	@Key
	public String babyage;

	@Key
	public String baby_id;

}
