/*
 * Five strings read by key: city_id, province, city, district and zj_city_id.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class CityInfoData {

	@Key
	public String city_id;

	@Key
	public String province;

	@Key
	public String city;

	@Key
	public String district;

	@Key
	public String zj_city_id;
}
