package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

@Generated
public final class EditionTagComponent extends SpecGeneratedComponent {

  @Prop(resType = ResType.NONE)
  @com.facebook.litho.annotations.Comparable(type = 13)
  String edition;

  private EditionTagComponent() {
    super("EditionTagComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    return EditionTagComponentSpec.onCreateComponent(c, edition);
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(
      ComponentContext context, int defStyleAttr, int defStyleRes) {
    EditionTagComponent component = new EditionTagComponent();
    return new Builder(context, defStyleAttr, defStyleRes, component);
  }

  @Generated
  public static final class Builder
      extends Component.Builder<EditionTagComponent.Builder> {

    private final String[] REQUIRED_PROPS_NAMES = new String[] {"edition"};

    private final int REQUIRED_PROPS_COUNT = 1;

    private final BitSet mRequired;

    EditionTagComponent mEditionTagComponent;

    ComponentContext mContext;

    private Builder(
        ComponentContext context, int defStyleRes, int defStyleAttr, EditionTagComponent commonProps) {
      super(context, defStyleRes, defStyleAttr, commonProps);
      mRequired = new BitSet(REQUIRED_PROPS_COUNT);
      mEditionTagComponent = commonProps;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mEditionTagComponent = (EditionTagComponent) component;
    }

    public EditionTagComponent.Builder edition(String edition) {
      this.mEditionTagComponent.edition = edition;
      mRequired.set(0);
      return this;
    }

    @Override
    public EditionTagComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mEditionTagComponent;
    }

    @Override
    public EditionTagComponent.Builder getThis() {
      return this;
    }
  }
}
