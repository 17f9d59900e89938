/*
 * Immutable Resources and Theme pair usable as a hash key. Two keys are equal when their Resources
 * are equal and their themes are equal or both null. hashCode combines the same two fields.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources.Theme theme;
    public final Resources resources;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || (getClass() != other.getClass())) {
            return false;
        } else {
            ResourcesThemeKey key = (ResourcesThemeKey) other;
            // resources must be non-null here, while theme may be null because Objects.equals
            // handles null.
            return resources.equals(key.resources) && Objects.equals(theme, key.theme);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
