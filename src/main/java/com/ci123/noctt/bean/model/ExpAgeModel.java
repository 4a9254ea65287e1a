/*
 * Parsed age label with its age_num value, both kept as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class ExpAgeModel {
    @Key
    public String age;
    @Key
    public String age_num;

}
