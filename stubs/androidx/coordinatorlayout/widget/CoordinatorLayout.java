// Stands in for AndroidX's CoordinatorLayout, with the two fields the insets listener writes made public.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import insets.WindowInsetsData;
import layout.ChildLayoutParams;

/**
 * AndroidX's CoordinatorLayout positions each child in onLayout, through its Behavior when it has
 * one. Here onLayout does nothing.
 */
public class CoordinatorLayout extends ViewGroup {
   public WindowInsetsData mLastInsets;
   public boolean mDrawStatusBarBackground;

   public CoordinatorLayout(Context context) {
      super(context);
   }

   // Every child carries ChildLayoutParams, however it was added.
   @Override
   protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
      return new ChildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   }

   @Override
   protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
      return new ChildLayoutParams(source);
   }

   @Override
   public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
      return new ChildLayoutParams(getContext(), attrs);
   }

   @Override
   protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
      return params instanceof ChildLayoutParams;
   }

   // Children keep the places they have.
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
   }
}
