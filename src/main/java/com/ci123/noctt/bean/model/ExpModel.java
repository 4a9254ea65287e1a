/*
 * Shared base for ExpDetailModel, ExpListModel and MyExpModel, holding ids, title, desc, branch
 * fields, price and price_try, all parsed as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ExpModel implements Serializable {
    @Key
    public String try_id;
    @Key
    public String title;
    @Key
    public String price;
    @Key
    public String desc;
    @Key
    public String branch_title;
    @Key
    public String branch_logo;
    @Key
    public String branch_pic;
    @Key
    public String price_try;
    @Key
    public String branch_id;
}
