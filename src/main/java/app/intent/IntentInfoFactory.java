package app.intent;

import android.app.Activity;

/**
 * Describes an activity by its launch intent. The index tells activity instances apart; the label
 * is the activity's class name.
 */
public class IntentInfoFactory {

    public IntentInfo create(Activity activity) {
        return new IntentInfo(System.identityHashCode(activity), activity.getClass().getName(), activity.getIntent());
    }
}
