package insets;

import android.view.View;
import java.util.WeakHashMap;

public final class ViewSupport {
   // Tags kept per view; weak keys let the views go.
   public static final WeakHashMap<View, Object> viewTags = new WeakHashMap<>();

   private ViewSupport() {
   }
}
