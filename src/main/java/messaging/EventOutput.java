/*
 * EventQueue buffers these calls; EventStreamChannel's sink encodes and sends them.
 */
package messaging;

// Where a stream's events go.
public interface EventOutput {
   void success(Object event);

   void error(String code, String message, Object details);

   void endOfStream();
}
