/*
 * Builds a titled, horizontally scrolling row of list items with an optional icon and a more
 * button. XML attributes or constructor arguments fill the title, icon, button label and flags,
 * and init then inflates the merged layout, wires a RecyclerView to a HorizontalAdapter and copies
 * those values into the views. setData feeds the adapter and hides the whole row when there is
 * nothing to show. While attached, the view listens on the default EventBus for favorite events
 * and passes them to the adapter. A click on the more button opens moreButtonUrl, either through
 * Static.openUrl or in WebViewActivity.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.WebViewActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.databinding.MergeHorizontalListviewBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.EqualSpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.Event;

import unnamed.Checks;

public class HorizontalListView extends RelativeLayout implements View.OnClickListener {
    private List<BaseListData> data;
    private HorizontalAdapter adapter;
    private Context context;
    /**
     * type is only checked for presence here. An iconRes of 0 means no icon, and init then leaves
     * the icon view as the layout sets it.
     */
    private int type, iconRes;
    private String title, moreButtonTitle, moreButtonUrl;
    /**
     * Starts empty so the isEmpty check in onClick works before setAnalyticEventMore is called; an
     * empty value turns the more-button analytics event off.
     */
    private String analyticsEventMore = "";
    private boolean moreButtonEnabled;
    private MergeHorizontalListviewBinding viewBinding;

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes but does not build the layout: onFinishInflate calls init after
     * XML inflation, when these fields are already set. A missing hlv_type leaves type at the -1
     * default, and construction ends in a thrown exception.
     */
    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView, defStyle, 0);

        iconRes = a.getResourceId(R.styleable.HorizontalListView_hlv_icon, 0);
        moreButtonEnabled = a.getBoolean(R.styleable.HorizontalListView_hlv_more_button_enabled, true);
        type = a.getInt(R.styleable.HorizontalListView_hlv_type, -1);

        // A title resource of 0 means none was given, so the title stays empty; the more-button
        // label falls back to R.string.list_more instead.
        int r = a.getResourceId(R.styleable.HorizontalListView_hlv_title, 0);
        title = r != 0 ? context.getString(r) : "";

        r = a.getResourceId(R.styleable.HorizontalListView_hlv_more_button_title, 0);
        moreButtonTitle = context.getString(r == 0 ? R.string.list_more : r);

        // Recycled before the type check, so the TypedArray is returned even when construction
        // then fails.
        a.recycle();

        // the hlv_type attribute is required
        if (type == -1) {
            Checks.fail();
            throw null;
        }
    }

    /**
     * Used from code, where onFinishInflate is not called, so init runs here directly; the title
     * starts empty until setTitle.
     */
    public HorizontalListView(Context context, int type, int iconRes, boolean moreButtonEnabled) {
        super(context);

        this.context = context;
        this.type = type;
        this.iconRes = iconRes;
        this.moreButtonEnabled = moreButtonEnabled;

        this.title = "";
        this.moreButtonTitle = context.getString(R.string.list_more);

        init();
    }

    /**
     * Must run once, after title, iconRes, moreButtonTitle and moreButtonEnabled are set, because
     * it copies them into the views. adapter and viewBinding stay null until then, so setters that
     * use them throw if called earlier.
     */
    private void init() {
        viewBinding = MergeHorizontalListviewBinding.inflate(LayoutInflater.from(getContext()), this);
        viewBinding.titleView.setText(title);

        if (iconRes != 0) {
            viewBinding.iconView.setImageResource(iconRes);
            viewBinding.iconView.setVisibility(VISIBLE);
        }

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        adapter = new HorizontalAdapter(context);

        // The item decoration gets 12dp converted to pixels. Up to four off-screen item views are
        // cached before being recycled, and nested scrolling is turned off for this list.
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addItemDecoration(new EqualSpaceItemDecoration(Static.dp2px(getContext(), 12), 0));
        viewBinding.recyclerView.setItemViewCacheSize(4);
        viewBinding.recyclerView.setNestedScrollingEnabled(false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);

        // The binding field is null-checked here and in both more-button setters. The initial
        // visibility follows moreButtonEnabled, but a later setMoreButtonUrl replaces it based
        // only on whether the URL is empty.
        if (viewBinding.moreButton != null) {
            viewBinding.moreButton.setText(moreButtonTitle);
            viewBinding.moreButton.setOnClickListener(this);
            viewBinding.moreButton.setVisibility(moreButtonEnabled ? VISIBLE : GONE);
        }
    }

    /**
     * Opens the page with going back turned off through the enable_go_back extra, starting from
     * the context stored by the constructor.
     */
    private void launchWebViewActivity(String url) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("enable_go_back", false);
        context.startActivity(i);
    }

    /**
     * Returns the last list given to setData, including a null or empty one that hid the row.
     */
    public List<BaseListData> getData() {
        return this.data;
    }

    /**
     * Registration follows attach and detach, so a detached view gets no events. Because the
     * subscriber is sticky, the last posted sticky Event is delivered right at registration.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing while moreButtonUrl is null or empty. When Static.isBahaAppInstalled is false,
     * a URL containing gnn or index.php is swapped for a fixed web address and opened in
     * WebViewActivity; a URL holding both takes the gnn replacement. The swap overwrites
     * moreButtonUrl, so later clicks use the fixed address. Analytics is logged only on this web
     * path, and only from a BaseActivity with a non-empty event name.
     */
    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(moreButtonUrl)) {
            if (Static.isBahaAppInstalled(context)) {
                Static.openUrl(context, moreButtonUrl);
            } else {
                // Web
                if (moreButtonUrl.contains("gnn"))
                    moreButtonUrl = "https://news.site.example/?k=1";
                else if (moreButtonUrl.contains("index.php"))
                    moreButtonUrl = "https://m.site.example/index.php?t=FORUM&page=1&c=22";

                launchWebViewActivity(moreButtonUrl);

                if (context instanceof BaseActivity && !analyticsEventMore.isEmpty())
                    Analytics.logEvent(analyticsEventMore, adapter.getAnalyticsCategory());
            }
        }
    }

    /**
     * Unregisters before the parent's detach work, pairing each register made in
     * onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main thread. A favorite change carries a boolean and an array of anime serials
     * in its extras; each serial is passed to the adapter, and a missing array is ignored. The
     * adapter check covers an event arriving before init has run, and only anime-type adapters
     * react. Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Event event) {
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                if (adapter != null && adapter.isTypeAnime()) {
                    boolean favorite = event.extras.getBoolean("favorite");
                    long[] animeSnList = event.extras.getLongArray("anime_sn");

                    if (animeSnList != null) {
                        for (long sn : animeSnList) {
                            adapter.setItemFavorite(sn, favorite);
                        }
                    }
                }
                break;

            case "animad.event.FAVORITE_CLEAR":
                if (adapter != null && adapter.isTypeAnime()) {
                    adapter.clearFavorite();
                }
                break;
        }
    }

    /**
     * Builds the layout for XML-inflated views, once the constructor has read the attributes.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Forwards to the adapter, so it needs init to have run.
     */
    public void setAnalyticData(String category, String event) {
        adapter.setAnalyticData(category, event);
    }

    public void setAnalyticEventMore(String event) {
        analyticsEventMore = event;
    }

    /**
     * A null or empty list hides the whole view and leaves the adapter's earlier items in place.
     */
    public void setData(List<BaseListData> data) {
        this.data = data;

        if (data != null && !data.isEmpty()) {
            adapter.setData(data);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setMoreButtonTitle(@StringRes int title) {
        setMoreButtonTitle(getContext().getString(title));
    }

    public void setMoreButtonTitle(String title) {
        moreButtonTitle = title;

        if (viewBinding.moreButton != null)
            viewBinding.moreButton.setText(moreButtonTitle);
    }

    /**
     * Sets button visibility from the URL alone: an empty URL hides the button and any other URL
     * shows it, overriding moreButtonEnabled.
     */
    public void setMoreButtonUrl(String url) {
        moreButtonUrl = url;

        if (viewBinding.moreButton != null)
            viewBinding.moreButton.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
    }

    /**
     * Lets several rows share one pool of recycled item views.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        viewBinding.recyclerView.setRecycledViewPool(pool);
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    public void setTitle(String title) {
        this.title = title;
        viewBinding.titleView.setText(title);
    }

    /**
     * Parcelable holder for the view's type, titles and URL, stored on top of the parent's saved
     * state.
     */
    public static class SavedState extends BaseSavedState {
        public int type;
        public String title, moreButtonTitle, moreButtonUrl;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the exact order writeToParcel writes them: title, type, more-button title, then
         * URL. Changing one order without the other mixes up the fields.
         */
        public SavedState(Parcel in) {
            super(in);

            title = in.readString();
            type = in.readInt();
            moreButtonTitle = in.readString();
            moreButtonUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeString(title);
            out.writeInt(type);
            out.writeString(moreButtonTitle);
            out.writeString(moreButtonUrl);
        }
    }
}
