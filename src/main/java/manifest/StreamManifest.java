/*
 * The plain result of ManifestParser: each element's attributes as a name-to-value map, the
 * streams in document order, and each stream's quality levels as attribute maps.
 */
package manifest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// A streaming manifest as written: the root's attributes, its stream elements and the uri it came from.
public class StreamManifest {
   public final String uri;
   public final Map<String, String> attributes;
   public final List<Stream> streams = new ArrayList<>();

   public StreamManifest(String uri, Map<String, String> attributes) {
      this.uri = uri;
      this.attributes = attributes;
   }

   /**
    * One StreamIndex element: its attributes and the attribute maps of its QualityLevel children.
    */
   public static class Stream {
      public final Map<String, String> attributes;
      public final List<Map<String, String>> qualityLevels = new ArrayList<>();

      public Stream(Map<String, String> attributes) {
         this.attributes = attributes;
      }
   }
}
