/*
 * Parsed rel_id and rel_name entry with avatar, care_num, be_invited and last_care, all as
 * strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class FamilyModel {
    @Key
    public String rel_id;
    @Key
    public String rel_name;
    @Key
    public String avatar;
    @Key
    public String care_num;
    @Key
    public String be_invited;
    @Key
    public String last_care;
}
