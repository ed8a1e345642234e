package media;

/** Adjusts a stream's timestamps; the program table reader takes it and needs nothing of it. */
public class TimeAdjuster {
}
