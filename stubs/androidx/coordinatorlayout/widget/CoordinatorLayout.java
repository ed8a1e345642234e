// Stands in for AndroidX's CoordinatorLayout, with the two fields the insets listener writes made public.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;
import insets.WindowInsetsData;

public class CoordinatorLayout extends ViewGroup {
   public WindowInsetsData mLastInsets;
   public boolean mDrawStatusBarBackground;

   public CoordinatorLayout(Context context) {
      super(context);
   }

   // Children keep the places they have.
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
   }
}
