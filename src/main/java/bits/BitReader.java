/*
 * Reads bits most significant first from a byte array, using a bit cursor that readBits advances
 * and that skipBits or setPosition move.
 */
package bits;

/** Reads big-endian bit fields from a byte array. */
public class BitReader {
   public byte[] data;
   public int limit;
   private int position;

   public BitReader(byte[] data, int limit) {
      this.data = data;
      this.limit = limit;
   }

   /** Moves to a position counted in bits. */
   public void setPosition(int position) {
      this.position = position;
   }

   /**
    * With count above 32, the earliest bits are shifted out of the int.
    */
   public int readBits(int count) {
      int value = 0;
      for (int i = 0; i < count; ++i, ++this.position) {
         // The byte index is position/8 and bit 0 is the most significant; for data {0xA0},
         // readBits(3) reads 1, 0, 1 and returns 5.
         int bit = (this.data[this.position >> 3] >> (7 - (this.position & 7))) & 1;
         value = (value << 1) | bit;
      }
      return value;
   }

   public void skipBits(int count) {
      this.position += count;
   }
}
