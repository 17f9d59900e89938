/*
 * Binds tv_fragment_bagumi_schedule, a weekly schedule whose root is a HorizontalScrollView. It
 * holds one TVBangumiScheduleRecyclerView per weekday and, for each day, an included no-data block
 * that gets its own TvBangumiScheduleListNoDataImageBinding. inflate builds the tree and passes it
 * to bind. bind resolves all fourteen ids in alphabetical order, wraps each no-data view through
 * the nested binding's bind, and throws naming the first id it fails to find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.tv.ui.TVBangumiScheduleFragment.TVBangumiScheduleRecyclerView;

public final class TvFragmentBagumiScheduleBinding implements ViewBinding {
    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * The seven no-data fields hold nested bindings rather than raw views, each wrapping the
     * LinearLayout found at its id. The Wednesday one is named wednesdayNoDataView after its id
     * wednesday_no_data_view, while the other six end in NoDataImage.
     */
    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding fridayNoDataImage;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding mondayNoDataImage;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding saturdayNoDataImage;

    /**
     * Seven fields, one per weekday, each bound to its schedule_ id and used as found rather than
     * wrapped.
     */
    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleFriday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleMonday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleSaturday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleSunday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleThursday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleTuesday;

    @NonNull
    public final TVBangumiScheduleRecyclerView scheduleWednesday;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding sundayNoDataImage;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding thursdayNoDataImage;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding tuesdayNoDataImage;

    @NonNull
    public final TvBangumiScheduleListNoDataImageBinding wednesdayNoDataView;

    /**
     * The constructor takes the nested bindings and lists in the same alphabetical order that bind
     * resolves them. Many parameters share a type, so a swapped argument would still compile and
     * silently mix up days; field, parameter and call orders must stay aligned.
     */
    private TvFragmentBagumiScheduleBinding(@NonNull HorizontalScrollView rootView,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding fridayNoDataImage,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding mondayNoDataImage,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding saturdayNoDataImage,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleFriday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleMonday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleSaturday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleSunday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleThursday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleTuesday,
                                            @NonNull TVBangumiScheduleRecyclerView scheduleWednesday,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding sundayNoDataImage,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding thursdayNoDataImage,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding tuesdayNoDataImage,
                                            @NonNull TvBangumiScheduleListNoDataImageBinding wednesdayNoDataView) {
        this.rootView = rootView;
        this.fridayNoDataImage = fridayNoDataImage;
        this.mondayNoDataImage = mondayNoDataImage;
        this.saturdayNoDataImage = saturdayNoDataImage;
        this.scheduleFriday = scheduleFriday;
        this.scheduleMonday = scheduleMonday;
        this.scheduleSaturday = scheduleSaturday;
        this.scheduleSunday = scheduleSunday;
        this.scheduleThursday = scheduleThursday;
        this.scheduleTuesday = scheduleTuesday;
        this.scheduleWednesday = scheduleWednesday;
        this.sundayNoDataImage = sundayNoDataImage;
        this.thursdayNoDataImage = thursdayNoDataImage;
        this.tuesdayNoDataImage = tuesdayNoDataImage;
        this.wednesdayNoDataView = wednesdayNoDataView;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TvFragmentBagumiScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so parent only supplies layout params. A true attachToParent adds the
     * view afterwards and needs a non-null parent.
     */
    @NonNull
    public static TvFragmentBagumiScheduleBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_fragment_bagumi_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each of the fourteen searches and only read after a break, so the
     * exception always names the lookup that failed. If schedule_sunday were absent, the three
     * earlier no-data includes and the Friday, Monday and Saturday lists would be found first, and
     * the message would name schedule_sunday.
     */
    @NonNull
    public static TvFragmentBagumiScheduleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.friday_no_data_image;
            // An included layout is first found as a plain view and then wrapped, because the
            // field needs the include's own typed binding, not the view.
            View fridayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (fridayNoDataImageView == null) {
                break missingId;
            }
            // The nested bind only checks for null and casts to LinearLayout. An included root of
            // another type therefore throws ClassCastException here rather than the missing-id
            // exception.
            TvBangumiScheduleListNoDataImageBinding viewFridayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(fridayNoDataImageView);

            id = R.id.monday_no_data_image;
            View mondayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (mondayNoDataImageView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewMondayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(mondayNoDataImageView);

            id = R.id.saturday_no_data_image;
            View saturdayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (saturdayNoDataImageView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewSaturdayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(saturdayNoDataImageView);

            // The generic lookup's result is cast to TVBangumiScheduleRecyclerView on assignment,
            // so a view of another type at this id throws ClassCastException.
            id = R.id.schedule_friday;
            TVBangumiScheduleRecyclerView scheduleFriday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleFriday == null) {
                break missingId;
            }

            id = R.id.schedule_monday;
            TVBangumiScheduleRecyclerView scheduleMonday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleMonday == null) {
                break missingId;
            }

            id = R.id.schedule_saturday;
            TVBangumiScheduleRecyclerView scheduleSaturday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleSaturday == null) {
                break missingId;
            }

            id = R.id.schedule_sunday;
            TVBangumiScheduleRecyclerView scheduleSunday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleSunday == null) {
                break missingId;
            }

            id = R.id.schedule_thursday;
            TVBangumiScheduleRecyclerView scheduleThursday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleThursday == null) {
                break missingId;
            }

            id = R.id.schedule_tuesday;
            TVBangumiScheduleRecyclerView scheduleTuesday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleTuesday == null) {
                break missingId;
            }

            id = R.id.schedule_wednesday;
            TVBangumiScheduleRecyclerView scheduleWednesday = ViewBindings.findChildViewById(rootView, id);
            if (scheduleWednesday == null) {
                break missingId;
            }

            // The remaining four includes come after the lists because lookups run in id order,
            // not weekday order. A missing sunday_no_data_image is therefore reported only after
            // all seven lists were found.
            id = R.id.sunday_no_data_image;
            View sundayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (sundayNoDataImageView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewSundayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(sundayNoDataImageView);

            id = R.id.thursday_no_data_image;
            View thursdayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (thursdayNoDataImageView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewThursdayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(thursdayNoDataImageView);

            id = R.id.tuesday_no_data_image;
            View tuesdayNoDataImageView = ViewBindings.findChildViewById(rootView, id);
            if (tuesdayNoDataImageView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewTuesdayNoDataImage = TvBangumiScheduleListNoDataImageBinding.bind(tuesdayNoDataImageView);

            id = R.id.wednesday_no_data_view;
            View wednesdayNoDataViewView = ViewBindings.findChildViewById(rootView, id);
            if (wednesdayNoDataViewView == null) {
                break missingId;
            }
            TvBangumiScheduleListNoDataImageBinding viewWednesdayNoDataView = TvBangumiScheduleListNoDataImageBinding.bind(wednesdayNoDataViewView);

            // The cast to HorizontalScrollView comes last, after all fourteen lookups, so a root
            // of the wrong type is only detected once every id has been found.
            return new TvFragmentBagumiScheduleBinding((HorizontalScrollView) rootView,
                    viewFridayNoDataImage, viewMondayNoDataImage, viewSaturdayNoDataImage,
                    scheduleFriday, scheduleMonday, scheduleSaturday, scheduleSunday,
                    scheduleThursday, scheduleTuesday, scheduleWednesday, viewSundayNoDataImage,
                    viewThursdayNoDataImage, viewTuesdayNoDataImage, viewWednesdayNoDataView);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception text
        // identifies the view by name rather than by number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
