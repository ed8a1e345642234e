/*
 * The ArrayList has no locking of its own, so the list object itself serves as the shared lock.
 * Because the field is final, that lock never changes.
 */
package session;

import capture.CaptureSequence;
import java.util.ArrayList;
import java.util.List;

// The capture sequences of a session; lock the list while changing it.
public class CaptureSessionRegistry {
   public final List<CaptureSequence> sequences = new ArrayList<>();
}
