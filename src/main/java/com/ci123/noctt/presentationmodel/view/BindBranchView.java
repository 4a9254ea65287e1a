/*
 * Empty interface that declares no methods and does not extend BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface BindBranchView {
}
