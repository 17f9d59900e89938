/*
 * Binds the danmaku entry panel of the player to typed fields: a text field, send, option and
 * close buttons, and colour, size and position radio groups. The inflate methods build the tree
 * from the layout resource and pass its root to bind. bind checks thirty-three children in a fixed
 * order and calls the private constructor only once every one is found, so all public fields are
 * non-null. The root ConstraintLayout is held twice, as the private rootView returned by getRoot
 * and as the public rootLayout field. The class holds no static state, so each bind call searches
 * the tree anew.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.CenteredRadioButton;
import tw.com.lanvotix.android.animad.view.FlexRadioGroup;

public final class PlayerDanmakuEditLayoutBinding implements ViewBinding {

    /**
     * This is the same object as rootLayout. getRoot returns it typed as ConstraintLayout rather
     * than the plain View that the ViewBinding interface declares.
     */
    private final ConstraintLayout rootView;
    public final ImageView closeButton;
    /**
     * The three option groups are FlexRadioGroup, a class from the view package of this app, and
     * each is looked up under its own ID like any other child.
     */
    public final FlexRadioGroup danmakuColorRadioGroup;
    public final TextView danmakuColorTitle;
    public final ConstraintLayout danmakuEditDetailLayout;
    public final EditText danmakuEditText;
    public final FlexRadioGroup danmakuPositionRadioGroup;
    public final TextView danmakuPositionTitle;
    public final FlexRadioGroup danmakuSizeRadioGroup;
    public final TextView danmakuSizeTitle;
    /**
     * Guidelines draw nothing but are still required: a layout without either one makes bind
     * throw.
     */
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final ImageView optionButton;
    /**
     * The twelve colour buttons use CenteredRadioButton from the view package of this app, while
     * the size and position buttons are plain RadioButton. The field order follows the lexical
     * order of the ID names, so 10 to 12 sit between 1 and 2.
     */
    public final CenteredRadioButton radioColor1;
    public final CenteredRadioButton radioColor10;
    public final CenteredRadioButton radioColor11;
    public final CenteredRadioButton radioColor12;
    public final CenteredRadioButton radioColor2;
    public final CenteredRadioButton radioColor3;
    public final CenteredRadioButton radioColor4;
    public final CenteredRadioButton radioColor5;
    public final CenteredRadioButton radioColor6;
    public final CenteredRadioButton radioColor7;
    public final CenteredRadioButton radioColor8;
    public final CenteredRadioButton radioColor9;
    /**
     * Position and size each have three buttons, and bind requires all three of each, so a layout
     * with fewer choices fails at the first absent one.
     */
    public final RadioButton radioPosition1;
    public final RadioButton radioPosition2;
    public final RadioButton radioPosition3;
    public final RadioButton radioText1;
    public final RadioButton radioText2;
    public final RadioButton radioText3;
    /**
     * This field is not a lookup result: bind assigns the root itself here, so it is the same
     * instance that getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView sendDanmakuButton;
    /**
     * Typed as plain View, so a view of any class under these IDs passes bind.
     */
    public final View separator1;
    public final View separator2;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameter order matches both the field list and the lookup order in bind. That
     * matters because most neighbouring parameters share a type, so a swapped argument would still
     * compile.
     */
    private PlayerDanmakuEditLayoutBinding(
            ConstraintLayout rootView,
            ImageView closeButton,
            FlexRadioGroup danmakuColorRadioGroup,
            TextView danmakuColorTitle,
            ConstraintLayout danmakuEditDetailLayout,
            EditText danmakuEditText,
            FlexRadioGroup danmakuPositionRadioGroup,
            TextView danmakuPositionTitle,
            FlexRadioGroup danmakuSizeRadioGroup,
            TextView danmakuSizeTitle,
            Guideline guideline1,
            Guideline guideline2,
            ImageView optionButton,
            CenteredRadioButton radioColor1,
            CenteredRadioButton radioColor10,
            CenteredRadioButton radioColor11,
            CenteredRadioButton radioColor12,
            CenteredRadioButton radioColor2,
            CenteredRadioButton radioColor3,
            CenteredRadioButton radioColor4,
            CenteredRadioButton radioColor5,
            CenteredRadioButton radioColor6,
            CenteredRadioButton radioColor7,
            CenteredRadioButton radioColor8,
            CenteredRadioButton radioColor9,
            RadioButton radioPosition1,
            RadioButton radioPosition2,
            RadioButton radioPosition3,
            RadioButton radioText1,
            RadioButton radioText2,
            RadioButton radioText3,
            ConstraintLayout rootLayout,
            ImageView sendDanmakuButton,
            View separator1,
            View separator2) {
        // Plain assignment with no checks; the non-null guarantee comes entirely from bind.
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.danmakuColorRadioGroup = danmakuColorRadioGroup;
        this.danmakuColorTitle = danmakuColorTitle;
        this.danmakuEditDetailLayout = danmakuEditDetailLayout;
        this.danmakuEditText = danmakuEditText;
        this.danmakuPositionRadioGroup = danmakuPositionRadioGroup;
        this.danmakuPositionTitle = danmakuPositionTitle;
        this.danmakuSizeRadioGroup = danmakuSizeRadioGroup;
        this.danmakuSizeTitle = danmakuSizeTitle;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.optionButton = optionButton;
        this.radioColor1 = radioColor1;
        this.radioColor10 = radioColor10;
        this.radioColor11 = radioColor11;
        this.radioColor12 = radioColor12;
        this.radioColor2 = radioColor2;
        this.radioColor3 = radioColor3;
        this.radioColor4 = radioColor4;
        this.radioColor5 = radioColor5;
        this.radioColor6 = radioColor6;
        this.radioColor7 = radioColor7;
        this.radioColor8 = radioColor8;
        this.radioColor9 = radioColor9;
        this.radioPosition1 = radioPosition1;
        this.radioPosition2 = radioPosition2;
        this.radioPosition3 = radioPosition3;
        this.radioText1 = radioText1;
        this.radioText2 = radioText2;
        this.radioText3 = radioText3;
        this.rootLayout = rootLayout;
        this.sendDanmakuButton = sendDanmakuButton;
        this.separator1 = separator1;
        this.separator2 = separator2;
    }

    /**
     * Expects the inflated root of this layout. Each lookup has its own null test, and control
     * reaches the constructor only by passing all thirty-three. The first miss drops out of every
     * nested block to the throw at the end.
     */
    public static PlayerDanmakuEditLayoutBinding bind(View view) {
        // The running id is reassigned before each lookup, so at the throw it names the lookup
        // that failed.
        int id = R.id.close_button;
        // findChildViewById searches the children of the root, not the root itself. The generic
        // result is checked against the declared type at assignment, so a view of another class
        // under this ID ends in ClassCastException instead of taking the null path.
        ImageView closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.danmaku_color_radio_group;
            FlexRadioGroup danmakuColorRadioGroup = ViewBindings.findChildViewById(view, id);
            if (danmakuColorRadioGroup != null) {
                id = R.id.danmaku_color_title;
                TextView danmakuColorTitle = ViewBindings.findChildViewById(view, id);
                if (danmakuColorTitle != null) {
                    id = R.id.danmaku_edit_detail_layout;
                    // Found by a child search, so it can never be the root, even though both are
                    // ConstraintLayout.
                    ConstraintLayout danmakuEditDetailLayout = ViewBindings.findChildViewById(view, id);
                    if (danmakuEditDetailLayout != null) {
                        id = R.id.danmaku_edit_text;
                        // The edit text is checked before any radio button, so a layout without it
                        // fails early and the message names danmaku_edit_text.
                        EditText danmakuEditText = ViewBindings.findChildViewById(view, id);
                        if (danmakuEditText != null) {
                            id = R.id.danmaku_position_radio_group;
                            FlexRadioGroup danmakuPositionRadioGroup = ViewBindings.findChildViewById(view, id);
                            if (danmakuPositionRadioGroup != null) {
                                id = R.id.danmaku_position_title;
                                TextView danmakuPositionTitle = ViewBindings.findChildViewById(view, id);
                                if (danmakuPositionTitle != null) {
                                    id = R.id.danmaku_size_radio_group;
                                    FlexRadioGroup danmakuSizeRadioGroup = ViewBindings.findChildViewById(view, id);
                                    if (danmakuSizeRadioGroup != null) {
                                        id = R.id.danmaku_size_title;
                                        TextView danmakuSizeTitle = ViewBindings.findChildViewById(view, id);
                                        if (danmakuSizeTitle != null) {
                                            id = R.id.guideline_1;
                                            Guideline guideline1 = ViewBindings.findChildViewById(view, id);
                                            if (guideline1 != null) {
                                                id = R.id.guideline_2;
                                                Guideline guideline2 = ViewBindings.findChildViewById(view, id);
                                                if (guideline2 != null) {
                                                    id = R.id.option_button;
                                                    ImageView optionButton = ViewBindings.findChildViewById(view, id);
                                                    if (optionButton != null) {
                                                        id = R.id.radio_color_1;
                                                        CenteredRadioButton radioColor1 = ViewBindings.findChildViewById(view, id);
                                                        if (radioColor1 != null) {
                                                            // Lookups run in lexical order of ID names, so
                                                            // radio_color_10 comes right after radio_color_1. If
                                                            // radio_color_10 is absent, the message names it
                                                            // even when radio_color_2 to radio_color_9 are also
                                                            // absent.
                                                            id = R.id.radio_color_10;
                                                            CenteredRadioButton radioColor10 = ViewBindings.findChildViewById(view, id);
                                                            if (radioColor10 != null) {
                                                                id = R.id.radio_color_11;
                                                                CenteredRadioButton radioColor11 = ViewBindings.findChildViewById(view, id);
                                                                if (radioColor11 != null) {
                                                                    id = R.id.radio_color_12;
                                                                    CenteredRadioButton radioColor12 = ViewBindings.findChildViewById(view, id);
                                                                    if (radioColor12 != null) {
                                                                        // After 10, 11 and 12, the order resumes at 2 and
                                                                        // runs to 9.
                                                                        id = R.id.radio_color_2;
                                                                        CenteredRadioButton radioColor2 = ViewBindings.findChildViewById(view, id);
                                                                        if (radioColor2 != null) {
                                                                            id = R.id.radio_color_3;
                                                                            CenteredRadioButton radioColor3 = ViewBindings.findChildViewById(view, id);
                                                                            if (radioColor3 != null) {
                                                                                id = R.id.radio_color_4;
                                                                                CenteredRadioButton radioColor4 = ViewBindings.findChildViewById(view, id);
                                                                                if (radioColor4 != null) {
                                                                                    id = R.id.radio_color_5;
                                                                                    CenteredRadioButton radioColor5 = ViewBindings.findChildViewById(view, id);
                                                                                    if (radioColor5 != null) {
                                                                                        id = R.id.radio_color_6;
                                                                                        CenteredRadioButton radioColor6 = ViewBindings.findChildViewById(view, id);
                                                                                        if (radioColor6 != null) {
                                                                                            id = R.id.radio_color_7;
                                                                                            CenteredRadioButton radioColor7 = ViewBindings.findChildViewById(view, id);
                                                                                            if (radioColor7 != null) {
                                                                                                id = R.id.radio_color_8;
                                                                                                CenteredRadioButton radioColor8 = ViewBindings.findChildViewById(view, id);
                                                                                                if (radioColor8 != null) {
                                                                                                    id = R.id.radio_color_9;
                                                                                                    CenteredRadioButton radioColor9 = ViewBindings.findChildViewById(view, id);
                                                                                                    // This is the last colour lookup; reaching
                                                                                                    // radio_position_1 means all twelve colour buttons
                                                                                                    // were found.
                                                                                                    if (radioColor9 != null) {
                                                                                                        id = R.id.radio_position_1;
                                                                                                        RadioButton radioPosition1 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (radioPosition1 != null) {
                                                                                                            id = R.id.radio_position_2;
                                                                                                            RadioButton radioPosition2 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (radioPosition2 != null) {
                                                                                                                id = R.id.radio_position_3;
                                                                                                                RadioButton radioPosition3 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (radioPosition3 != null) {
                                                                                                                    id = R.id.radio_text_1;
                                                                                                                    RadioButton radioText1 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (radioText1 != null) {
                                                                                                                        id = R.id.radio_text_2;
                                                                                                                        RadioButton radioText2 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (radioText2 != null) {
                                                                                                                            id = R.id.radio_text_3;
                                                                                                                            RadioButton radioText3 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (radioText3 != null) {
                                                                                                                                // The root becomes rootLayout by a cast rather than
                                                                                                                                // a lookup, because the child search never examines
                                                                                                                                // the root. The cast throws ClassCastException if
                                                                                                                                // the root is not a ConstraintLayout, and it runs
                                                                                                                                // before send_danmaku_button is checked.
                                                                                                                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                                                                                // The root step does not touch id, so a miss from
                                                                                                                                // here on still reports the child just looked up.
                                                                                                                                id = R.id.send_danmaku_button;
                                                                                                                                ImageView sendDanmakuButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (sendDanmakuButton != null) {
                                                                                                                                    id = R.id.separator_1;
                                                                                                                                    // Separators are looked up last, so a layout lacking
                                                                                                                                    // only separator_2 gets through thirty-two lookups
                                                                                                                                    // and the root cast before failing.
                                                                                                                                    View separator1 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (separator1 != null) {
                                                                                                                                        id = R.id.separator_2;
                                                                                                                                        View separator2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (separator2 != null) {
                                                                                                                                            // rootLayout is passed twice, once as rootView and
                                                                                                                                            // once for the rootLayout field, which is why both
                                                                                                                                            // always refer to one object.
                                                                                                                                            return new PlayerDanmakuEditLayoutBinding(rootLayout, closeButton, danmakuColorRadioGroup, danmakuColorTitle, danmakuEditDetailLayout, danmakuEditText, danmakuPositionRadioGroup, danmakuPositionTitle, danmakuSizeRadioGroup, danmakuSizeTitle, guideline1, guideline2, optionButton, radioColor1, radioColor10, radioColor11, radioColor12, radioColor2, radioColor3, radioColor4, radioColor5, radioColor6, radioColor7, radioColor8, radioColor9, radioPosition1, radioPosition2, radioPosition3, radioText1, radioText2, radioText3, rootLayout, sendDanmakuButton, separator1, separator2);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its full package:id/name form; when the edit field is
        // absent, for example, the message ends in id/danmaku_edit_text. NullPointerException is
        // unchecked, so callers are not forced to handle a layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Reached only when a lookup returned null.
    }

    /**
     * Produces a binding whose root has no parent; the caller must attach getRoot to a parent
     * before the views are shown.
     */
    public static PlayerDanmakuEditLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the stored root unchanged, typed as ConstraintLayout so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup is passed to inflate only so the root gets layout parameters from that parent.
     * Attachment is left to the addView below, which needs viewGroup to be non-null when
     * attachToParent is true.
     */
    public static PlayerDanmakuEditLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.player_danmaku_edit_layout, viewGroup, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the incomplete view
            // stays attached to the parent.
            viewGroup.addView(view);
        }
        // The returned binding holds references into the new tree, and its getRoot returns the
        // same view just inflated.
        return bind(view);
    }
}
