/*
 * A checked exception that keeps the Status as a public field and uses its string form as the
 * message.
 */
package errors;

import com.google.android.gms.common.api.Status;

/** A failure carrying the Play services status that caused it. */
public class StatusException extends Exception {
   public final Status status;

   public StatusException(Status status) {
      super(status.toString());
      this.status = status;
   }
}
