package engine;

// The engine's name for messaging.Messenger.
public interface BinaryMessenger extends messaging.Messenger {
}
