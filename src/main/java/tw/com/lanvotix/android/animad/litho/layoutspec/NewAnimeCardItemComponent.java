package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.CommonUtils;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.RequiredProp;
import com.facebook.litho.annotations.ResType;
import com.facebook.rendercore.primitives.utils.EquivalenceUtils;

import java.util.BitSet;

import tw.com.lanvotix.android.animad.data.NewAnimeListData;

@Generated
public final class NewAnimeCardItemComponent extends SpecGeneratedComponent {
  @com.facebook.litho.annotations.Comparable(
      type = 13
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  NewAnimeListData data;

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

  private NewAnimeCardItemComponent() {
    super("NewAnimeCardItemComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    Component _result;
    _result = NewAnimeCardItemComponentSpec.onCreateLayout(c, data, itemWidth, sort, getImageAspectRatio(c));
    return _result;
  }

  private void onClick(final HasEventDispatcher _eventDispatcher,
      final ComponentContext c, final View view) {
    NewAnimeCardItemComponent _resolvedComponent = (NewAnimeCardItemComponent) _eventDispatcher;
    NewAnimeCardItemComponentSpec.onClick(c, view, _resolvedComponent.data);
  }

  public static EventHandler<ClickEvent> onClick(ComponentContext context) {
    return newEventHandler(NewAnimeCardItemComponent.class, "NewAnimeCardItemComponent", context, -1351902487, null);
  }

  @Override
  protected Object dispatchOnEventImpl(final EventHandler eventHandler, final Object eventState) {
    switch (eventHandler.id) {
      case -1351902487: {
        ClickEvent _event = (ClickEvent) eventState;
        onClick(eventHandler.dispatchInfo.hasEventDispatcher, eventHandler.dispatchInfo.componentContext, _event.view);
        return null;
      }
      case -1048037474: {
        dispatchErrorEvent(eventHandler.dispatchInfo.componentContext, (ErrorEvent) eventState);
        return null;
      }
    }
    return null;
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    NewAnimeCardItemComponent newAnimeCardItemComponentInstance = new NewAnimeCardItemComponent();
    Builder builder = new NewAnimeCardItemComponent.Builder(context, defStyleAttr, defStyleRes, newAnimeCardItemComponentInstance);
    return builder;
  }

  private float getImageAspectRatio(ComponentContext c) {
    ImageAspectRatioInputs cacheableInputs = new ImageAspectRatioInputs(c.getGlobalKey());
    Float cachedValue = (Float) c.getCachedValue(cacheableInputs);
    if (cachedValue == null) {
      cachedValue = NewAnimeCardItemComponentSpec.onCalculateImageAspectRatio(c);
      c.putCachedValue(cacheableInputs, cachedValue);
    }
    return cachedValue;
  }

  @Generated
  private static class ImageAspectRatioInputs {
    private final String globalKey;

    ImageAspectRatioInputs(String globalKey) {
      this.globalKey = globalKey;
    }

    @Override
    public int hashCode() {
      return CommonUtils.hash(globalKey,this.getClass());
    }

    @Override
    public boolean equals(Object o) {
      if (this == (Object) o) {
        return true;
      }
      if(o == null || !(o instanceof ImageAspectRatioInputs)) {
        return false;
      }
      ImageAspectRatioInputs ri = (ImageAspectRatioInputs) o;
      if (!EquivalenceUtils.equals(globalKey, ri.globalKey)) {
        return false;
      }
      return true;
    }
  }

  @Generated
  public static final class Builder extends Component.Builder<Builder> {
    NewAnimeCardItemComponent mNewAnimeCardItemComponent;

    ComponentContext mContext;

    private final String[] REQUIRED_PROPS_NAMES = new String[] {
      "data",
      "itemWidth",
      "sort"
    };

    private final int REQUIRED_PROPS_COUNT = 3;

    private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    private Builder(ComponentContext context, int defStyleAttr, int defStyleRes,
        NewAnimeCardItemComponent newAnimeCardItemComponentRef) {
      super(context, defStyleAttr, defStyleRes, newAnimeCardItemComponentRef);
      mNewAnimeCardItemComponent = newAnimeCardItemComponentRef;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mNewAnimeCardItemComponent =  (NewAnimeCardItemComponent) component;
    }

    @RequiredProp("data")
    public Builder data(NewAnimeListData data) {
      mNewAnimeCardItemComponent.data = data;
      mRequired.set(0);
      return this;
    }

    @RequiredProp("itemWidth")
    public Builder itemWidth(int itemWidth) {
      mNewAnimeCardItemComponent.itemWidth = itemWidth;
      mRequired.set(1);
      return this;
    }

    @RequiredProp("sort")
    public Builder sort(int sort) {
      mNewAnimeCardItemComponent.sort = sort;
      mRequired.set(2);
      return this;
    }

    @Override
    public NewAnimeCardItemComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mNewAnimeCardItemComponent;
    }

    @Override
    public Builder getThis() {
      return this;
    }
  }
}
