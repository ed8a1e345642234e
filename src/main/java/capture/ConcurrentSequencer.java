package capture;

// Orders capture sessions that run at the same time.
public class ConcurrentSequencer {
}
