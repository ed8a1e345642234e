/*
 * Converts method calls and answers between UTF-8 JSON bytes and Java values. Incoming JSON
 * becomes lists, maps and plain values through a recursive unwrap; outgoing values are wrapped
 * with JSONObject.wrap inside an envelope array.
 */
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The JSON method codec: a call is UTF-8 JSON {"method": name, "args": arguments}; a success answer is
 * [result], an error [code, message, details]. Arguments reach the handler as maps, lists and plain values.
 */
public class MethodCodecs implements MethodCodec {
   /**
    * A shared single instance; the codec keeps no state.
    */
   public static final MethodCodecs INSTANCE = new MethodCodecs();

   @Override
   public EncodedMessage decodeMethodCall(ByteBuffer message) {
      // Decoding reads the buffer's remaining bytes and moves its position to the end.
      String text = StandardCharsets.UTF_8.decode(message).toString();
      try {
         Object json = new JSONTokener(text).nextValue();
         if (json instanceof JSONObject) {
            JSONObject call = (JSONObject) json;
            // Example: {"method":"m","args":{"a":[1,null]}} gives method m with the map {a=[1,
            // null]}. A missing args gives null arguments, and a missing method throws
            // JSONException, which is reported as Invalid JSON.
            return new EncodedMessage(call.getString("method"), unwrap(call.opt("args")));
         }
      } catch (JSONException e) {
         throw new IllegalArgumentException("Invalid JSON", e);
      }
      // Valid JSON that isn't an object, such as [1], ends here.
      throw new IllegalArgumentException("Invalid method call: " + text);
   }

   @Override
   public ByteBuffer encodeSuccess(Object result) {
      // encodeSuccess(5) gives [5]; JSONObject.wrap turns null into JSONObject.NULL, which is
      // written as null.
      return encode(new JSONArray().put(JSONObject.wrap(result)));
   }

   @Override
   public ByteBuffer encodeError(String message, Object details) {
      // encodeError("bad", null) gives ["error","bad",null].
      return encodeError("error", message, details);
   }

   @Override
   public ByteBuffer encodeError(String code, String message, Object details) {
      return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
   }

   private static ByteBuffer encode(JSONArray envelope) {
      return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
   }

   private static Object unwrap(Object json) throws JSONException {
      // JSON null and an absent value both become Java null.
      if (json == null || json == JSONObject.NULL) {
         return null;
      }
      if (json instanceof JSONArray) {
         JSONArray array = (JSONArray) json;
         List<Object> list = new ArrayList<>();
         for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
         }
         return list;
      }
      if (json instanceof JSONObject) {
         JSONObject object = (JSONObject) json;
         Map<String, Object> map = new LinkedHashMap<>();
         for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, unwrap(object.get(key)));
         }
         return map;
      }
      return json;
   }
}
