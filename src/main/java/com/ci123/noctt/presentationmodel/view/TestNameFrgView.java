/*
 * Empty interface that declares no methods and extends nothing.
 */
package com.ci123.noctt.presentationmodel.view;

public interface TestNameFrgView {
}
