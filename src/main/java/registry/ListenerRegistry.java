package registry;

/**
 * Owner of registered listeners; a listener done with its work releases itself.
 */
public interface ListenerRegistry {
	void release(RegisteredListener listener);
}
