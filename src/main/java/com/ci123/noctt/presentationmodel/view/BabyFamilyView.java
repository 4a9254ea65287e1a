/*
 * Screen contract that adds a callback receiving a loaded BabyFamilyBean result.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.BabyFamilyBean;

public interface BabyFamilyView extends BaseView{
    void doGetFamilyBack(BabyFamilyBean model);
}
