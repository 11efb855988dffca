/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the account that the
 * system properties fb.id, fb.name and fb.email name signs in. See README.md, "Stand-ins".
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
