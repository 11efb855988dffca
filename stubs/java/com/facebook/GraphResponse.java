/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the account that the
 * system properties fb.id, fb.name and fb.email name signs in. See README.md, "Stand-ins".
 */
package com.facebook;

public class GraphResponse {
}
