package config;

// A camera's configuration.
public class CameraConfig {
}
