/*
 * Extends ExpModel with branch_stage, branch_distance and branch_addr strings; the distance is
 * text, not a number.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ExpListModel extends ExpModel implements Serializable {
    @Key
    public String branch_stage;
    @Key
    public String branch_distance;
    @Key
    public String branch_addr;
}
