package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.CommonUtils;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.RequiredProp;
import com.facebook.litho.annotations.ResType;
import com.facebook.rendercore.primitives.utils.EquivalenceUtils;

import java.util.BitSet;

import tw.com.lanvotix.android.animad.data.NewAnimeListData;

@Generated
public final class NewAnimeCardItemImageComponent extends SpecGeneratedComponent {
  @com.facebook.litho.annotations.Comparable(
      type = 13
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  NewAnimeListData data;

  @com.facebook.litho.annotations.Comparable(
      type = 0
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  float imageAspectRatio;

  @com.facebook.litho.annotations.Comparable(
      type = 3
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  int itemWidth;

  @com.facebook.litho.annotations.Comparable(
      type = 3
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  int sort;

  private NewAnimeCardItemImageComponent() {
    super("NewAnimeCardItemImageComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    Component _result;
    _result = NewAnimeCardItemImageComponentSpec.onCreateComponent(c, data, itemWidth, imageAspectRatio, sort, getItemHeight(c));
    return _result;
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    NewAnimeCardItemImageComponent newAnimeCardItemImageComponentInstance = new NewAnimeCardItemImageComponent();
    Builder builder = new NewAnimeCardItemImageComponent.Builder(context, defStyleAttr, defStyleRes, newAnimeCardItemImageComponentInstance);
    return builder;
  }

  private int getItemHeight(ComponentContext c) {
    ItemHeightInputs cacheableInputs = new ItemHeightInputs(c.getGlobalKey(),itemWidth,imageAspectRatio);
    Integer cachedValue = (Integer) c.getCachedValue(cacheableInputs);
    if (cachedValue == null) {
      cachedValue = NewAnimeCardItemImageComponentSpec.onCalculateItemHeight(c,itemWidth,imageAspectRatio);
      c.putCachedValue(cacheableInputs, cachedValue);
    }
    return cachedValue;
  }

  @Generated
  private static class ItemHeightInputs {
    private final String globalKey;

    private final int itemWidth;

    private final float imageAspectRatio;

    ItemHeightInputs(String globalKey, int itemWidth, float imageAspectRatio) {
      this.globalKey = globalKey;
      this.itemWidth = itemWidth;
      this.imageAspectRatio = imageAspectRatio;
    }

    @Override
    public int hashCode() {
      return CommonUtils.hash(globalKey,itemWidth,imageAspectRatio,this.getClass());
    }

    @Override
    public boolean equals(Object o) {
      if (this == (Object) o) {
        return true;
      }
      if(o == null || !(o instanceof ItemHeightInputs)) {
        return false;
      }
      ItemHeightInputs ri = (ItemHeightInputs) o;
      if (!EquivalenceUtils.equals(globalKey, ri.globalKey)) {
        return false;
      }
      if (itemWidth != ri.itemWidth) {
        return false;
      }
      if (Float.compare(imageAspectRatio, ri.imageAspectRatio) != 0) {
        return false;
      }
      return true;
    }
  }

  @Generated
  public static final class Builder extends Component.Builder<Builder> {
    NewAnimeCardItemImageComponent mNewAnimeCardItemImageComponent;

    ComponentContext mContext;

    private final String[] REQUIRED_PROPS_NAMES = new String[] {
      "data",
      "imageAspectRatio",
      "itemWidth",
      "sort"
    };

    private final int REQUIRED_PROPS_COUNT = 4;

    private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    private Builder(ComponentContext context, int defStyleAttr, int defStyleRes,
        NewAnimeCardItemImageComponent newAnimeCardItemImageComponentRef) {
      super(context, defStyleAttr, defStyleRes, newAnimeCardItemImageComponentRef);
      mNewAnimeCardItemImageComponent = newAnimeCardItemImageComponentRef;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mNewAnimeCardItemImageComponent =  (NewAnimeCardItemImageComponent) component;
    }

    @RequiredProp("data")
    public Builder data(NewAnimeListData data) {
      mNewAnimeCardItemImageComponent.data = data;
      mRequired.set(0);
      return this;
    }

    @RequiredProp("imageAspectRatio")
    public Builder imageAspectRatio(float imageAspectRatio) {
      mNewAnimeCardItemImageComponent.imageAspectRatio = imageAspectRatio;
      mRequired.set(1);
      return this;
    }

    @RequiredProp("itemWidth")
    public Builder itemWidth(int itemWidth) {
      mNewAnimeCardItemImageComponent.itemWidth = itemWidth;
      mRequired.set(2);
      return this;
    }

    @RequiredProp("sort")
    public Builder sort(int sort) {
      mNewAnimeCardItemImageComponent.sort = sort;
      mRequired.set(3);
      return this;
    }

    @Override
    public NewAnimeCardItemImageComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mNewAnimeCardItemImageComponent;
    }

    @Override
    public Builder getThis() {
      return this;
    }
  }
}
