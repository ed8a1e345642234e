/*
 * Entries from size up to content.length are free capacity; size starts at zero.
 */
package arrays;

// A growable list of longs: the first size entries of content.
public class LongArrayList {
   public long[] content;
   public int size;

   public LongArrayList(int capacity) {
      this.content = new long[capacity];
   }
}
