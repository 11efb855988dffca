/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the account that the
 * system properties fb.id, fb.name and fb.email name signs in. See README.md, "Stand-ins".
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The stand-in signs in without leaving the app, so no result is ever its own.
                    return false;
                }
            };
        }
    }
}
