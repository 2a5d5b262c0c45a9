// Stand-in for the QQ SDK (com.tencent.tauth), not the vendor's code.
package com.tencent.tauth;

/** Receives the outcome of a QQ login, user-info request or share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
