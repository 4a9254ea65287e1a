/*
 * Extends BaseView without declaring any further methods.
 */
package com.ci123.noctt.presentationmodel.view;

public interface RecordViewAllView extends BaseView{
}
