/*
 * Stand-in for SwipeBackHelper (com.jude.swipbackhelper), which no registry here serves. The
 * edge-swipe gesture that closes a page is not reproduced: the lifecycle calls have nothing to set
 * up, and finish closes the page as the gesture would.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void finish(Activity activity) {
        activity.finish();
    }
}
