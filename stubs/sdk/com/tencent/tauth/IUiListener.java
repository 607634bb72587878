// Stand-in for QQ's (com.tencent.tauth) answer listener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
