/*
 * Parsed score plus four sub-scores, score_wh, score_xz, score_sx and score_zp, each kept as a
 * string.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

//宝宝测名分数
public class NameResultScoreModel implements Serializable {
    @Key
    public String score;
    @Key
    public String score_wh;
    @Key
    public String score_xz;
    @Key
    public String score_sx;
    @Key
    public String score_zp;
}
