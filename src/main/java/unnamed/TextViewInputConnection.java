/*
 * Wraps an InputConnection for a TextView so that surrounding-text deletions are first offered to
 * DeleteHelper against the view's editable text, falling through to the wrapped connection only
 * when the helper returns false. The constructor also lets InputHints update the EditorInfo, but
 * only when InputHints reports it is available.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public final class TextViewInputConnection extends InputConnectionWrapper {

    public final TextView textView;

    public final DeleteHelper deleteHelper;

    public TextViewInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap its target.
        super(inputConnection, false);
        DeleteHelper deleteHelper = new DeleteHelper();
        this.textView = textView;
        this.deleteHelper = deleteHelper;
        if (InputHints.isAvailable()) {
            InputHints.getInstance().updateEditorInfo(editorInfo);
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editableText = this.textView.getEditableText();
        // This getClass only throws if deleteHelper is null; the delete call itself is made
        // through the class.
        this.deleteHelper.getClass();
        // Passes false here and true in the code-point override below, the only difference between
        // the two paths.
        return DeleteHelper.handleDeleteSurroundingText(this, editableText, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editableText = this.textView.getEditableText();
        this.deleteHelper.getClass();
        return DeleteHelper.handleDeleteSurroundingText(this, editableText, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
