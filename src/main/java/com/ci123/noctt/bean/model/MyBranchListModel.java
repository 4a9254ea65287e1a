/*
 * Pairs a parsed MyBranchModel under branch with a MyBranchRecModel under rec.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class MyBranchListModel{
    @Key
    public MyBranchModel branch;
    @Key
    public MyBranchRecModel rec;
}
