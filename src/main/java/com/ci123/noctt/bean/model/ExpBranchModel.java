/*
 * Extends BranchModel with an apply_time string parsed by key.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ExpBranchModel extends BranchModel implements Serializable {
    @Key
    public String apply_time;
}
