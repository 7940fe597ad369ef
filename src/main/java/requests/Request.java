package requests;

/**
 * A request that a RequestListener is told about. Its callers pass it through and read nothing from it.
 */
public interface Request {
}
