// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): the answer to a login.
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
