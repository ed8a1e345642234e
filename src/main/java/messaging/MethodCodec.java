/*
 * The two-argument encodeError is the short form; MethodCodecs fills in the code "error" for it.
 */
package messaging;

import java.nio.ByteBuffer;

/** Encodes a method channel's calls and answers: the binary codec or the JSON one. */
public interface MethodCodec {
   EncodedMessage decodeMethodCall(ByteBuffer message);

   ByteBuffer encodeSuccess(Object result);

   ByteBuffer encodeError(String message, Object details);

   ByteBuffer encodeError(String code, String message, Object details);
}
