package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

@Generated
public final class BilingualTagComponent extends SpecGeneratedComponent {

  @Prop(resType = ResType.NONE)
  @com.facebook.litho.annotations.Comparable(type = 3)
  boolean isBilingual;

  private BilingualTagComponent() {
    super("BilingualTagComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    return BilingualTagComponentSpec.onCreateComponent(c, isBilingual);
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(
      ComponentContext context, int defStyleAttr, int defStyleRes) {
    BilingualTagComponent component = new BilingualTagComponent();
    return new Builder(context, defStyleAttr, defStyleRes, component);
  }

  @Generated
  public static final class Builder
      extends Component.Builder<BilingualTagComponent.Builder> {

    private final String[] REQUIRED_PROPS_NAMES = new String[] {"isBilingual"};

    private final int REQUIRED_PROPS_COUNT = 1;

    private final BitSet mRequired;

    BilingualTagComponent mBilingualTagComponent;

    ComponentContext mContext;

    private Builder(
        ComponentContext context, int defStyleRes, int defStyleAttr, BilingualTagComponent commonProps) {
      super(context, defStyleRes, defStyleAttr, commonProps);
      mRequired = new BitSet(REQUIRED_PROPS_COUNT);
      mBilingualTagComponent = commonProps;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mBilingualTagComponent = (BilingualTagComponent) component;
    }

    public BilingualTagComponent.Builder isBilingual(boolean isBilingual) {
      this.mBilingualTagComponent.isBilingual = isBilingual;
      mRequired.set(0);
      return this;
    }

    @Override
    public BilingualTagComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mBilingualTagComponent;
    }

    @Override
    public BilingualTagComponent.Builder getThis() {
      return this;
    }
  }
}
