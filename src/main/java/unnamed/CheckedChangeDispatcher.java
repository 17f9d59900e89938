/*
 * Forwards a FlexRadioGroup checked-change event to one of three static handlers on
 * PortraitDanmakuEditor. The kind fixed at construction picks the handler, and the stored editor
 * is passed along with the group and the checked id.
 */
package unnamed;

import tw.com.lanvotix.android.animad.view.FlexRadioGroup;
import tw.com.lanvotix.android.animad.view.PortraitDanmakuEditor;

public final class CheckedChangeDispatcher implements FlexRadioGroup.OnCheckedChangeListener {
    public final int kind;

    public final PortraitDanmakuEditor editor;

    public CheckedChangeDispatcher(PortraitDanmakuEditor editor, int kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override // tw.com.lanvotix.android.animad.view.FlexRadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(FlexRadioGroup flexRadioGroup, int checkedId) {
        // Kind 0 handles size and 1 handles position; every other value, not just 2, falls to the
        // color handler.
        switch (this.kind) {
            case 0:
                PortraitDanmakuEditor.onSizeChecked(this.editor, flexRadioGroup, checkedId);
                break;
            case 1:
                PortraitDanmakuEditor.onPositionChecked(this.editor, flexRadioGroup, checkedId);
                break;
            default:
                PortraitDanmakuEditor.onColorChecked(this.editor, flexRadioGroup, checkedId);
                break;
        }
    }
}
