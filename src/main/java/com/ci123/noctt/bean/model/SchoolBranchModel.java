/*
 * Extends BranchModel with one more parsed key, branch_num.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class SchoolBranchModel extends BranchModel {
    @Key
    public String branch_num;
}
