/*
 * TagDecoder calls keep for each frame id; false skips that frame's bytes.
 */
package id3;

// Which ID3 frames to keep, by frame id.
public interface FramePredicate {
   boolean keep(String frameId);
}
