/*
 * Wraps the userinfos list of UserInfoModel entries, parsed from JSON by key name.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.UserInfoModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class UserInfoData {
    @Key
    public ArrayList<UserInfoModel> userinfos;
}
