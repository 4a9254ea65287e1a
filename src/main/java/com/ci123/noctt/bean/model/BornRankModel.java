/*
 * Parsed ranking row; rank arrives as a string, not a number.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class BornRankModel {
    @Key
    public String nickname;
    @Key
    public String bstate;
    @Key
    public String avatar;
    @Key
    public String rank;
}
