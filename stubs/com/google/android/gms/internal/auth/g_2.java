// Stand-in for Play services auth's hashing helper g_2: c(text) is the text's MD5 digest in hex.
package com.google.android.gms.internal.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class g_2 {
   public static String c(String text) throws NoSuchAlgorithmException {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
         hex.append(String.format("%02x", b));
      }
      return hex.toString();
   }
}
