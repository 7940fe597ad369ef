package client;

/**
 * The order data of the client protocol.
 */
public interface OrderData {
}
