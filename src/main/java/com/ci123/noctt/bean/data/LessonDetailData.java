/*
 * Pairs a LessonDetailModel under course with a single CommentModel under comment, both read by
 * key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.CommentModel;
import com.ci123.noctt.bean.model.LessonDetailModel;
import com.google.api.client.util.Key;

public class LessonDetailData {

	@Key
	public LessonDetailModel course;

	@Key
	public CommentModel comment;
}
