/*
 * Holds one shared constant, created once when the interface is initialized.
 */
package events;

import android.support.v4.media.session.e_2;

public interface EventMarker {
   // The event a listener gets first.
   e_2 INITIAL_EVENT = new e_2();
}
