/*
 * Extends ConfigBase with a single accessor that returns AppSettings.
 */
package unnamed;

public interface ConfigProvider extends ConfigBase {
    AppSettings getConfig();
}
