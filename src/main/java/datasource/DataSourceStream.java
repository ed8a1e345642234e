/*
 * Forwards single-byte reads to the wrapped stream; bulk reads use InputStream's default loop over
 * read(), and close does not reach the wrapped stream.
 */
package datasource;

import java.io.IOException;
import java.io.InputStream;

// The stream a parser reads a loaded resource from.
public class DataSourceStream extends InputStream {
   private final InputStream in;

   public DataSourceStream(InputStream in) {
      this.in = in;
   }

   @Override
   public int read() throws IOException {
      return in.read();
   }
}
