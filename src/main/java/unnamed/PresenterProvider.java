/*
 * Abstract source of a Presenter for each item; getPresenters returns null unless a subclass
 * overrides it.
 */
package unnamed;

import androidx.leanback.widget.Presenter;

public abstract class PresenterProvider {
    public abstract Presenter getPresenter(Object obj);

    public Presenter[] getPresenters() {
        return null;
    }
}
