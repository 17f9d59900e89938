/*
 * Stores the arguments of one composable call and replays that call when invoked with a Composer
 * and an Integer. caseIndex, set by the constructor, picks the target: tooltip, box with
 * constraints, date picker, embedded player content, dropdown menu, pull-to-refresh indicator,
 * segmented button defaults, or, by default, the profile account section. The three object fields
 * hold different types per case, so each constructor decides which field gets which value and
 * invoke casts them back in the same pattern.
 */
package unnamed;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvProfileScreenKt;
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshKt;

public final class ComposeLambdaWrapper2 implements Function2 {
	/**
	 * arg, arg1 and arg2 change role per case; arg2 is the Modifier in every case except 6, where
	 * it holds the second Function2.
	 */
	public final Object arg;
	public final boolean enabled;
	public final Object arg1;
	public final Object arg2;
	/**
	 * changed and defaultMask go through unchanged as the two ints just before the Composer
	 * argument.
	 */
	public final int changed;
	public final int defaultMask;
	/**
	 * Values above 6 and any negative value reach the default branch.
	 */
	public final int caseIndex;

	/**
	 * Fixes case 6; the two Function2 values go to arg1 and arg2 in that order.
	 */
	public ComposeLambdaWrapper2(SegmentedButtonDefaults segmentedButtonDefaults, boolean enabled, Function2 function21, Function2 function22, int i, int i2) {
		this.caseIndex = 6;
		this.arg = segmentedButtonDefaults;
		this.enabled = enabled;
		this.arg1 = function21;
		this.arg2 = function22;
		this.changed = i;
		this.defaultMask = i2;
	}

	/**
	 * Fixes case 1; the Alignment goes to arg and the Modifier to arg2, as invoke reads them.
	 */
	public ComposeLambdaWrapper2(Modifier modifier, Alignment alignment, boolean enabled, Function3 function3, int i, int i2) {
		this.caseIndex = 1;
		this.arg2 = modifier;
		this.arg = alignment;
		this.enabled = enabled;
		this.arg1 = function3;
		this.changed = i;
		this.defaultMask = i2;
	}

	/**
	 * Takes the case from its last parameter; invoke reads this shape for case 3 and the default
	 * branch, with arg and arg1 in the order passed.
	 */
	public ComposeLambdaWrapper2(Object obj, Object obj2, boolean enabled, Modifier modifier, int i, int i2, int i3) {
		this.caseIndex = i3;
		this.arg = obj;
		this.arg1 = obj2;
		this.enabled = enabled;
		this.arg2 = modifier;
		this.changed = i;
		this.defaultMask = i2;
	}

	/**
	 * Fixes case 2, with the Function0 in arg and the Function2 in arg1.
	 */
	public ComposeLambdaWrapper2(Function0 function0, boolean enabled, Modifier modifier, Function2 function2, int i, int i2) {
		this.caseIndex = 2;
		this.arg = function0;
		this.enabled = enabled;
		this.arg2 = modifier;
		this.arg1 = function2;
		this.changed = i;
		this.defaultMask = i2;
	}

	/**
	 * Takes the case from its last parameter; invoke reads this shape for cases 0 and 4, with the
	 * function in arg1.
	 */
	public ComposeLambdaWrapper2(boolean enabled, Object obj, Modifier modifier, Function function, int i, int i2, int i3) {
		this.caseIndex = i3;
		this.enabled = enabled;
		this.arg = obj;
		this.arg2 = modifier;
		this.arg1 = function;
		this.changed = i;
		this.defaultMask = i2;
	}

	/**
	 * Fixes case 5, with the Function0 in arg1.
	 */
	public ComposeLambdaWrapper2(PullToRefreshState pullToRefreshState, Modifier modifier, boolean enabled, Function0 function0, int i, int i2) {
		this.caseIndex = 5;
		this.arg = pullToRefreshState;
		this.arg2 = modifier;
		this.enabled = enabled;
		this.arg1 = function0;
		this.changed = i;
		this.defaultMask = i2;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		switch (this.caseIndex) {
			case 0:
				BasicTooltipState basicTooltipState = (BasicTooltipState) this.arg;
				Modifier modifier = (Modifier) this.arg2;
				Function2 function2 = (Function2) this.arg1;
				// The second invoke argument must be an Integer; it is unboxed and passed last,
				// after the Composer, and any other type fails with ClassCastException.
				return BasicTooltipKt.d(this.enabled, basicTooltipState, modifier, function2, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 1:
				Modifier modifier2 = (Modifier) this.arg2;
				Alignment alignment = (Alignment) this.arg;
				Function3 function3 = (Function3) this.arg1;
				return BoxWithConstraintsKt.b(modifier2, alignment, this.enabled, function3, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 2:
				Function0 function0 = (Function0) this.arg;
				Modifier modifier3 = (Modifier) this.arg2;
				Function2 function22 = (Function2) this.arg1;
				return DatePickerKt.m(function0, this.enabled, modifier3, function22, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 3:
				BoxScope boxScope = (BoxScope) this.arg;
				EmbedPlayer embedPlayer = (EmbedPlayer) this.arg1;
				Modifier modifier4 = (Modifier) this.arg2;
				return EmbedPlayerKt.mediaPlayerContent(boxScope, embedPlayer, this.enabled, modifier4, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 4:
				Function1 function1 = (Function1) this.arg;
				Modifier modifier5 = (Modifier) this.arg2;
				Function3 function32 = (Function3) this.arg1;
				return ExposedDropdownMenuKt.c(this.enabled, function1, modifier5, function32, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 5:
				PullToRefreshState pullToRefreshState = (PullToRefreshState) this.arg;
				Modifier modifier6 = (Modifier) this.arg2;
				Function0 function02 = (Function0) this.arg1;
				return PullToRefreshKt.invokePullToRefreshIndicator(pullToRefreshState, modifier6, this.enabled, function02, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			case 6:
				SegmentedButtonDefaults segmentedButtonDefaults = (SegmentedButtonDefaults) this.arg;
				Function2 function23 = (Function2) this.arg1;
				Function2 function24 = (Function2) this.arg2;
				return SegmentedButtonDefaults.a(segmentedButtonDefaults, this.enabled, function23, function24, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
			default:
				String str = (String) this.arg;
				MemberDataModel memberDataModel = (MemberDataModel) this.arg1;
				Modifier modifier7 = (Modifier) this.arg2;
				return TvProfileScreenKt.accountInfoSectionEntry(str, memberDataModel, this.enabled, modifier7, this.changed, this.defaultMask, (Composer) obj, ((Integer) obj2).intValue());
		}
	}
}
