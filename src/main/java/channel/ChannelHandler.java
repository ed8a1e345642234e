/*
 * init supplies the timing adjuster, the sink and the id callback; consume then receives section
 * payloads as media ParsableBytes.
 */
package channel;

import bits.FrameSink;
import media.ParsableBytes;
import media.TimeAdjuster;

/** Reads the sections of one transport stream id. */
public interface ChannelHandler {
   void init(TimeAdjuster adjuster, FrameSink sink, ChannelCallback callback);

   void consume(ParsableBytes data);
}
