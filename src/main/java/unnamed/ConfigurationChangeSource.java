package unnamed;

/**
 * Listeners for configuration changes. Removal takes the same instance that was added.
 */
public interface ConfigurationChangeSource {
	void addOnConfigurationChangedListener(PictureInPictureListener callback);

	void removeOnConfigurationChangedListener(PictureInPictureListener callback);
}
