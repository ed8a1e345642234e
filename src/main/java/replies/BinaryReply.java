/*
 * A single-method interface, so a lambda or a method reference can implement it.
 */
package replies;

import java.nio.ByteBuffer;

// The answer path of a binary message; null means no answer (no handler, or not implemented).
public interface BinaryReply {
   void reply(ByteBuffer reply);
}
