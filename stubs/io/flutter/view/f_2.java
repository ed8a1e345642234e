// Stand-in for Flutter's string helper f_2: t(a, b, c) joins three strings.
package io.flutter.view;

public final class f_2 {
   public static String t(String a, String b, String c) {
      return a + b + c;
   }
}
