/*
 * Packs many different three-argument callbacks into one Function3 type. The two values captured
 * at construction and the three call arguments are cast and forwarded to the target chosen by
 * kind. Most targets are Compose content lambdas that receive a layout or lazy-list scope, the
 * Composer and an Integer change mask; kinds 4, 13, 16, 18, 19 and 20 and the fallback take other
 * argument shapes. Because kind, first and second are final, one instance always dispatches to the
 * same target. Case 5 is written out inline and renders button content with the label style from
 * the current TV typography.
 */
package unnamed;

import android.text.Spannable;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.TextFieldPressGestureFilterKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.TabRowKt$ScrollableTabRowImpl$1$scope$1$1;
import androidx.compose.material3.TabRowKt$TabRowImpl$1$scope$1$1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.sync.MutexImpl;

import tw.com.lanvotix.android.animad.event.handler.UiEventHandler;
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.other.Announce;
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel;
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.slider.VolumeBarKt;
import tw.com.lanvotix.android.animad.party.model.JoinState;
import tw.com.lanvotix.android.animad.party.xmpp.XmppClient;
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode;
import tw.com.lanvotix.android.animad.tv.compose.card.BangumiScheduleCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvMenuActionButtonKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.card.BangumiCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ContinueWatchCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiTabRowKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.AllAnimePageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.MyAnimePageKt;

/**
 * Any int outside 0 to 28 falls through to the XMPP join-result handler, so an unexpected kind
 * only fails when the casts there run.
 */
public final class ComposeLambda2 implements Function3 {
    /**
     * Fixed selector. Each value needs first and second of the exact types its case casts to,
     * otherwise invoke throws ClassCastException.
     */
    public final int kind;

    /**
     * Captured values whose meaning depends entirely on kind; for example, for kind 14 first is a
     * staggered grid state and second the screen model.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, second, kind, unlike the field order.
     */
    public ComposeLambda2(Object first, Object second, int kind) {
        this.kind = kind;

        this.first = first;
        this.second = second;
    }

    /**
     * The fields are read into locals once, then exactly one branch runs and returns its result
     * directly; no branch falls through.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;

        switch (kind) {
            // For composable targets p2 is the Composer and p3 the change mask. The scope type in
            // p1 must match the layout the lambda was handed to.
            case 28:
                return VolumeBarKt.drawSliderTrack((SliderState)first, (Modifier)second, (SliderState)p1, (Composer)p2, (Integer)p3);
            case 27:
                return TvSettingScreenKt.settingOptionContent((SettingDetailOption)first, (MutableState)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 26:
                return TvPlaybackDetailScreenKt.showAnimeInfoCardContent((String)first, (List)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 25:
                return TvPlaybackDetailScreenKt.showPlaybackDetailEpisodeItem((TvPlaybackDetailScreenUiModel)first, (tw.com.lanvotix.android.animad.tv.event.UiEventHandler)second, (LazyItemScope)p1, (Composer)p2, (Integer)p3);
            case 24:
                return TvMenuActionButtonKt.invokeBaseContent((Function2)first, (String)second, (RowScope)p1, (Composer)p2, (Integer)p3);
            case 23:
                return TvHistoryScreenKt.historyItemContent(first, (State)second, (PaddingValues)p1, (Composer)p2, (Integer)p3);
            case 22:
                return TvAnimeFilterScreenKt.renderHeaderItem((Function2)first, (MutableState)second, (LazyItemScope)p1, (Composer)p2, (Integer)p3);
            case 21:
                return TextFieldPressGestureFilterKt.b((Function1)first, (MutableInteractionSource)second, (Modifier)p1, (Composer)p2, (Integer)p3);
            // Cases 20 and 19 are measure callbacks: p1 to p3 are the measure scope, the child
            // measurable and the incoming constraints, and second is the tab row scope object
            // itself.
            case 20:
                return TabRowKt$TabRowImpl$1$scope$1$1.a((Function4)first, (TabRowKt$TabRowImpl$1$scope$1$1)second, (MeasureScope)p1, (Measurable)p2, (Constraints)p3);
            case 19:
                return TabRowKt$ScrollableTabRowImpl$1$scope$1$1.a((Function4)first, (TabRowKt$ScrollableTabRowImpl$1$scope$1$1)second, (MeasureScope)p1, (Measurable)p2, (Constraints)p3);
            // Here the call arguments are a span style and two Integers rather than a Composer,
            // with a Spannable and a four-argument function captured.
            case 18:
                return SpannableExtensions_androidKt.a((Spannable)first, (Function4)second, (SpanStyle)p1, (Integer)p2, (Integer)p3);
            case 17:
                return SelectionMagnifierKt.a((Function0)first, (Function1)second, (Modifier)p1, (Composer)p2, (Integer)p3);
            // Density and an Animatable are captured, while the path, size and layout direction
            // arrive with each call.
            case 16:
                return SearchBarKt.m((Density)first, (Animatable)second, (Path)p1, (Size)p2, (LayoutDirection)p3);
            case 15:
                return PosterCardKt.composeCardImageContent((AnimeUiModel)first, (Function1)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 14:
                return MyAnimePageKt.screenContentBody((LazyStaggeredGridState)first, (MyAnimeScreenUiModel)second, (PaddingValues)p1, (Composer)p2, (Integer)p3);
            // Cases 13 and 4 take a Throwable in p1, an untyped p2 and a CoroutineContext in p3,
            // and forward second untyped as well.
            case 13:
                return MutexImpl.b((MutexImpl)first, second, (Throwable)p1, p2, (CoroutineContext)p3);
            case 12:
                return IndicationKt.b((Indication)first, (InteractionSource)second, (Modifier)p1, (Composer)p2, (Integer)p3);
            case 11:
                return HomePageKt.bangumiScheduleItem((State)first, (UiEventHandler)second, (LazyGridItemScope)p1, (Composer)p2, (Integer)p3);
            case 10:
                return HomePageKt.announceItem((Announce)first, (Function0)second, (LazyGridItemScope)p1, (Composer)p2, (Integer)p3);
            case 9:
                // Only kind 9 captures a LaunchPlaybackLambda as second, passing it with the list
                // to the home grid item.
                return HomePageKt.aniChannelItem((List)first, (LaunchPlaybackLambda)second, (LazyGridItemScope)p1, (Composer)p2, (Integer)p3);
            case 8:
                return HomePageKt.renderAdBanner((List)first, (Function0)second, (LazyGridItemScope)p1, (Composer)p2, (Integer)p3);
            case 7:
                return ContinueWatchCardKt.composeCardImageContent((ContinueWatchAnimeUiModel)first, (Function0)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 6:
                return ContextMenuUiKt.e((Function1)first, (ContextMenuColors)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 5:
            {
                // Unpacks the padding and the inner content lambda captured for the button, plus
                // the box scope and the Composer; changed is the change mask.
                PaddingValues values = (PaddingValues)first;
                Function3 function = (Function3)second;
                BoxScope scope = (BoxScope)p1;
                Composer composer = (Composer)p2;
                int changed = (Integer)p3;
                // The first argument comes from mask bits 0 and 4 (0x11). For changed = 16, 16 &
                // 0x11 = 16, so false is passed; for changed = 17 the masked value is 17, so true
                // is passed.
                if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                    // Trace events are emitted only while tracing is active; this outer start is
                    // matched by the end after the text style is provided.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-86283501, changed, -1,
                                "androidx.tv.material3.ButtonImpl.<anonymous> (Button.kt:208)");
                    }
                    // This inner trace pair brackets only the typography lookup.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(898663541, 6, -1,
                                "androidx.tv.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:86)");
                    }
                    // Reads the current typography from the composition local, so the label style
                    // is in hand before the content lambda is provided.
                    TvTypography typography = (TvTypography)composer.consume(TvThemeLocals.typography);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // provide the button text style to the content
                    TextStyleProviders.provide(typography.buttonLabelStyle,
                            ComposableLambdaKt.rememberComposableLambda(311252164, true,
                                    new ScopedComposeLambda(values, function, 3), composer, 54), composer, 48);
                    // Closes the outer trace event opened at the start of the body.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the group keeps its previous output and nothing below is
                    // recomposed.
                    composer.skipToGroupEnd();
                }
                // Composable branches return Unit, because Function3 requires a result.
                return Unit.INSTANCE;
            }
            case 4:
                return BufferedChannel.c((Function1)first, second, (Throwable)p1, p2, (CoroutineContext)p3);
            case 3:
                return BangumiTabRowKt.sortMenuItems((Function1)first, (BangumiSortMode)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 2:
                return BangumiScheduleCardKt.columnContent((MutableInteractionSource)first, (BangumiScheduleUiModel)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 1:
                return BangumiCardKt.cardImageContent((BangumiAnimeUiModel)first, (Function1)second, (ColumnScope)p1, (Composer)p2, (Integer)p3);
            case 0:
                // Kinds 0 and 14 share a shape: a staggered grid state plus a screen model, with
                // the padding arriving as p1.
                return AllAnimePageKt.screenContentBody((LazyStaggeredGridState)first, (AllAnimeScreenUiModel)second, (PaddingValues)p1, (Composer)p2, (Integer)p3);
            // Every kind other than 0 to 28 reaches here; it is the only target taking a String in
            // p1 and an Exception in p3.
            default:
                return XmppClient.onJoinResult((XmppClient)first, (String)second, (String)p1, (JoinState)p2, (Exception)p3);
        }
    }
}
