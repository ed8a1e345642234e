/*
 * A value wrapper over platform WindowInsets; equals and hashCode both defer to the wrapped
 * object, so the two stay consistent, for example as map keys.
 */
package insets;

import android.view.WindowInsets;

// Window insets as a value: equal when the platform insets they wrap are equal.
public class WindowInsetsData {
   public final WindowInsets impl;

   public WindowInsetsData(WindowInsets impl) {
      this.impl = impl;
   }

   public int topInset() {
      return impl.getSystemWindowInsetTop();
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof WindowInsetsData && impl.equals(((WindowInsetsData) o).impl);
   }

   @Override
   public int hashCode() {
      return impl.hashCode();
   }
}
