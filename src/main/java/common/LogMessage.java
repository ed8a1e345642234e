/*
 * An immutable text wrapper whose toString returns the text, so string concatenation prints it
 * unchanged.
 */
package common;

/** A log argument given as text. */
public class LogMessage {
   public final String text;

   public LogMessage(String text) {
      this.text = text;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
