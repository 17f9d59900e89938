/*
 * ObjectSupplier whose selector decides what get() returns. Selectors 0, 1, 2 and 4 call static
 * methods on DataSourceBitmapLoader, DefaultMediaNotificationProvider,
 * DefaultPlaybackSessionManager and SimpleBitmapLoader. Selector 3 builds a new DefaultLoadControl
 * on each call.
 */
package unnamed;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.SimpleBitmapLoader;

public final class ServiceFactory implements ObjectSupplier
{
    public final int selector;

    public ServiceFactory(int selector) {this.selector = selector;}

    @Override
    public final Object get()
    {
        switch (selector)
        {
            case 0:
                return DataSourceBitmapLoader.b();

            case 1:
                return DefaultMediaNotificationProvider.a();

            case 2:
                return DefaultPlaybackSessionManager.a();

            case 3:
                return new DefaultLoadControl();

            case 4:
                return SimpleBitmapLoader.c();

            default:
                // Any selector outside 0 to 4 makes every get() call throw IllegalStateException.
                throw new IllegalStateException();
        }
    }
}
