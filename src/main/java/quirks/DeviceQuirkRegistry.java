/*
 * Answers whether this device has a given camera quirk by testing each known quirk's load check
 * and matching the requested type against the quirks that pass.
 */
package quirks;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import java.util.ArrayList;
import java.util.List;

// The camera quirks this device has.
public final class DeviceQuirkRegistry {
   private DeviceQuirkRegistry() {
   }

   // The quirk of that type if the device has it, else null.
   public static <T> T get(Class<T> type) {
      // The list is rebuilt on every call, so each load check runs again and every call returns a
      // new quirk instance.
      List<Object> quirks = new ArrayList<>();
      if (ExtraCroppingQuirk.load()) {
         quirks.add(new ExtraCroppingQuirk());
      }
      if (SmallDisplaySizeQuirk.load()) {
         quirks.add(new SmallDisplaySizeQuirk());
      }
      // The first quirk assignable to type wins, and ExtraCroppingQuirk is always tested before
      // SmallDisplaySizeQuirk.
      for (Object quirk : quirks) {
         if (type.isInstance(quirk)) {
            return type.cast(quirk);
         }
      }
      return null;
   }
}
