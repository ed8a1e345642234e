/*
 * Serializes values to and from byte buffers, for both plain messages and method calls. Encoding
 * builds bytes in a ByteArrayOutputStream through the recursive writeValue; decoding sets the
 * buffer to little-endian and walks it with the recursive readValue. A method call is two
 * consecutive values, the name then the arguments, with no envelope byte, while a result is an
 * envelope byte followed by one or more values. One shared stateless instance serves all callers.
 */
package codecs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import messaging.EncodedMessage;
import messaging.MessageCodec;
import messaging.MethodCodec;

// The engine's standard binary codec. Values are a type byte followed by little-endian data: 0 null,
// 1 true, 2 false, 3 int, 4 long, 6 double, 7 string, 8 bytes, 12 list, 13 map. Strings, bytes, lists and
// maps are size-prefixed: one byte below 254, else 254 and a uint16, else 255 and a uint32. A double's 8
// bytes start at a multiple of 8 from the message start, after zero padding.
// Subclasses add their own types in writeValue and readValue. Envelopes start with 0 (success) or 1 (error).
public class DefaultCodec implements MessageCodec, MethodCodec {
   public static final DefaultCodec INSTANCE = new DefaultCodec();

   @Override
   public ByteBuffer encodeMessage(Object message) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      writeValue(out, message);
      return ByteBuffer.wrap(out.toByteArray());
   }

   @Override
   public Object decodeMessage(ByteBuffer message) {
      // order() changes the caller's buffer in place and reading advances its position, so the
      // same buffer cannot be decoded a second time without rewinding it.
      return message == null ? null : readValue(message.order(ByteOrder.LITTLE_ENDIAN));
   }

   public ByteBuffer encodeMethodCall(EncodedMessage call) {
      // -1 suppresses the envelope byte, so the output is just the method name and then the
      // arguments, in the order decodeMethodCall reads them back.
      return encode(-1, call.method, call.arguments);
   }

   @Override
   public EncodedMessage decodeMethodCall(ByteBuffer message) {
      message.order(ByteOrder.LITTLE_ENDIAN);
      // Java evaluates arguments left to right, so the name is read before the arguments.
      return new EncodedMessage((String) readValue(message), readValue(message));
   }

   @Override
   public ByteBuffer encodeSuccess(Object result) {
      return encode(0, result);
   }

   @Override
   public ByteBuffer encodeError(String message, Object details) {
      // The two-argument form fills in the fixed code "error".
      return encodeError("error", message, details);
   }

   @Override
   public ByteBuffer encodeError(String code, String message, Object details) {
      // Writes the byte 1 followed by code, message and details as three values.
      return encode(1, code, message, details);
   }

   // Success gives [result]; error gives [message, details].
   public List<Object> decodeEnvelope(ByteBuffer envelope) {
      envelope.order(ByteOrder.LITTLE_ENDIAN);
      // Any first byte other than 0 is treated as an error envelope.
      if (envelope.get() == 0) {
         return Arrays.asList(readValue(envelope));
      }
      // Skips the error code, so only message and details reach the caller and the code is lost.
      readValue(envelope);
      return Arrays.asList(readValue(envelope), readValue(envelope));
   }

   private ByteBuffer encode(int envelope, Object... values) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The envelope byte, 0 or 1, is written raw as a single byte before any value.
      if (envelope >= 0) {
         out.write(envelope);
      }
      for (Object value : values) {
         writeValue(out, value);
      }
      return ByteBuffer.wrap(out.toByteArray());
   }

   protected void writeValue(ByteArrayOutputStream out, Object value) {
      if (value == null) {
         out.write(0);
      } else if (value instanceof Boolean) {
         // Booleans carry no data bytes, because the type byte alone gives the value.
         out.write((Boolean) value ? 1 : 2);
      } else if (value instanceof Integer) {
         out.write(3);
         // For example, 5 becomes 03 05 00 00 00.
         put(out, le(4).putInt((Integer) value));
      } else if (value instanceof Long) {
         out.write(4);
         put(out, le(8).putLong((Long) value));
      } else if (value instanceof Double) {
         out.write(6);
         // Padding counts from the start of this output, envelope byte included. After one
         // envelope byte and the type byte the size is 2, so six zero bytes follow and the double
         // starts at offset 8.
         while (out.size() % 8 != 0) {
            out.write(0);
         }
         put(out, le(8).putDouble((Double) value));
      } else if (value instanceof String) {
         out.write(7);
         // The size prefix is the UTF-8 byte length, not the character count, so "é" has size 2.
         writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
      } else if (value instanceof byte[]) {
         out.write(8);
         writeBytes(out, (byte[]) value);
      } else if (value instanceof List) {
         out.write(12);
         // The count comes first, so nested lists and maps need no terminator; items are written
         // recursively in iteration order.
         writeSize(out, ((List<?>) value).size());
         for (Object item : (List<?>) value) {
            writeValue(out, item);
         }
      } else if (value instanceof Map) {
         out.write(13);
         writeSize(out, ((Map<?, ?>) value).size());
         // Entries follow the map's iteration order, and readValue rebuilds a LinkedHashMap, so
         // that order survives a round trip.
         for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            writeValue(out, entry.getKey());
            writeValue(out, entry.getValue());
         }
      } else {
         // Any other type, Float and Short included, fails here instead of being converted.
         throw new IllegalArgumentException("Unsupported value: " + value);
      }
   }

   protected Object readValue(ByteBuffer buffer) {
      // The type byte is signed, so codes above 127 turn negative and reach the default case.
      int type = buffer.get();
      switch (type) {
         case 0:
            return null;
         case 1:
            return true;
         case 2:
            return false;
         case 3:
            return buffer.getInt();
         case 4:
            return buffer.getLong();
         case 6:
            // Rounds the position up to the next multiple of 8: position 2 becomes (2+7)/8*8 = 8,
            // and 8 stays 8. This matches the writer only when position 0 is the start of the
            // message.
            buffer.position((buffer.position() + 7) / 8 * 8);
            return buffer.getDouble();
         case 7:
            return new String(readBytes(buffer), StandardCharsets.UTF_8);
         case 8:
            return readBytes(buffer);
         case 12: {
            int size = readSize(buffer);
            // The size comes from the message, so the initial capacity is whatever the bytes
            // claim.
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
               list.add(readValue(buffer));
            }
            return list;
         }
         case 13: {
            int size = readSize(buffer);
            // map.put reads the key and then the value, because arguments are evaluated left to
            // right; a repeated key keeps the last value.
            Map<Object, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
               map.put(readValue(buffer), readValue(buffer));
            }
            return map;
         }
         default:
            // Unknown codes end here, including 5 and 9 to 11.
            throw new IllegalArgumentException("Message corrupted");
      }
   }

   private static ByteBuffer le(int size) {
      return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
   }

   private static void put(ByteArrayOutputStream out, ByteBuffer bytes) {
      // Writes only the filled part of the array; each le buffer is sized exactly, so that is the
      // whole value.
      out.write(bytes.array(), 0, bytes.position());
   }

   private static void writeSize(ByteArrayOutputStream out, int size) {
      // For example, 300 encodes as 254 followed by 2C 01, 70000 as 255 followed by 70 11 01 00,
      // and 254 itself takes the two-byte form.
      if (size < 254) {
         out.write(size);
      } else if (size <= 0xFFFF) {
         out.write(254);
         put(out, le(2).putShort((short) size));
      } else {
         out.write(255);
         put(out, le(4).putInt(size));
      }
   }

   private static int readSize(ByteBuffer buffer) {
      // Masked to 0..255 so that 254 and 255 are recognised even though the byte is signed.
      int size = buffer.get() & 0xFF;
      if (size == 254) {
         // Masked so that sizes from 32768 to 65535 do not come back negative.
         return buffer.getShort() & 0xFFFF;
      }
      return size == 255 ? buffer.getInt() : size;
   }

   private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
      writeSize(out, bytes.length);
      out.write(bytes, 0, bytes.length);
   }

   private static byte[] readBytes(ByteBuffer buffer) {
      byte[] bytes = new byte[readSize(buffer)];
      // Throws BufferUnderflowException when the buffer holds fewer bytes than the prefix claims.
      buffer.get(bytes);
      return bytes;
   }
}
