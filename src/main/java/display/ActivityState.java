/*
 * An immutable holder for an activity window's bounds, although the Rect itself stays mutable.
 */
package display;

import android.graphics.Rect;

/** An activity's display state: the bounds of its window. */
public class ActivityState {
   public final Rect bounds;

   public ActivityState(Rect bounds) {
      this.bounds = bounds;
   }
}
