/*
 * Captures a text field decorator node and an int so that a zero-argument callback can later call
 * one of two static TextFieldDecoratorModifierNode helpers, chosen by kind.
 */
package unnamed;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

import kotlin.jvm.functions.Function0;

public final class TextFieldInvoker implements Function0 {
    public final int kind;
    public final int index;
    public final TextFieldDecoratorModifierNode node;

    /**
     * The first int is stored as index and the second as kind.
     */
    public TextFieldInvoker(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i, int i2) {
        this.kind = i2;
        this.node = textFieldDecoratorModifierNode;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        int i2 = this.index;
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.node;
        // Kind 0 calls q, and every other kind calls y, each with the node and the index.
        switch (i) {
            case 0:
                return TextFieldDecoratorModifierNode.q(textFieldDecoratorModifierNode, i2);
            default:
                return TextFieldDecoratorModifierNode.y(textFieldDecoratorModifierNode, i2);
        }
    }
}
