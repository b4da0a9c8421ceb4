// Stand-in for Play Core's ReviewInfo: the token for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
