/* Stand-in for an Answers event; see AnswersEvent and README.md, "Stand-ins". */
package com.crashlytics.android.answers;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
}
