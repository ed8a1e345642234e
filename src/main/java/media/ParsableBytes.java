/*
 * Adds no behavior; both constructors forward unchanged to buffers.ParsableBytes.
 */
package media;

// The media name for buffers.ParsableBytes.
public class ParsableBytes extends buffers.ParsableBytes {
   public ParsableBytes(int size) {
      super(size);
   }

   public ParsableBytes(byte[] data) {
      super(data);
   }
}
