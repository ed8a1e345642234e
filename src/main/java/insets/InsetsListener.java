/*
 * A callback that takes a view and its insets and returns an insets value.
 */
package insets;

import android.view.View;

public interface InsetsListener {
   WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
