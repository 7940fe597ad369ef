package listener;

/**
 * The listener a PageSlider holds for the page it shows. Its callers declare no methods on it.
 */
public interface OnIndexChangeListener {
}
