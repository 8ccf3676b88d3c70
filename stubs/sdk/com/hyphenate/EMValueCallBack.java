// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMValueCallBack): an answer carrying a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
