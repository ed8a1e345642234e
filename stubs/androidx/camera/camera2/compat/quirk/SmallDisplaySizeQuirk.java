// Stands in for CameraX's SmallDisplaySizeQuirk: some devices report a display smaller than the real one.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;
import java.util.Arrays;
import java.util.Locale;

public class SmallDisplaySizeQuirk {
   // Whether this device has the quirk.
   public static boolean load() {
      return Arrays.asList("REDMI NOTE 7", "REDMI NOTE 8", "SM-A207M", "SM-A127F", "MOTO E5 PLAY")
         .contains(Build.MODEL.toUpperCase(Locale.US));
   }
}
