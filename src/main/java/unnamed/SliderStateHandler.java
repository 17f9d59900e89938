package unnamed;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.slider.VolumeBarKt;

/**
 * Wraps a SliderState as a one-argument function whose argument type and target depend on kind. 0
 * passes an IntSize to SliderKt.r, 1 passes a Float to SliderKt.w, and any other value passes a
 * Float to VolumeBarKt.setSliderValue. An argument of the wrong type throws ClassCastException.
 */
public final class SliderStateHandler implements Function1 {

	public final int kind;

	public final SliderState state;

	public SliderStateHandler(SliderState sliderState, int i5) {
		this.kind = i5;
		this.state = sliderState;
	}

	@Override
	public final Object invoke(Object obj) {
		int i5 = this.kind;
		SliderState sliderState = this.state;
		if (i5 != 0) {
			if (i5 == 1) {
				return SliderKt.w(sliderState, (Float) obj);
			}
			return VolumeBarKt.setSliderValue(sliderState, (Float) obj);
		}
		return SliderKt.r(sliderState, (IntSize) obj);
	}
}
