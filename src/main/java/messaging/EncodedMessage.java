/*
 * An immutable pair produced by decodeMethodCall; arguments are null when the call carried none.
 */
package messaging;

// A method call: the method name and its arguments.
public class EncodedMessage {
   public final String method;
   public final Object arguments;

   public EncodedMessage(String method, Object arguments) {
      this.method = method;
      this.arguments = arguments;
   }
}
