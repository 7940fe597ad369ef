package client;

/**
 * The client session a {@link ClientListener} callback comes from.
 */
public interface ClientContext {
}
