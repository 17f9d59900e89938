/*
 * Packs a case number, three stored arguments and an int so that one Function2 class can stand for
 * many deferred calls to composable functions of the app and of the Compose and lifecycle
 * libraries. A caller builds an instance through one of three constructors and later invokes it
 * with a Composer and a boxed int. invoke then switches on caseIndex, casts the stored objects to
 * the parameter types of that case's target, and forwards them together with changed, the composer
 * and the unboxed int. All fields are final, so each invoke on one instance repeats the same call
 * with only the composer and int changing.
 */
package unnamed;

import android.view.View;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import com.bumptech.glide.ListPreloader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel;
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeUiState;
import tw.com.lanvotix.android.animad.state.ui.screen.HistoryUiState;
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeUiState;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAgeAuthGuideScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.util.TvGlidePreloaderKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler;
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingUiState;
import tw.com.lanvotix.android.animad.ui.compose.screen.AllAnimePageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HistoryPageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.MyAnimePageKt;

// Calls one of several composable functions, chosen by caseIndex, passing the stored
// arguments, the stored changed flags, the composer and the flags given to invoke.
public final class ComposeLambdaWrapper3 implements Function2 {
    /**
     * Values 0 to 22 have their own cases. Any other value, including a negative one, falls to the
     * default branch, which treats the arguments as a State, a String and a Function0.
     */
    public final int caseIndex;
    /**
     * The real types of first, second and third depend on caseIndex. Nothing checks them at
     * construction, so a wrong pairing shows up only as a ClassCastException when invoke casts
     * them.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Forwarded as the int right after the three stored objects in every case except 17, where it
     * comes between second and third.
     */
    public final int changed;

    /**
     * composer must be a Composer and flags a non-null Integer, otherwise the cast or the intValue
     * unboxing throws. Each branch returns its target's result unchanged.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.caseIndex) {
            // Example: an instance built as (changed, 0, state, pullState, callback) and invoked
            // with (composer, 5) calls rerunUiStateObserver(state, pullState, callback, changed,
            // composer, 5).
            case 0: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                AllAnimeUiState allAnimeUiState = (AllAnimeUiState) this.first;
                PullToRefreshState pullToRefreshState = (PullToRefreshState) this.second;
                Function0 callback = (Function0) this.third;
                return AllAnimePageKt.rerunUiStateObserver(allAnimeUiState, pullToRefreshState, callback, this.changed, typedComposer, flagsValue);
            }
            case 1:
                // Cases 1 to 7 and 13 to 16 call into library classes and forward first, second
                // and third in stored order, each cast to the parameter type that call needs.
                return AndroidSelectionHandles_androidKt.c((OffsetProvider) this.first, (Alignment) this.second, (Function2) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return BasicTextContextMenuProviderKt.f((ProvidableCompositionLocal) this.first, (Function5) this.second, (Function2) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return CanvasKt.a((Modifier) this.first, (String) this.second, (Function1) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 4:
                // second and third are passed without a cast, so any objects go through; only
                // first must be a ComposableLambdaImpl.
                return ComposableLambdaImpl.l((ComposableLambdaImpl) this.first, this.second, this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 5:
                return CoreTextFieldKt.o((Modifier) this.first, (TextFieldSelectionManager) this.second, (Function2) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 6:
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) this.first, (TextContextMenuDataProvider) this.second, (Function0) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 7:
                return ExposedDropdownMenu_androidKt.a((View) this.first, (Density) this.second, (Function0) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            // Cases 0, 8 and 12 share one shape: a screen UI state, a PullToRefreshState and a
            // Function0 callback.
            case 8: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                HistoryUiState historyUiState = (HistoryUiState) this.first;
                PullToRefreshState pullToRefreshState = (PullToRefreshState) this.second;
                Function0 callback = (Function0) this.third;
                return HistoryPageKt.uiStateObserverWrapper(historyUiState, pullToRefreshState, callback, this.changed, typedComposer, flagsValue);
            }
            case 9: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                HistoryAnimeUiModel historyAnimeUiModel = (HistoryAnimeUiModel) this.first;
                Function0 thirdCallback = (Function0) this.third;
                Function0 secondCallback = (Function0) this.second;
                // third goes before second here. The case 9 constructor stores its second
                // parameter in third and its third parameter in second, so the target still gets
                // them in the order they were given to the constructor.
                return HistoryPageKt.recordDeleteConfirmDialogContent(historyAnimeUiModel, thirdCallback, secondCallback, this.changed, typedComposer, flagsValue);
            }
            // Cases 10 and 11 differ only in the scope type and the target. A resume/pause scope
            // stored under case 11 fails the cast.
            case 10: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.first;
                LifecycleResumePauseEffectScope lifecycleResumePauseEffectScope = (LifecycleResumePauseEffectScope) this.second;
                Function1 callback = (Function1) this.third;
                return LifecycleEffectKt.a(lifecycleOwner, lifecycleResumePauseEffectScope, callback, this.changed, typedComposer, flagsValue);
            }
            case 11: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.first;
                LifecycleStartStopEffectScope lifecycleStartStopEffectScope = (LifecycleStartStopEffectScope) this.second;
                Function1 callback = (Function1) this.third;
                return LifecycleEffectKt.f(lifecycleOwner, lifecycleStartStopEffectScope, callback, this.changed, typedComposer, flagsValue);
            }
            case 12: {
                Composer typedComposer = (Composer) composer;
                int flagsValue = ((Integer) flags).intValue();
                MyAnimeUiState myAnimeUiState = (MyAnimeUiState) this.first;
                PullToRefreshState pullToRefreshState = (PullToRefreshState) this.second;
                Function0 callback = (Function0) this.third;
                return MyAnimePageKt.invokeUiStateObserver(myAnimeUiState, pullToRefreshState, callback, this.changed, typedComposer, flagsValue);
            }
            case 13:
                // second is forwarded as a plain Object.
                return RetainedValuesStoreRegistry.b((RetainedValuesStoreRegistry) this.first, this.second, (Function2) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 14:
                return SegmentedButtonKt.i((Function2) this.first, (Function2) this.second, (PaddingValues) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 15:
                // second must be an Object[] array, not a single value.
                return TextLinkScope.h((TextLinkScope) this.first, (Object[]) this.second, (Function1) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 16:
                return TimePickerDialogKt.c((Function2) this.first, (Function2) this.second, (Function3) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 17:
                // changed precedes third here, matching the parameter order of the case 17
                // constructor.
                return TvAgeAuthGuideScreenKt.recomposeAgeAuthGuideScreen((String) this.first, (String) this.second, this.changed, (String) this.third, (Composer) composer, ((Integer) flags).intValue());
            case 18:
                // third is cast to Integer but not unboxed, so it reaches the target as a boxed
                // value, and null passes through as null.
                return TvGlidePreloaderKt.recomposeGlidePreloader((ListPreloader) this.first, (LazyListState) this.second, (Integer) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 19:
                // Cases 19 to 21 share a LoginUiState and a UiEventHandler. Case 19 uses the tv
                // package HistoryUiState, a different type from the imported one that case 8 casts
                // to, hence the full name.
                return TvHistoryScreenKt.recomposeHistoryScreenContent((tw.com.lanvotix.android.animad.tv.state.uistate.HistoryUiState) this.first, (LoginUiState) this.second, (UiEventHandler) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 20:
                return TvMyCollectionScreenKt.tvMyCollectionScreenUiContent((MyCollectionUiState) this.first, (LoginUiState) this.second, (UiEventHandler) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 21:
                return TvSearchScreenKt.tvSearchScreenStateUpdate((SearchUiState) this.first, (LoginUiState) this.second, (UiEventHandler) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 22:
                return TvSettingScreenKt.recomposeSettingScreenContent((SettingUiState) this.first, (String) this.second, (Function0) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                // The same target shape as case 22, except that first must be a State rather than
                // a SettingUiState.
                return TvSettingScreenKt.recomposeSettingStateContent((State) this.first, (String) this.second, (Function0) this.third, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }

    /**
     * Builds only case 17 instances, taking the three strings and changed in the order the target
     * receives them.
     */
    public ComposeLambdaWrapper3(String first, String second, int changed, String third) {
        this.caseIndex = 17;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.third = third;
    }

    /**
     * A general constructor for any case. changed comes before caseIndex, and both are int, so
     * swapping them still compiles and silently picks another branch. caseIndex is not
     * range-checked.
     */
    public ComposeLambdaWrapper3(int changed, int caseIndex, Object first, Object second, Object third) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Builds only case 9 instances. The crossed field assignments are undone by the argument order
     * in invoke.
     */
    public ComposeLambdaWrapper3(HistoryAnimeUiModel historyAnimeUiModel, Function0 thirdCallback, Function0 secondCallback, int changed) {
        this.caseIndex = 9;
        this.first = historyAnimeUiModel;
        this.third = thirdCallback;
        this.second = secondCallback;
        this.changed = changed;
    }
}
