package messaging;

import codecs.DefaultCodec;

/** The method codec: a second name for the default codec. */
public class MethodCodecs {
   public static final DefaultCodec INSTANCE = DefaultCodec.INSTANCE;
}
