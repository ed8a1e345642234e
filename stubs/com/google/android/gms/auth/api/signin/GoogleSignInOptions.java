// Stands in for Play services auth's GoogleSignInOptions: i(json) reads stored options back.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
   public final List<String> scopes = new ArrayList<>();
   public String serverClientId;

   // Throws JSONException when json is not an options object.
   public static GoogleSignInOptions i(String json) throws JSONException {
      JSONObject object = new JSONObject(json);
      GoogleSignInOptions options = new GoogleSignInOptions();
      JSONArray scopes = object.getJSONArray("scopes");
      for (int i = 0; i < scopes.length(); i++) {
         options.scopes.add(scopes.getString(i));
      }
      options.serverClientId = object.optString("serverClientId", null);
      return options;
   }
}
