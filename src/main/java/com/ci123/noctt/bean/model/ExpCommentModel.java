/*
 * Parsed comment page holding a num string and a list of CommentModel entries.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ExpCommentModel {
    @Key
    public String num;
    @Key
    public ArrayList<CommentModel> lists;
}
