package client;

/**
 * An info message or info container of the client protocol.
 */
public interface InfoItem {
}
