package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.StateContainer;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;

import java.util.BitSet;

@Generated
public final class FavouriteButtonComponent extends SpecGeneratedComponent {

  @Prop(resType = ResType.NONE)
  @com.facebook.litho.annotations.Comparable(type = 3)
  long acgSn;

  @Prop(resType = ResType.NONE)
  @com.facebook.litho.annotations.Comparable(type = 3)
  long animeSn;

  @Prop(resType = ResType.NONE)
  @com.facebook.litho.annotations.Comparable(type = 3)
  boolean favourite;

  private FavouriteButtonComponent() {
    super("FavouriteButtonComponent");
  }

  private FavouriteButtonComponentStateContainer getStateContainerImpl(
      ComponentContext c) {
    return (FavouriteButtonComponentStateContainer) c.getScopedComponentInfo()
        .getStateContainer();
  }

  @Override
  protected FavouriteButtonComponentStateContainer createStateContainer() {
    return new FavouriteButtonComponentStateContainer();
  }

  @Override
  public FavouriteButtonComponent makeShallowCopy() {
    return (FavouriteButtonComponent) super.makeShallowCopy();
  }

  @Override
  protected void createInitialState(ComponentContext c, StateContainer _stateContainer) {
    final FavouriteButtonComponentStateContainer stateContainer = (FavouriteButtonComponentStateContainer) _stateContainer;
    final StateValue<Boolean> isFavourite = new StateValue<>();
    final StateValue<Long> lastRequestTime = new StateValue<>();
    FavouriteButtonComponentSpec.createInitialState(c, isFavourite, lastRequestTime, favourite);
    if (isFavourite.get() != null) {
      stateContainer.isFavourite = isFavourite.get();
    }
    if (lastRequestTime.get() != null) {
      stateContainer.lastRequestTime = lastRequestTime.get();
    }
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    final FavouriteButtonComponentStateContainer _stateContainer = getStateContainerImpl(c);
    return FavouriteButtonComponentSpec.onCreateComponent(c, acgSn, animeSn, _stateContainer.isFavourite);
  }

  private void onToggle(HasEventDispatcher _hasEventDispatcher, ComponentContext c,
      View view) {
    final FavouriteButtonComponent _prevComponent = (FavouriteButtonComponent) _hasEventDispatcher;
    final FavouriteButtonComponentStateContainer _prevStateContainer =getStateContainerWithLazyStateUpdatesApplied(c, _prevComponent);
    FavouriteButtonComponentSpec.onToggle(c, view, _prevComponent.acgSn, _prevComponent.animeSn, _prevStateContainer.isFavourite, _prevStateContainer.lastRequestTime);
  }

  public static EventHandler<ClickEvent> onToggle(ComponentContext c) {
    return newEventHandler(FavouriteButtonComponent.class, "FavouriteButtonComponent", c, 1530106387, null);
  }

  @Override
  protected Object dispatchOnEventImpl(EventHandler eventHandler, Object eventState) {
    switch (eventHandler.id) {
      case -1048037474: {
        dispatchErrorEvent(eventHandler.dispatchInfo.componentContext, (ErrorEvent) eventState); return null;
      }case 1530106387: {
        final ClickEvent clickEvent = (ClickEvent) eventState;
        onToggle(eventHandler.dispatchInfo.hasEventDispatcher,
            eventHandler.dispatchInfo.componentContext, clickEvent.view);
        return null;
      }
      default:  return null;
    }
  }

  private FavouriteButtonComponentStateContainer getStateContainerWithLazyStateUpdatesApplied(
      ComponentContext c, FavouriteButtonComponent _prevComponent) {
    FavouriteButtonComponentStateContainer _prevStateContainer = getStateContainerImpl(c);
    _prevStateContainer = (FavouriteButtonComponentStateContainer) c.applyLazyStateUpdatesForContainer(_prevStateContainer);
    return _prevStateContainer;
  }

  @Generated
  static class FavouriteButtonComponentStateContainer extends StateContainer {

    @State
    @com.facebook.litho.annotations.Comparable(type = 3)
    boolean isFavourite;

    @State
    @com.facebook.litho.annotations.Comparable(type = 3)
    long lastRequestTime;

    @Override
    public void applyStateUpdate(StateUpdate stateUpdate) {
      final Object[] params = stateUpdate.params;
      switch (stateUpdate.type) {
        case Integer.MIN_VALUE: {
          isFavourite = (Boolean) params[0];
          return;
        }
        case 0: {
          final StateValue<Boolean> isFavourite = new StateValue<>();
          isFavourite.set(this.isFavourite);
          final StateValue<Long> lastRequestTime = new StateValue<>();
          lastRequestTime.set(this.lastRequestTime);
          FavouriteButtonComponentSpec.updateState(isFavourite, lastRequestTime, (long) params[0]);
          this.isFavourite = isFavourite.get();
          this.lastRequestTime = lastRequestTime.get();
          return;
        }
      }
    }
  }

  protected static void updateState(ComponentContext c, long requestTime) {
    if (c.getComponentScope() == null) {
      return;
    }
    c.updateStateAsync(new StateContainer.StateUpdate(0, new Object[] {requestTime}), "updateState:FavouriteButtonComponent.updateState");
  }

  protected static void updateStateAsync(ComponentContext c, long requestTime) {
    if (c.getComponentScope() == null) {
      return;
    }
    c.updateStateAsync(new StateContainer.StateUpdate(0, new Object[] {requestTime}), "updateState:FavouriteButtonComponent.updateState");
  }

  protected static void updateStateSync(ComponentContext c, long requestTime) {
    if (c.getComponentScope() == null) {
      return;
    }
    c.updateStateSync(new StateContainer.StateUpdate(0, new Object[] {requestTime}), "updateState:FavouriteButtonComponent.updateState");
  }

  protected static void lazyUpdateIsFavourite(ComponentContext c, final boolean lazyUpdateValue) {
    if (c.getComponentScope() == null) {
      return;
    }
    c.updateStateLazy(new StateContainer.StateUpdate(Integer.MIN_VALUE, new Object[] {lazyUpdateValue}));
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(
      ComponentContext context, int defStyleAttr, int defStyleRes) {
    FavouriteButtonComponent component = new FavouriteButtonComponent();
    return new Builder(context, defStyleAttr, defStyleRes, component);
  }

  @Override
  protected boolean hasState() {
    return true;
  }

  @Generated
  public static final class Builder
      extends Component.Builder<FavouriteButtonComponent.Builder> {

    private final String[] REQUIRED_PROPS_NAMES = new String[] {"acgSn", "animeSn", "favourite"};

    private final int REQUIRED_PROPS_COUNT = 3;

    private final BitSet mRequired;

    FavouriteButtonComponent mFavouriteButtonComponent;

    ComponentContext mContext;

    private Builder(
        ComponentContext context, int defStyleRes, int defStyleAttr, FavouriteButtonComponent commonProps) {
      super(context, defStyleRes, defStyleAttr, commonProps);
      mRequired = new BitSet(REQUIRED_PROPS_COUNT);
      mFavouriteButtonComponent = commonProps;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mFavouriteButtonComponent = (FavouriteButtonComponent) component;
    }

    public FavouriteButtonComponent.Builder acgSn(long acgSn) {
      this.mFavouriteButtonComponent.acgSn = acgSn;
      mRequired.set(0);
      return this;
    }

    public FavouriteButtonComponent.Builder animeSn(long animeSn) {
      this.mFavouriteButtonComponent.animeSn = animeSn;
      mRequired.set(1);
      return this;
    }

    public FavouriteButtonComponent.Builder favourite(boolean favourite) {
      this.mFavouriteButtonComponent.favourite = favourite;
      mRequired.set(2);
      return this;
    }

    @Override
    public FavouriteButtonComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mFavouriteButtonComponent;
    }

    @Override
    public FavouriteButtonComponent.Builder getThis() {
      return this;
    }
  }
}
