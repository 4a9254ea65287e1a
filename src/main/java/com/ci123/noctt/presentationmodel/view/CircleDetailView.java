/*
 * Callbacks for a detail screen: receiving detail and extra-reply results, error completion,
 * setting a name, and creating and later removing a reply model.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.CircleDetailBean;
import com.ci123.noctt.bean.model.CirCleReplyModel;

public interface CircleDetailView extends BaseView{
    void doGetDetailBack(CircleDetailBean model);

    void onErrorFinish();

    void doGetMoreRepliesBack(CircleDetailBean model);

    CirCleReplyModel doFakeReply();

    void doRemoveFakeReply(CirCleReplyModel reply);

    void setName(String model);
}
