/*
 * Stand-in for Answers (an analytics service that cannot be had here): it only logs the events.
 * See README.md, "Stand-ins".
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    private void log(String type, AnswersEvent<?> event) {
        Log.i("Answers", type + " " + event);
    }

    public void logContentView(ContentViewEvent event) {
        log("contentView", event);
    }

    public void logPurchase(PurchaseEvent event) {
        log("purchase", event);
    }

    public void logLogin(LoginEvent event) {
        log("login", event);
    }

    public void logAddToCart(AddToCartEvent event) {
        log("addToCart", event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log("startCheckout", event);
    }
}
