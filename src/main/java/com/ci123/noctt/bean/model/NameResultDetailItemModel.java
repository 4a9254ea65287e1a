/*
 * One parsed title and content pair, the element type of the lists in NameResultDetailModel.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

//  宝宝测名结果详细
public class NameResultDetailItemModel implements Serializable {
    @Key
    public String title;
    @Key
    public String content;
}
