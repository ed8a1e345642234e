/*
 * Computes an MPEG audio frame's byte length from its 32-bit header. It pulls the fields out with
 * shifts and masks, rejects reserved values, and combines the bit rate table entry with the sample
 * rate.
 */
package extractors;

// MPEG audio (layers I-III, versions 1, 2 and 2.5) frame headers.
public class AudioHeaders {
   private static final int[] SAMPLE_RATES = {44100, 48000, 32000};
   // Bit rates in kbit/s for bit rate indexes 1 to 14.
   private static final int[] V1_L1 = {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448};
   private static final int[] V2_L1 = {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256};
   private static final int[] V1_L2 = {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384};
   private static final int[] V1_L3 = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
   private static final int[] V2_L23 = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

   // The frame's size in bytes, or -1 when the header is not a valid frame header.
   public static int frameSize(int header) {
      int version = header >>> 19 & 3;
      int layer = header >>> 17 & 3;
      int bitrateIndex = header >>> 12 & 15;
      int rateIndex = header >>> 10 & 3;
      // The top 11 bits must be the sync pattern; version 1, layer 0, bit rate indexes 0 (free
      // format) and 15, and sample rate index 3 all give -1.
      if ((header & 0xFFE00000) != 0xFFE00000 || version == 1 || layer == 0 || bitrateIndex == 0
            || bitrateIndex == 15 || rateIndex == 3) {
         return -1;
      }
      // version: 3 = MPEG 1, 2 = MPEG 2, 0 = MPEG 2.5; layer: 3 = I, 2 = II, 1 = III
      int sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
      int padding = header >>> 9 & 1;
      boolean v1 = version == 3;
      if (layer == 3) {
         int bitrate = (v1 ? V1_L1 : V2_L1)[bitrateIndex - 1] * 1000;
         return (12 * bitrate / sampleRate + padding) * 4;
      }
      int bitrate = (v1 ? layer == 2 ? V1_L2 : V1_L3 : V2_L23)[bitrateIndex - 1] * 1000;
      // Example: header 0xFFFB9064 is MPEG 1 layer III, bit rate index 9 (128 kbit/s), 44100 Hz
      // and no padding, so 144 * 128000 / 44100 truncates to 417 bytes; MPEG 2 would halve the
      // rate to 22050.
      return (v1 || layer == 2 ? 144 : 72) * bitrate / sampleRate + padding;
   }
}
