package unnamed;

/**
 * Lets callers add and remove androidx Consumer callbacks that receive Configuration objects.
 */
public interface ConfigurationChangeSource {
	void addOnConfigurationChangedListener(androidx.core.util.Consumer<android.content.res.Configuration> callback);

	void removeOnConfigurationChangedListener(androidx.core.util.Consumer<android.content.res.Configuration> callback);
}
