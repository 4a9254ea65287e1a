/*
 * One reply under a feed record; RecordModel.comment lists these, so it stays Serializable like
 * that record.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class RecordReplyModel extends BaseModel implements Serializable {
    @Key
    public String avatar;
    @Key
    public String content;
    @Key
    public String dated;
    @Key
    public String rel_name;
}
