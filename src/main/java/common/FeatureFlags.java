/*
 * Keeps flag values in a plain mutable HashMap; a Boolean.FALSE entry and a null value both read
 * as off.
 */
package common;

import java.util.HashMap;
import java.util.Map;

/** Named on/off flags; a flag never set is off. */
public class FeatureFlags {
   public static final String TRIGGER_FAILURE_HANDLING = "trigger_failure_handling";
   public static final String TRIGGER_ERROR_CLASSIFICATION = "trigger_error_classification";

   public final Map<String, Boolean> values = new HashMap<>();

   // No per-app values are kept: every app id, null included, reads the same flag.
   public boolean isEnabled(String appId, String flag) {
      // For example, values {trigger_failure_handling=true} makes isEnabled(anyId,
      // TRIGGER_FAILURE_HANDLING) true and every other flag false.
      return Boolean.TRUE.equals(this.values.get(flag));
   }
}
