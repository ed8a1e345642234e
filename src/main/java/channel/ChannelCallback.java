package channel;

/** Hands out track ids to section readers; the program table reader needs nothing of it. */
public class ChannelCallback {
}
