package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.annotations.Generated;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.RequiredProp;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

@Generated
public final class MovieTagComponent extends SpecGeneratedComponent {
  @com.facebook.litho.annotations.Comparable(
      type = 3
  )
  @Prop(
      optional = false,
      resType = ResType.NONE
  )
  boolean isMovie;

  private MovieTagComponent() {
    super("MovieTagComponent");
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    Component _result;
    _result = MovieTagComponentSpec.onCreateComponent(c, isMovie);
    return _result;
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    MovieTagComponent movieTagComponentInstance = new MovieTagComponent();
    Builder builder = new MovieTagComponent.Builder(context, defStyleAttr, defStyleRes, movieTagComponentInstance);
    return builder;
  }

  @Generated
  public static final class Builder extends Component.Builder<MovieTagComponent.Builder> {
    MovieTagComponent mMovieTagComponent;

    ComponentContext mContext;

    private final String[] REQUIRED_PROPS_NAMES = new String[] {
      "isMovie"
    };

    private final int REQUIRED_PROPS_COUNT = 1;

    private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    private Builder(ComponentContext context, int defStyleAttr, int defStyleRes,
        MovieTagComponent movieTagComponentRef) {
      super(context, defStyleAttr, defStyleRes, movieTagComponentRef);
      mMovieTagComponent = movieTagComponentRef;
      mContext = context;
      mRequired.clear();
    }

    @Override
    protected void setComponent(Component component) {
      mMovieTagComponent =  (MovieTagComponent) component;
    }

    @RequiredProp("isMovie")
    public Builder isMovie(boolean isMovie) {
      mMovieTagComponent.isMovie = isMovie;
      mRequired.set(0);
      return this;
    }

    @Override
    public MovieTagComponent build() {
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      return mMovieTagComponent;
    }

    @Override
    public Builder getThis() {
      return this;
    }
  }
}
