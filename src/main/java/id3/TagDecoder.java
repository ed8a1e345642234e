/*
 * Walks an ID3v2 tag frame by frame, reading each frame header's id and size. It skips the frames
 * the predicate rejects and adds the rest to a TagMetadata, decoding text frames to strings.
 */
package id3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import buffers.ParsableBytes;
import media.TagMetadata;

// Decodes an ID3v2 tag (versions 2.2 to 2.4) from its 10-byte header on.
public class TagDecoder {
   private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
         StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};
   private final FramePredicate predicate;

   // A null predicate keeps every frame.
   public TagDecoder(FramePredicate predicate) {
      this.predicate = predicate;
   }

   public TagMetadata decode(int size, byte[] data) {
      ParsableBytes tag = new ParsableBytes(data);
      tag.setLimit(size);
      // Skips the "ID3" marker and keeps the major version byte, then skips the revision byte, the
      // flags byte and the 4-byte tag size.
      tag.skipBytes(3);
      int version = tag.readUnsignedByte();
      tag.skipBytes(6);
      // 2.2 frame headers: 3-byte id and size; later: 4-byte id and size, then 2 flag bytes.
      int idLength = version == 2 ? 3 : 4;
      TagMetadata metadata = new TagMetadata();
      // Stops when too few bytes remain for a frame header, or when the next byte is zero, which
      // marks padding after the last frame.
      while (tag.bytesLeft() >= (version == 2 ? 6 : 10) && tag.data[tag.position] != 0) {
         String id = new String(data, tag.position, idLength, StandardCharsets.ISO_8859_1);
         tag.skipBytes(idLength);
         // In 2.2 sizes are 24-bit, in 2.3 plain 32-bit, and in 2.4 synchsafe (7 bits per byte).
         int frameSize = version == 2 ? tag.readUnsignedInt24() : version == 3 ? tag.readInt() : tag.readSynchsafeInt();
         tag.skipBytes(version == 2 ? 0 : 2);
         if (frameSize > tag.bytesLeft()) {
            break;
         }
         if (predicate != null && !predicate.keep(id)) {
            tag.skipBytes(frameSize);
            continue;
         }
         byte[] content = new byte[frameSize];
         tag.readBytes(content, 0, frameSize);
         // Text frames: an encoding byte, then the text, maybe ending in a terminator.
         Object value = content;
         if (id.charAt(0) == 'T' && frameSize > 0) {
            // The first byte indexes ENCODINGS (0 Latin-1, 1 UTF-16 with a byte order mark, 2
            // UTF-16BE, 3 UTF-8), and trailing NULs are stripped, so {3, 'A', 'b', 0} gives "Ab".
            value = new String(content, 1, frameSize - 1, ENCODINGS[content[0]]).replaceAll("\0+$", "");
         }
         metadata.frames.add(new TagMetadata.Frame(id, value));
      }
      return metadata;
   }
}
