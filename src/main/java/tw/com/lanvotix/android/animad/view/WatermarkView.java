/*
 * Overlays a clickable sponsor logo on a container. setWaterMark stores the link, the image URL
 * and the alpha. attachTo then loads the image with Glide, wires the click to open the link and
 * adds the view, and detach removes it. The logo's size and top-right margin follow the screen
 * orientation and are recomputed on configuration changes. The attached flag and both URLs go into
 * saved instance state and come back from it.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.WatermarkViewBinding;

public class WatermarkView extends FrameLayout {

    /**
     * The parcel holds the superclass state, then attached as one byte, then adUrl and adImageUrl;
     * the Parcel constructor must read them in exactly the order writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public boolean attached;
        public String adUrl;
        public String adImageUrl;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            attached = source.readByte() != 0;
            adUrl = source.readString();
            adImageUrl = source.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (attached ? 1 : 0));
            out.writeString(adUrl);
            out.writeString(adImageUrl);
        }

    }

    /**
     * Set by attachTo and cleared by detach only when a parent was found, so it reports this
     * view's own record rather than querying the hierarchy.
     */
    private boolean attached;

    public String adUrl;
    public String adImageUrl;

    private WatermarkViewBinding viewBinding;

    public WatermarkView(Context context) {
        super(context);

        viewBinding = WatermarkViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * setWaterMark has to run first, because the image URL is read from its field here and the
     * link is read when the logo is tapped.
     */
    public void attachTo(ViewGroup container) {
        setWaterMarkSize();
        Glide.with(getContext())
            .load(adImageUrl)
            .into(viewBinding.imageView);
        viewBinding.imageView.setOnClickListener(this::openAdUrl);
        container.addView(this);
        attached = true;
    }

    public void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            attached = false;
        }
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setWaterMarkSize();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not created by onSaveInstanceState go straight to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        attached = savedState.attached;
        adUrl = savedState.adUrl;
        adImageUrl = savedState.adImageUrl;
        // The superclass receives the wrapped state, not the SavedState itself.
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.attached = attached;
        savedState.adUrl = adUrl;
        savedState.adImageUrl = adImageUrl;
        return savedState;
    }

    private void setWaterMarkSize() {
        int orientation = getResources().getConfiguration().orientation;
        ViewGroup.LayoutParams viewParams;

        // Align logo based on Orientation
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.END;

        // Landscape scales the dimens by 0.5 and portrait by 0.3; for example, a 100px logo width
        // gives 50px here and 30px in portrait. The margins go on top and right, next to the END
        // gravity. Any other orientation leaves the current layout params untouched.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float margin = getResources().getDimension(R.dimen.sponsor_logo_landscape_margin);
            layoutParams.setMargins(0, (int) margin, (int) margin, 0);

            layoutParams.width = (int) (getResources().getDimension(R.dimen.sponsor_logo_width) * 0.5);
            layoutParams.height = (int) (getResources().getDimension(R.dimen.sponsor_logo_height) * 0.5);

            viewParams = layoutParams;
            viewBinding.imageView.setLayoutParams(viewParams);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            float margin = getResources().getDimension(R.dimen.sponsor_logo_portrait_margin);
            layoutParams.setMargins(0, (int) margin, (int) margin, 0);

            layoutParams.width = (int) (getResources().getDimension(R.dimen.sponsor_logo_width) * 0.3);
            layoutParams.height = (int) (getResources().getDimension(R.dimen.sponsor_logo_height) * 0.3);

            viewParams = layoutParams;
            viewBinding.imageView.setLayoutParams(viewParams);
        }

    }

    public void setWaterMark(String adUrl, String adImageUrl, float primaryAlpha){
        this.adUrl = adUrl;
        this.adImageUrl = adImageUrl;
        // The alpha takes effect at once, while the URLs are used only by a later attachTo and by
        // taps.
        viewBinding.imageView.setAlpha(primaryAlpha);
    }

    private void openAdUrl(View view) {
        // The URL is read at tap time, so a later setWaterMark changes where an already attached
        // logo leads.
        Static.openUrl(getContext(), adUrl);
    }

}
