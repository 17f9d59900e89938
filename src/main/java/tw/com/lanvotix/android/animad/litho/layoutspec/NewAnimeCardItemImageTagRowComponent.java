/*
 * Holds the three required props of an image tag row and passes them to the spec's layout method
 * when Litho asks for a layout. Callers get a Builder from create, set popular, edition and
 * vipTime, then call build. build checks that all three setters ran since init. Each setter writes
 * its value straight into the component instance the builder was initialised with, so one builder
 * yields one component.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

public final class NewAnimeCardItemImageTagRowComponent extends Component {

  @Prop(resType = ResType.NONE, optional = false) @com.facebook.litho.annotations.Comparable(type = 3)
  int popular;
  @Prop(resType = ResType.NONE, optional = false) @com.facebook.litho.annotations.Comparable(type = 13)
  String edition;
  @Prop(resType = ResType.NONE, optional = false) @com.facebook.litho.annotations.Comparable(type = 13)
  String vipTime;

  private NewAnimeCardItemImageTagRowComponent() {
    super("NewAnimeCardItemImageTagRowComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    return NewAnimeCardItemImageTagRowComponentSpec.onCreateComponent(c, this.popular, this.edition, this.vipTime);
  }

  public static Builder create(ComponentContext context) {
    // Uses 0 for both style arguments, so no default style attribute or resource is applied.
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    Builder builder = new Builder();
    builder.init(context, defStyleAttr, defStyleRes, new NewAnimeCardItemImageTagRowComponent());
    return builder;
  }

  public static final class Builder extends Component.Builder<Builder> {

    NewAnimeCardItemImageTagRowComponent mNewAnimeCardItemImageTagRowComponent;

    ComponentContext mContext;

    /**
     * The array order gives each prop's bit index: edition is 0, popular is 1 and vipTime is 2,
     * matching the bits the setters set, so checkArgs can name the missing prop.
     */
    private final String[] REQUIRED_PROPS_NAMES = new String[] {
        "edition",
        "popular",
        "vipTime"
    };

    private final int REQUIRED_PROPS_COUNT = 3;

    private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    private void init(ComponentContext context, int defStyleAttr, int defStyleRes, NewAnimeCardItemImageTagRowComponent impl) {
      super.init(context, defStyleAttr, defStyleRes, impl);
      mNewAnimeCardItemImageTagRowComponent = impl;
      mContext = context;
      // Clearing the bits means a reinitialised builder has to have every prop set again before
      // build passes.
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component impl) {
      mNewAnimeCardItemImageTagRowComponent = (NewAnimeCardItemImageTagRowComponent) impl;
    }

    public Builder popular(int popular) {
      this.mNewAnimeCardItemImageTagRowComponent.popular = popular;
      // Bit 1 must stay paired with "popular" in REQUIRED_PROPS_NAMES. If one changes without the
      // other, the wrong prop is reported as missing.
      mRequired.set(1);
      return this;
    }

    public Builder edition(String edition) {
      this.mNewAnimeCardItemImageTagRowComponent.edition = edition;
      mRequired.set(0);
      return this;
    }

    public Builder vipTime(String vipTime) {
      this.mNewAnimeCardItemImageTagRowComponent.vipTime = vipTime;
      mRequired.set(2);
      return this;
    }

    @Override
    public NewAnimeCardItemImageTagRowComponent build() {
      // checkArgs compares the set bits against REQUIRED_PROPS_COUNT and rejects a build where any
      // of the three props was never set, for example if only popular and edition were given.
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mNewAnimeCardItemImageTagRowComponent;
    }

    @Override
    public Builder getThis() {
      return this;
    }
  }
}
