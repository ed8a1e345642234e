/*
 * Formats log lines from a message and up to three arguments and prints them at a fixed priority.
 * Each Level is an inner instance that reads the enclosing sink's tag. The public methods take the
 * arguments first and the message last, then reorder them into text that starts with the message.
 */
package common;

import android.util.Log;

/** Writes messages with their arguments to the Android log under one tag, per level. */
public class LogSink {
   public final Level error = new Level(Log.ERROR);
   public final Level warning = new Level(Log.WARN);
   private final String tag;

   public LogSink(String tag) {
      this.tag = tag;
   }

   public static LogMessage wrap(String text) {
      return new LogMessage(text);
   }

   public class Level {
      private final int priority;

      Level(int priority) {
         this.priority = priority;
      }

      public void logOne(Object arg, String message) {
         log(message, arg);
      }

      public void logTwo(Object first, Object second, String message) {
         log(message, first, second);
      }

      public void logThree(Object first, Object second, Object third, String message) {
         log(message, first, second, third);
      }

      // "message: arg1, arg2"
      private void log(String message, Object... args) {
         // For example, logTwo(3, "x", "Bad") prints "Bad: 3, x"; arguments print through
         // String.valueOf, so null shows as "null".
         StringBuilder text = new StringBuilder(message).append(": ");
         for (int i = 0; i < args.length; i++) {
            text.append(i > 0 ? ", " : "").append(args[i]);
         }
         Log.println(this.priority, LogSink.this.tag, text.toString());
      }
   }
}
