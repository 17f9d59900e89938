/*
 * Lets callers register and unregister listeners that are told when picture-in-picture mode
 * changes.
 */
package unnamed;

public interface PictureInPictureModeProvider {
   void addOnPictureInPictureModeChangedListener(androidx.core.util.Consumer listener);

   void removeOnPictureInPictureModeChangedListener(androidx.core.util.Consumer listener);
}
