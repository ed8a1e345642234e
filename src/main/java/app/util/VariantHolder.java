/*
 * Answers one method-channel call by looking up a string resource by name in a context held
 * elsewhere, optionally under another locale. Any other method gets notImplemented.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import app.bridge.MultiTypeHolder;
import java.util.Locale;
import java.util.Map;
import messaging.EncodedMessage;
import messaging.MethodCallHandler;

/**
 * The "flutter/localization" channel's handler. The channel holder's secondary is the context
 * whose resources answer, set by the app.
 */
public class VariantHolder implements MethodCallHandler {
   public final MultiTypeHolder holder;
   public final int kind;

   public VariantHolder(MultiTypeHolder holder, int kind) {
      this.holder = holder;
      this.kind = kind;
   }

   @Override
   public void onMethodCall(EncodedMessage call, Result result) {
      if (!"Localization.getStringResource".equals(call.method)) {
         result.notImplemented();
         return;
      }
      // arguments: {"key": the string resource's name, "locale": an optional BCP 47 tag}; null when the
      // app has no such string
      Context context = (Context) this.holder.secondary;
      // The casts assume arguments is a map with string values; any other shape throws
      // ClassCastException before a reply is sent.
      Map arguments = (Map) call.arguments;
      String key = (String) arguments.get("key");
      String locale = (String) arguments.get("locale");
      if (locale != null) {
         // Copies the current configuration so the held context keeps its own settings; the locale
         // applies only to the derived context.
         Configuration config = new Configuration(context.getResources().getConfiguration());
         config.setLocale(Locale.forLanguageTag(locale));
         context = context.createConfigurationContext(config);
      }
      // A name with no match gives id 0 rather than an exception, and the next line turns that
      // into the null reply.
      int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
      result.success(id == 0 ? null : context.getString(id));
   }
}
