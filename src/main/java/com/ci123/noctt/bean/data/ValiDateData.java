/*
 * Parsed result of a check, with three flag and message string pairs: is_valid with msg_valid,
 * is_exist with msg_exist, and is_right with msg_right.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

/**
 * 验证
 */
public class ValiDateData {
    @Key
    public String is_valid;
    @Key
    public String msg_valid;
    @Key
    public String is_exist;
    @Key
    public String msg_exist;
    @Key
    public String is_right;
    @Key
    public String msg_right;
}
