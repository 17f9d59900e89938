/*
 * Holds a default position of 0, and its static initializer reads
 * SimpleBasePlayer.PositionSupplier.ZERO when the class loads.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public abstract class PlayerConstants {
    public static final int DEFAULT_POSITION = 0;

    static {
        SimpleBasePlayer.PositionSupplier positionSupplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }
}
