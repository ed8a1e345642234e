/*
 * Implements ResourceSource by returning a new, empty Resource on every create call. The
 * constructor stores nothing.
 */
package resources;

/** The default source: each call creates a fresh plain resource. */
public class DefaultResourceSource implements ResourceSource {
   // kind 0 is the only one this source has
   public DefaultResourceSource(int kind) {
   }

   @Override
   public Resource create() {
      return new Resource();
   }
}
