/*
 * Turns what a data stream yields for a uri into a parsed object, or throws IOException.
 */
package loading;

import android.net.Uri;
import datasource.DataSourceStream;
import java.io.IOException;

public interface ResponseParser {
   Object parse(Uri uri, DataSourceStream stream) throws IOException;
}
