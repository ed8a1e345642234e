// Stands in for the Gservices content provider on a device: answers a (key, value) row for the
// key in selectionArgs from the values it holds, and counts the queries.
package hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.HashMap;

public class GservicesProvider extends ContentProvider {
   public final HashMap<String, String> values = new HashMap<>();
   public int queries;

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      ++this.queries;
      MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
      String key = selectionArgs[0];
      if (this.values.containsKey(key)) {
         cursor.addRow(new Object[]{key, this.values.get(key)});
      }
      return cursor;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
