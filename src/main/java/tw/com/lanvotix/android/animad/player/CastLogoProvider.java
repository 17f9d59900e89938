package tw.com.lanvotix.android.animad.player;

import kotlin.jvm.functions.Function0;

/**
 * classId 0 yields the logo MediaItem and any other value the logo MediaQueueItem. Both
 * are returned as Object.
 */
public final class CastLogoProvider implements Function0 {
    // Selects which item invoke() returns.
    public final int classId;

    public CastLogoProvider(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return PlayerManager.CastLogo.INSTANCE.getLogoMediaItem();
            default:
                return PlayerManager.CastLogo.INSTANCE.getLogoMediaQueueItem();
        }
    }
}
