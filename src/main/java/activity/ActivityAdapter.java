/*
 * Maps an activity to an ActivityState value that describes its display.
 */
package activity;

import android.app.Activity;
import display.ActivityState;

/** Tells the display state of an activity. */
public interface ActivityAdapter {
   ActivityState forActivity(Activity activity);
}
