/*
 * Reads ahead through an in-memory byte array with a cursor that only moves forward until it is
 * reset. Nothing is consumed, so a reset always returns to the start.
 */
package extractors;

import java.io.EOFException;

// Peeks ahead into the bytes it was given without consuming them.
public class PeekableInput {
   private final byte[] data;
   private int peekPosition;

   public PeekableInput(byte[] data) {
      this.data = data;
   }

   public int getPeekPosition() {
      return peekPosition;
   }

   // Copies the next length bytes into target at offset.
   public void peekFully(int offset, int length, byte[] target) throws EOFException {
      int from = peekPosition;
      advancePeekPosition(length);
      System.arraycopy(data, from, target, offset, length);
   }

   public void advancePeekPosition(int length) throws EOFException {
      // The bound is checked before moving, so a failed advance or peek leaves the position where
      // it was.
      if (peekPosition + length > data.length) {
         throw new EOFException();
      }
      peekPosition += length;
   }

   public void resetPeekPosition() {
      peekPosition = 0;
   }
}
