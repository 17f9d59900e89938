/*
 * Mutable pair of an enabled flag and a SettingsConfig, both public.
 */
package unnamed;

public class SettingsHolder {
  public boolean enabled;
  public SettingsConfig config;
}
