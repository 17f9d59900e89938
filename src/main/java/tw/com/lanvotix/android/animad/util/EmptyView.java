/*
 * Shows one of several placeholder states: a tappable message, a progress spinner, a small image
 * with an optional label, or a large image with a label. Each show method sets the child
 * visibilities for its state and then makes the whole view visible. Taps on the message or the
 * small image go to a single EmptyViewListener. Visibility flags, resource ids and message text
 * are written to a SavedState parcel and reapplied on restore, but the large-image state comes
 * back hidden.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import tw.com.lanvotix.android.animad.R;

public class EmptyView extends FrameLayout implements View.OnClickListener {

    private TextView toastr;
    private ProgressBar progressbar;
    private ImageView imageView;
    private View imageLayout;
    private TextView labelView;
    private View largeImageLayout;
    private ImageView largeImageView;
    private TextView largeLabelView;

    /**
     * An ImageView or TextView can't report which resource it shows, so the ids are kept here for
     * saving. A value of 0 means there is nothing to restore.
     */
    private int imageResId;
    private int labelResId;

    /**
     * Null until setListener is called; until then onClick does nothing.
     */
    private EmptyViewListener listener;

    // interface
    public interface EmptyViewListener {
        void onEmptyViewClick();
    }

    // constructor
    public EmptyView(Context context) {
        super(context);
        // A view built in code gets no inflation pass, so the children are set up here. The XML
        // constructors leave this to onFinishInflate.
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        // The child fields stay null until onFinishInflate runs init, so no show method may be
        // called before inflation finishes.
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // attachToRoot is true, so the merge layout's children become direct children of this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.merge_empty_view, this, true);

        toastr = view.findViewById(R.id.empty_toastr);
        progressbar = view.findViewById(R.id.empty_progressbar);
        imageView = view.findViewById(R.id.empty_image);
        imageLayout = view.findViewById(R.id.empty_image_layout);
        labelView = view.findViewById(R.id.empty_label);
        largeImageLayout = view.findViewById(R.id.large_image_layout);
        largeImageView = view.findViewById(R.id.large_image_view);
        largeLabelView = view.findViewById(R.id.large_label_view);
        // Large-image mode starts hidden, and every other show method hides it again.
        hideLargeImage();

        imageResId = 0;

        // Only these two children forward taps; the spinner and the large image don't.
        toastr.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of another type goes straight to the superclass, and no child view is touched.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState savedState = (SavedState) state;
        setVisibility(savedState.visible ? VISIBLE : GONE);
        progressbar.setVisibility(savedState.progressbarVisible ? VISIBLE : GONE);
        toastr.setVisibility(savedState.toastrVisible ? VISIBLE : GONE);
        imageLayout.setVisibility(savedState.imageLayoutVisible ? VISIBLE : GONE);
        labelView.setVisibility(savedState.labelVisible ? VISIBLE : GONE);

        // Id 0 means nothing was recorded, so the view keeps what the layout set.
        if (savedState.imageResId != 0) {
            imageResId = savedState.imageResId;
            imageView.setImageResource(savedState.imageResId);
        }
        if (savedState.labelResId != 0) {
            labelResId = savedState.labelResId;
            labelView.setText(labelResId);
        }
        if (savedState.toastrString != null) {
            toastr.setText(savedState.toastrString);
        }

        // The superclass state is restored last, after the child views have been set.
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new EmptyView.SavedState(superState);
        // Recorded as hidden while the large image shows, because its drawable and label aren't
        // saved. After a restore the view stays hidden until a show method runs.
        savedState.visible = getVisibility() == VISIBLE && largeImageLayout.getVisibility() != VISIBLE;
        savedState.progressbarVisible = progressbar.getVisibility() == VISIBLE;
        savedState.toastrVisible = toastr.getVisibility() == VISIBLE;
        savedState.imageLayoutVisible = imageLayout.getVisibility() == VISIBLE;
        savedState.labelVisible = labelView.getVisibility() == VISIBLE;
        savedState.imageResId = imageResId;
        savedState.labelResId = labelResId;
        savedState.toastrString = toastr.getText().toString();
        return savedState;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onEmptyViewClick();
        }
    }

    // method
    public void showToastr(@StringRes int resourceId) {
        showToastr(getContext().getString(resourceId));
    }

    public void showToastr(String string) {
        toastr.setText(string);
        hideLargeImage();
        toastr.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);
        imageLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showImage(@DrawableRes int resourceId) {
        // labelResId is not cleared here, so a later save still records the earlier label id along
        // with labelVisible false.
        imageResId = resourceId;
        imageView.setImageResource(resourceId);
        hideLargeImage();
        labelView.setVisibility(GONE);
        imageLayout.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);
        toastr.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showImage(@DrawableRes int drawableId, @StringRes int stringId) {
        imageResId = drawableId;
        labelResId = stringId;
        imageView.setImageResource(drawableId);
        labelView.setText(stringId);
        hideLargeImage();
        labelView.setVisibility(VISIBLE);
        imageLayout.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);
        toastr.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showLargeImage(@DrawableRes int drawableId, @StringRes int stringId) {
        // No ids are stored for this mode, and imageResId and labelResId keep their earlier
        // values.
        largeImageView.setImageResource(drawableId);
        largeLabelView.setText(stringId);
        largeImageLayout.setVisibility(VISIBLE);
        largeLabelView.setVisibility(VISIBLE);
        imageLayout.setVisibility(GONE);
        progressbar.setVisibility(GONE);
        toastr.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    private void hideLargeImage() {
        largeImageLayout.setVisibility(GONE);
        largeLabelView.setVisibility(GONE);
    }

    public void showProgressBar() {
        hideLargeImage();
        progressbar.setVisibility(VISIBLE);
        toastr.setVisibility(GONE);
        imageLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setListener(EmptyViewListener listener) {
        this.listener = listener;
    }

    public void hide() {
        // Only the root is hidden and the children keep their last visibility, so each show method
        // sets every child again.
        setVisibility(GONE);
    }

    public boolean isProgressShown() {
        // Reads only the spinner's own visibility, so this stays true after hide() until another
        // show method hides the spinner.
        return progressbar.getVisibility() == VISIBLE;
    }

    // save state
    static class SavedState extends View.BaseSavedState {

        public boolean visible;
        public boolean progressbarVisible;
        public boolean toastrVisible;
        public boolean imageLayoutVisible;
        public boolean labelVisible;
        public int imageResId;
        public int labelResId;
        public String toastrString;

        /**
         * Fields are read in exactly the order writeToParcel writes them. Changing one side
         * without the other misreads every later field.
         */
        public SavedState(Parcel source) {
            super(source);
            visible = source.readByte() != 0;
            progressbarVisible = source.readByte() != 0;
            toastrVisible = source.readByte() != 0;
            imageLayoutVisible = source.readByte() != 0;
            labelVisible = source.readByte() != 0;
            imageResId = source.readInt();
            labelResId = source.readInt();
            toastrString = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Each boolean travels as one byte, 1 for true and 0 for false, to match the
            // readByte() != 0 checks.
            out.writeByte((byte) (visible ? 1 : 0));
            out.writeByte((byte) (progressbarVisible ? 1 : 0));
            out.writeByte((byte) (toastrVisible ? 1 : 0));
            out.writeByte((byte) (imageLayoutVisible ? 1 : 0));
            out.writeByte((byte) (labelVisible ? 1 : 0));
            out.writeInt(imageResId);
            out.writeInt(labelResId);
            out.writeString(toastrString);
        }

        /**
         * Parcelable needs this static field to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>(){

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
