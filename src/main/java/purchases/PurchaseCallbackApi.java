/*
 * Holds the messenger and a shared codec that extends the default one with PurchasesUpdate,
 * written as tag 128 followed by its two-item list.
 */
package purchases;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import codecs.DefaultCodec;
import holders.ValueHolder;
import messaging.Messenger;

// The callback API the purchases plugin calls on the other side, over the messenger.
public class PurchaseCallbackApi {
   // The channel's message codec: the default values plus a PurchasesUpdate as type 128.
   public static final ValueHolder codec = new ValueHolder(new DefaultCodec() {
      @Override
      protected void writeValue(ByteArrayOutputStream out, Object value) {
         if (value instanceof PurchasesUpdate) {
            out.write(128);
            value = ((PurchasesUpdate) value).toList();
         }
         super.writeValue(out, value);
      }

      @Override
      @SuppressWarnings("unchecked")
      protected Object readValue(ByteBuffer buffer) {
         // Peeks at the tag with an absolute get, so any other value is read by the default codec
         // from an untouched position.
         if ((buffer.get(buffer.position()) & 0xFF) != 128) {
            return super.readValue(buffer);
         }
         // Only now consumes the tag byte, then reads the list and rebuilds the update.
         buffer.get();
         return PurchasesUpdate.fromList((List<Object>) super.readValue(buffer));
      }
   });

   public final Messenger messenger;

   public PurchaseCallbackApi(Messenger messenger) {
      this.messenger = messenger;
   }
}
