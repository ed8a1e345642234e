/*
 * Pairs a context with the Resource it was derived from. Both fields are public, final and set
 * once.
 */
package resources;

import android.content.Context;

/** A resource bound to a context, wrapping the resource it was made from. */
public class ContextResource extends Resource {
   public final Context context;
   public final Resource base;

   public ContextResource(Context context, Resource base) {
      this.context = context;
      this.base = base;
   }
}
