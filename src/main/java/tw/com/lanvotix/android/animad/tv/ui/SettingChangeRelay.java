/*
 * Sends changes from the parent mode, auto-play-next and compat mode setting dialogs back to the
 * settings screen. The owner's type must fit the callback the relay is registered for: the parent
 * mode and auto-play callbacks cast it to TVSettingFragment, while the compat mode callback casts
 * it to TVSettingFragment.ItemViewClickedListener.
 */
package tw.com.lanvotix.android.animad.tv.ui;

public final class SettingChangeRelay implements TVParentModeSettingFragment.OnParentModeChangeListener, TVAutoPlayNextSettingFragment.OnAutoPlayNextChangeListener, TVCompatModeSettingFragment.OnCompatModeChangeListener {
    public final Object owner;

    public SettingChangeRelay(Object owner) {
       this.owner = owner;
    }


    @Override
    public void onAutoPlayNextChanged(boolean enabled) {
        TVSettingFragment.updateAutoPlayNextLabel((TVSettingFragment) owner,
                                                  enabled);
    }


    @Override
    public void onCompatModeChanged(boolean enabled) {
        ((TVSettingFragment.ItemViewClickedListener) owner).applyCompatModeChange(enabled);
    }


    @Override
    public void onParentModeChanged(boolean enabled) {
        TVSettingFragment.updateParentModeLabel((TVSettingFragment) owner,
                                                enabled);
    }

}
