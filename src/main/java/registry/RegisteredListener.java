package registry;

/**
 * A listener kept in a {@link ListenerRegistry}; it remembers the keys it has seen.
 */
public interface RegisteredListener {
	boolean hasKey(String key);
}
