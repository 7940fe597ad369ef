package requests;

/**
 * Callbacks of a request's life: start, data, status, result, message and error.
 */
public interface RequestListener {
	void onData(Request request, byte[] data);

	void onStatus(String status);

	void onResult(Request request, Object result);

	void onError(Request request, Exception error);

	void onMessage(String message);

	void onStart(Request request);
}
