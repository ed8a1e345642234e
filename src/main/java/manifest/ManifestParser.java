/*
 * Builds a StreamManifest in one pass over pull parser events and places each start tag by its
 * depth alone: depth 1 is the root, 2 a stream, 3 a quality level. End tags, text and deeper
 * elements are skipped.
 */
package manifest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Reads a streaming manifest: the root element, its StreamIndex children and their QualityLevel children.
// A document with no root element is malformed.
public class ManifestParser {
   private final String uri;

   public ManifestParser(String uri) {
      this.uri = uri;
   }

   public StreamManifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
      StreamManifest manifest = null;
      StreamManifest.Stream stream = null;
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
         if (event != XmlPullParser.START_TAG) {
            continue;
         }
         // Attributes are copied in document order into a fresh map for each element.
         Map<String, String> attributes = new LinkedHashMap<>();
         for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
         }
         String name = parser.getName();
         if (parser.getDepth() == 1) {
            manifest = new StreamManifest(uri, attributes);
         } else if (parser.getDepth() == 2) {
            // Any other depth-2 element resets stream to null, so QualityLevel elements under it
            // are dropped.
            stream = name.equals("StreamIndex") ? new StreamManifest.Stream(attributes) : null;
            if (stream != null) {
               manifest.streams.add(stream);
            }
         } else if (parser.getDepth() == 3 && stream != null && name.equals("QualityLevel")) {
            stream.qualityLevels.add(attributes);
         }
      }
      // Reached only after END_DOCUMENT; an input with no start tag at all leaves manifest null.
      if (manifest == null) {
         throw new XmlPullParserException("No root element", parser, null);
      }
      return manifest;
   }
}
