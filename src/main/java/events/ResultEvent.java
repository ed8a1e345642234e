/*
 * An immutable event with a single boolean, fixed at construction.
 */
package events;

import android.support.v4.media.session.e_2;

/** An event reporting whether an attempt succeeded. */
public class ResultEvent extends e_2 {
   public final boolean result;

   public ResultEvent(boolean result) {
      this.result = result;
   }
}
