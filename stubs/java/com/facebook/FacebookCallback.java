/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the account that the
 * system properties fb.id, fb.name and fb.email name signs in. See README.md, "Stand-ins".
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
