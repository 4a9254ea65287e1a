// Stand-in for the QQ (Tencent) SDK: receives the end of a sign-in.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
