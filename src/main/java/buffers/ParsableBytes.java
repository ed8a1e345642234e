/*
 * Wraps a byte array with a read cursor and a limit for sequential parsing. Reads advance position
 * and do not consult limit, so callers use bytesLeft to stay in range.
 */
package buffers;

import java.util.Arrays;

// A byte array read from position up to limit; multi-byte values are big-endian.
public class ParsableBytes {
   public byte[] data;
   public int position;
   public int limit;

   public ParsableBytes(int size) {
      this(new byte[size]);
   }

   public ParsableBytes(byte[] data) {
      this.data = data;
      this.limit = data.length;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public int bytesLeft() {
      return limit - position;
   }

   public int readUnsignedByte() {
      return data[position++] & 0xFF;
   }

   public int readUnsignedInt24() {
      // The bytes 0x01 0x02 0x03 give 0x010203 (66051); the result is never negative.
      return readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
   }

   public int readInt() {
      // A first byte of 0x80 or higher sets the sign bit, so the result can be negative.
      return readUnsignedByte() << 24 | readUnsignedInt24();
   }

   // Four bytes of 7 bits each (the top bit of each byte is unused).
   public int readSynchsafeInt() {
      int value = 0;
      for (int i = 0; i < 4; i++) {
         // For example, 0x00 0x00 0x02 0x01 gives 2<<7 | 1 = 257; the result has at most 28 bits,
         // so it is never negative.
         value = value << 7 | readUnsignedByte() & 0x7F;
      }
      return value;
   }

   public void skipBytes(int count) {
      position += count;
   }

   public void readBytes(byte[] target, int offset, int length) {
      System.arraycopy(data, position, target, offset, length);
      position += length;
   }

   // Rewinds to 0 with the given limit; a smaller array grows and keeps the bytes it had.
   public void reset(int size) {
      if (data.length < size) {
         // copyOf pads the new array with zeros; when the existing array is larger it is kept, so
         // bytes beyond size may still hold earlier data.
         data = Arrays.copyOf(data, size);
      }
      position = 0;
      limit = size;
   }
}
