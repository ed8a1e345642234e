// Stands in for CameraX's ExtraCroppingQuirk: some Samsung devices crop camera output more than asked.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;
import java.util.Arrays;
import java.util.Locale;

public class ExtraCroppingQuirk {
   // Whether this device has the quirk.
   public static boolean load() {
      return "samsung".equalsIgnoreCase(Build.BRAND)
         && Arrays.asList("SM-T580", "SM-J710MN", "SM-A320FL", "SM-G570M", "SM-G610F", "SM-G610M").contains(Build.MODEL.toUpperCase(Locale.US));
   }
}
