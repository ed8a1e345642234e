/*
 * TagDecoder appends one Frame for each kept frame, so the list follows tag order and ids may
 * repeat.
 */
package media;

import java.util.ArrayList;
import java.util.List;

// An ID3 tag's frames in tag order.
public class TagMetadata {
   public final List<Frame> frames = new ArrayList<>();

   public static class Frame {
      public final String id;
      // A String for text frames, the raw bytes for the rest.
      public final Object content;

      public Frame(String id, Object content) {
         this.id = id;
         this.content = content;
      }
   }
}
