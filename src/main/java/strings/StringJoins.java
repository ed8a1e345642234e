package strings;

public class StringJoins {
   public static String concat(String first, String second) {
      return first + second;
   }
}
