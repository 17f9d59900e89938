/*
 * Bottom-sheet dialog that shows one anime's image, title, production, authorized areas, HTML
 * summary and tags. newInstance puts the item into the fragment arguments, and onViewCreated reads
 * it back in init and fills the views. onCreateView must run first, since setData writes into the
 * binding it inflates. After init, onViewCreated sets the sheet's navigation bar color and peek
 * height, then sets the reference button's click listener; onStart dims the screen behind the
 * dialog.
 */
package tw.com.lanvotix.android.animad;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.databinding.FragmentSeasonInfoAnimeIntroBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;

/**
 * 新番推廣 番組簡介頁面
 */
public class SeasonInfoAnimeIntroFragment extends BaseBottomSheetDialogFragment {

    public static final String TAG                         = "SeasonInfoAnimeIntroFragment";
    public static final String BUNDLE_KEY_ITEM             = "item";        // 傳入番組資料 bundle 的 key
    /**
     * Given in dp and converted to pixels with Static.dp2px in setUi.
     */
    private static final int   BOTTOM_SHEET_PEEK_HEIGHT    = 600;           // bottom sheet 顯示高度 (dp)

    private SeasonInfoAnimeData item;
    private FragmentSeasonInfoAnimeIntroBinding viewBinding;

    /**
     * 初始化
     */
    private void init() {
        // 取資料
        if (getArguments() == null) {
            // With no arguments the dialog closes, and returning here keeps setData from running
            // without an item.
            dismiss();
            return;
        }
        SeasonInfoAnimeData item = getArguments().getParcelable(BUNDLE_KEY_ITEM);
        if (item == null) {
            dismiss();
            return;
        }

        // 儲存資料, 顯示資料
        this.item = item;
        setData(item);
    }

    /**
     * 點擊參考網頁
     */
     private void openReferencePage(View view) {
        // Opens the item's reference URL, then logs an analytics event.
        Static.openUrl(getContext(), item.referenceUrl);
        Analytics.logEvent(
                "\u9ede\u64ca\u5b98\u65b9\u7db2\u7ad9\u9023\u7d50",
                "\u65b0\u756a\u63a8\u5ee3\u9801");
     }

    /**
     * 產生 instance。用這個方法來取得 instance，而不要直接 new 一個。
     *
     * @param item 要顯示的資料
     * @return instance
     */
    public static SeasonInfoAnimeIntroFragment newInstance(SeasonInfoAnimeData item) {
        // Passing the item through arguments lets the framework restore it when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_ITEM, item);

        SeasonInfoAnimeIntroFragment fragment = new SeasonInfoAnimeIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 設定螢幕背景變暗
     */
    private void setBackgroundDim() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A dimAmount of .5f darkens the screen behind the dialog by half; it only takes effect
        // together with FLAG_DIM_BEHIND.
        attributes.dimAmount = .5f;
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);
    }

    /**
     * 將資料顯示在畫面上
     *
     * @param data 番組資料
     */
    private void setData(SeasonInfoAnimeData data) {
        // The same two-image pattern as in the list: a rounded, center-cropped background plus a
        // fit-center front image.
        Glide.with(this)
            .load(data.imageUrl)
            .placeholder(R.drawable.ic_noimg)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(Static.dp2px(viewBinding.getRoot().getContext(), 4f)))
                .centerCrop())
            .into(viewBinding.imageBackgroundView);

        Glide.with(this)
            .load(data.imageUrl)
            .fitCenter()
            .placeholder(R.drawable.ic_noimg)
            .into(viewBinding.imageView);

        viewBinding.titleView.setText(data.title);
        viewBinding.productionTextView.setText(data.production);
        viewBinding.authorizedAreaTextView.setText(data.authorizedAreas);
        // The summary is parsed as HTML in legacy mode, so its markup is shown as styled text.
        viewBinding.summaryView.setText(HtmlCompat.fromHtml(data.summary, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Existing tags are cleared before the item's tags are added.
        viewBinding.animeTags.removeAllViews();
        for (String tag : data.tags) {
            viewBinding.animeTags.addTag(tag);
        }
    }

    /**
     * 設定點擊事件
     */
    private void setListeners() {
        viewBinding.referenceButton.setOnClickListener(this::openReferencePage);
    }

    /**
     * 設定畫面
     */
    private void setUi() {
        // Returns early if the dialog or its window does not exist yet.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // 設定 navigation bar 顏色
        Dialog dialog = getDialog();
        dialog.getWindow().setNavigationBarColor(getContext().getResources().getColor(R.color.default_background_color));
        // design_bottom_sheet is the Material bottom-sheet container; its behavior's peek height
        // sets how much of the sheet shows at first.
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

            // 設定預設顯示高度
            behavior.setPeekHeight(Static.dp2px(getContext(), BOTTOM_SHEET_PEEK_HEIGHT));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentSeasonInfoAnimeIntroBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog's window is available by then.
        setBackgroundDim(); // 設定螢幕背景變暗
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init fills the views before the sheet is sized and the click listener is set.
        init();
        setUi();
        setListeners();
    }
}
