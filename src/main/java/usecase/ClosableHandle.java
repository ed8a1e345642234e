/*
 * close only sets the public flag. Calling it again leaves the flag true.
 */
package usecase;

// A handle on a resource that is released by closing it.
public class ClosableHandle {
   public boolean closed;

   public void close() {
      closed = true;
   }
}
