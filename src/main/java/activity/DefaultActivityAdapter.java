/*
 * Builds the state from the bounds the window manager reports for the activity's current window
 * metrics, read fresh on every call.
 */
package activity;

import android.app.Activity;
import display.ActivityState;

/** Reads the state from the activity's current window metrics. */
public class DefaultActivityAdapter implements ActivityAdapter {
   @Override
   public ActivityState forActivity(Activity activity) {
      return new ActivityState(activity.getWindowManager().getCurrentWindowMetrics().getBounds());
   }
}
