// Stand-in for the Umeng social SDK: the status a share's listener gets when the share went through.
package com.umeng.socialize.bean;

public class StatusCode {

	public static final int ST_CODE_SUCCESSED = 200;
}
