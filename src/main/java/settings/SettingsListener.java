package settings;

/**
 * Takes the listener that settings changes go to.
 */
public interface SettingsListener {
	void setSettingsListener(SettingsListener listener);
}
