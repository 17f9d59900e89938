/*
 * Shows a five-page tutorial overlay in a pager whose swipe input is turned off, so pages change
 * only through the buttons each page binds. Construction inflates the layout into the given root
 * and wires the back button. show re-parents this view into a root and makes it visible, while
 * dismiss removes it and drops the listener. The nested adapter binds one page per drawable and
 * loads each image with Glide. Its holder's clicks step the pager or, on the last page, report
 * completion and dismiss.
 */
package tw.com.lanvotix.android.animad.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.PlayerTutorialItemLayoutBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerTutorialLayoutBinding;

public class PlayerTutorialView extends FrameLayout {
    /**
     * Page order and count come from this array. getItemCount returns its length (5) and
     * isLastPage compares against length - 1, so adding a drawable adds a page and moves the end
     * button to it.
     */
    private static final int[] pages = {
            R.drawable.player_tutorial_01,
            R.drawable.player_tutorial_02,
            R.drawable.player_tutorial_03,
            R.drawable.player_tutorial_04,
            R.drawable.player_tutorial_05,
    };
    /**
     * Cleared in dismiss, so callbacks after a dismissal are skipped unless setListener is called
     * again.
     */
    private Listener listener;
    PlayerTutorialLayoutBinding viewBinding;

    public PlayerTutorialView(Context context, final ViewGroup rootView) {
        super(context);
        init(rootView);
    }

    /**
     * Does not call init, so viewBinding stays null for a view built this way.
     */
    private PlayerTutorialView(Context context) {
        super(context);
    }

    private void init(final ViewGroup rootView) {
        // attachToRoot is true, so the layout becomes a child of rootView rather than of this
        // FrameLayout; hide, show and dismiss therefore toggle the binding root's visibility as
        // well as moving this view.
        viewBinding = PlayerTutorialLayoutBinding.inflate(LayoutInflater.from(getContext()), rootView, true);

        // With swiping off, page changes go through swipeToNext and swipeToPrevious, which keeps
        // the last-page check in onClick in charge of finishing.
        viewBinding.viewPager.setUserInputEnabled(false);
        viewBinding.viewPager.setAdapter(new PlayerTutorialPagerAdapter());

        // Notifies before dismiss, because dismiss sets the listener to null.
        viewBinding.backButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTutorialQuit();
            }
            this.dismiss();
        });
    }

    public void dismiss() {
        // Does nothing if this view has no ViewGroup parent, so a repeated dismiss, or one before
        // show, is a no-op and keeps the listener.
        if (getParent() instanceof ViewGroup) {
            viewBinding.getRoot().setVisibility(GONE);

            ((ViewGroup) getParent()).removeView(this);
            listener = null;
        }
    }

    /**
     * Unlike dismiss, this keeps the parent and the listener, so show can reveal the same instance
     * again.
     */
    public void hide() {
        viewBinding.getRoot().setVisibility(GONE);
    }

    /**
     * Example: with five pages, index 4 is the last page; any other index returns false.
     */
    public boolean isLastPage(final int currentItem) {
        return currentItem == pages.length - 1;
    }

    public void setListener(@NonNull final Listener listener) {
        this.listener = listener;
    }

    /**
     * Detaches from any current parent first, since adding a view that already has a parent throws
     * IllegalStateException.
     */
    public void show(ViewGroup rootView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        viewBinding.getRoot().setVisibility(VISIBLE);
        rootView.addView(this);
    }

    /**
     * onClick calls this only when the current page is not the last one.
     */
    public void swipeToNext() {
        viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.getCurrentItem() + 1);
    }

    /**
     * Reached only from previousButton, which bindView hides on page 0.
     */
    public void swipeToPrevious() {
        viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.getCurrentItem() - 1);
    }

    public class PlayerTutorialPagerAdapter extends RecyclerView.Adapter<PlayerTutorialPagerAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PlayerTutorialItemLayoutBinding itemViewBinding = PlayerTutorialItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(itemViewBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindView(position);
        }

        @Override
        public int getItemCount() {
            return pages.length;
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private PlayerTutorialItemLayoutBinding itemViewBinding;

            public ViewHolder(@NonNull PlayerTutorialItemLayoutBinding itemViewBinding) {
                super(itemViewBinding.getRoot());

                this.itemViewBinding = itemViewBinding;
                this.setListeners();
            }

            /**
             * Reports completion before dismiss, which nulls the outer listener.
             */
            private void onTutorialComplete() {
                if (listener != null) {
                    listener.onTutorialComplete();
                }
                dismiss();
            }

            private void setListeners() {
                this.itemViewBinding.previousButton.setOnClickListener(this);
                this.itemViewBinding.nextButton.setOnClickListener(this);
                this.itemViewBinding.nextButtonCenter.setOnClickListener(this);
            }

            public void bindView(int position) {
                // Page 0 shows only the centered next button; later pages show previous and next.
                // Example: position 4 is the last page, so nextButton reads player_tutorial_end.
                this.itemViewBinding.previousButton.setVisibility(position != 0 ? VISIBLE : GONE);
                this.itemViewBinding.nextButton.setVisibility(position != 0 ? VISIBLE : GONE);
                this.itemViewBinding.nextButton.setText(isLastPage(position) ? R.string.player_tutorial_end : R.string.player_tutorial_next);
                this.itemViewBinding.nextButtonCenter.setVisibility(position != 0 ? GONE : VISIBLE);

                // Glide loads the drawable asynchronously into a CustomTarget that sets the image
                // once ready; onLoadCleared leaves the current image in place.
                Glide.with(getContext())
                        .load(pages[position])
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                itemViewBinding.imageView.setImageDrawable(resource);
                            }
                        });
            }

            @Override
            public void onClick(View view) {
                // Dispatches by view id, so one holder serves as the listener for all three
                // buttons.
                final int id = view.getId();

                if (id == R.id.previous_button) {
                    swipeToPrevious();
                } else if (id == R.id.next_button || id == R.id.next_button_center) {
                    // Reads the pager's current item rather than this holder's position; with
                    // swiping off, the visible page is the one whose button was clicked.
                    if (isLastPage(viewBinding.viewPager.getCurrentItem())) {
                        this.onTutorialComplete();
                    } else {
                        swipeToNext();
                    }
                }
            }

        }
    }

    public interface Listener {
        void onTutorialComplete();

        void onTutorialQuit();
    }
}
