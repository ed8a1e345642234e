/*
 * Adds one mutable behavior field to the platform layout params. Each constructor only forwards to
 * its ViewGroup.LayoutParams counterpart and leaves behavior null until it is set.
 */
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import insets.InsetsListener;

// A child's layout params with the behavior that handles it (null: none).
public class ChildLayoutParams extends ViewGroup.LayoutParams {
   public InsetsListener behavior;

   public ChildLayoutParams(int width, int height) {
      super(width, height);
   }

   public ChildLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public ChildLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
