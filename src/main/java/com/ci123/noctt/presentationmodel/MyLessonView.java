/*
 * View contract given to MyLessonPM, which calls its doBack; it adds nothing to BaseView.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.presentationmodel.view.BaseView;

public interface MyLessonView extends BaseView {
}
