/*
 * Caches the display's rotation at construction and refreshes it only when applyRotation is
 * called, so currentRotation may lag behind the display until then. pendingRotation is an
 * AtomicReference, so a value can be posted from another thread without locking.
 */
package usecase;

import android.view.Display;
import java.util.concurrent.atomic.AtomicReference;

// Follows a display's rotation: a change is first posted to pendingRotation, then applied.
public class RotationTracker {
   public final AtomicReference<Integer> pendingRotation = new AtomicReference<>();
   private final Display display;
   private int rotation;

   public RotationTracker(Display display) {
      this.display = display;
      this.rotation = display.getRotation();
   }

   public int currentRotation() {
      return rotation;
   }

   // Takes the display's rotation as the current one.
   public void applyRotation() {
      rotation = display.getRotation();
   }
}
