package unnamed;

/**
 * Registers and removes listeners for picture-in-picture mode changes.
 */
public interface PictureInPictureModeProvider {
   void addOnPictureInPictureModeChangedListener(PictureInPictureListener listener);

   void removeOnPictureInPictureModeChangedListener(PictureInPictureListener listener);
}
