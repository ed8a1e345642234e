package bits;

/** Where an extractor's tracks go; the program table reader takes it and needs nothing of it. */
public class FrameSink {
}
