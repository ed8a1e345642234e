package layout;

import android.view.ViewGroup;

// A child's layout params with the behavior that handles it (null: none).
public class ChildLayoutParams extends ViewGroup.LayoutParams {
   public Object behavior;

   public ChildLayoutParams(int width, int height) {
      super(width, height);
   }
}
