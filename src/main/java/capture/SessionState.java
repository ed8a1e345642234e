/*
 * The stages of a session's lifecycle, declared in order from pending to created.
 */
package capture;

public enum SessionState {
   PENDING,
   CREATING,
   CREATED
}
