/*
 * Shifts ordinals up by one so that 0 means none: values(3) gives {1, 2, 3}, and ordinalOf(3)
 * gives 2.
 */
package enums;

/** Enum constants kept as ints: the constant with ordinal i is the value i + 1 (0 is none). */
public final class EnumValues {
   public static int[] values(int count) {
      int[] values = new int[count];
      for (int i = 0; i < count; ++i) {
         values[i] = i + 1;
      }
      return values;
   }

   public static int ordinalOf(int value) {
      return value - 1;
   }
}
