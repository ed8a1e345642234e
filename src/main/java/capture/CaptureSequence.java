/*
 * Holds a single public, mutable active flag that is given at construction.
 */
package capture;

// A run of capture requests; active while its captures are in flight.
public class CaptureSequence {
   public boolean active;

   public CaptureSequence(boolean active) {
      this.active = active;
   }
}
