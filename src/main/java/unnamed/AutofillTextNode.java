/*
 * Publishes an editable text field's state to the semantics tree and fills autofilled text into
 * the field. On each setSemantics call it reads the node's current value, layout source, editable
 * flag and IME options. It writes the text, selection, autofill value and content-type hint, and
 * registers action objects built from this node. Copy, cut, paste, set text and insert text are
 * each offered only when the editable flag, and for copy and cut a non-empty selection, allow
 * them. The static updateAutofillText writes new text either through the field's active input
 * session or, with no session, as a freshly built value. The fields are public and are read at
 * call time, so they must be assigned before semantics are collected.
 */
package unnamed;

import kotlin.Unit;
import android.os.Build;
import android.view.autofill.AutofillValue;

import java.util.List;

public final class AutofillTextNode extends DelegatingNode implements SemanticsModifierNode {
    public TextFieldValue textFieldValue;
    public LayoutSource layoutSource;
    public ClipboardAccess clipboard;
    public boolean editable;
    public UndoHistory undoManager;
    public ShapeState shapeState;
    public TextFieldState textFieldState;
    public ImeOptions stateInfo;

    @Override // unnamed.SemanticsModifierNode
    public final boolean isAutofillEnabled() {
        return true;
    }

    /**
     * Does nothing unless composing is true. With a session, the edit processor turns the whole
     * content into text, and the resulting value goes to both the session and onValueChange, so
     * the input method and the field see the same state. With no session, a new value is built
     * directly.
     */
    public static void updateAutofillText(TextFieldState state, String text, boolean composing) {
        if (!composing) {
            return;
        }
        InputSession session = state.inputSession;
        ValueCallback v = state.onValueChange;
        if (session != null) {
            // Replace the whole content through the active input session.
            List list = UiHelpers.listOf(new EditCommand[]{new DeleteAllCommand(), new CommitTextCommand(1, text)});
            TextFieldValue value = state.editProcessor.apply(list);
            // The session is told about the new value before the callback runs, so the input
            // method is in step before any listener reacts.
            session.updateState(null, value);
            v.invoke(value);
            return;
        }
        int length = text.length();
        // The selection is collapsed at the end of the new text. For "hello", length is 5 and the
        // packed range is 5..5, which puts the cursor after the last character.
        v.invoke(new TextFieldValue(4, TextRanges.pack(length, length), text));
    }

    @Override // unnamed.SemanticsModifierNode
    public final void setSemantics(SemanticsConfig semantics) {
        semantics.set(SemanticsKeys.EDITABLE_TEXT, textFieldValue.text);
        semantics.set(SemanticsKeys.INPUT_TEXT, layoutSource.text);
        semantics.set(SemanticsKeys.SELECTION_RANGE, new TextRangeValue(textFieldValue.selection));
        semantics.set(SemanticsKeys.EDITABLE_MARKER, UiDefaults.EDITABLE_MARKER);
        AnnotatedText textValue = textFieldValue.text;
        // AutofillValue.forText exists only from API 26, so older devices get no AUTOFILL_VALUE
        // entry.
        if (Build.VERSION.SDK_INT >= 26) {
            semantics.set(SemanticsKeys.AUTOFILL_VALUE, new AutofillValueHolder(AutofillValue.forText(textValue)));
        }
        TextNodeAction h10 = new TextNodeAction(this, 0);
        semantics.set(SemanticsActions.GET_TEXT_LAYOUT, new LabeledAction(null, h10));
        // The keyboard type picks the content-type hint: 6 gives an email address, 7 or 8 give a
        // password, 4 gives a phone number, and any other value sets no CONTENT_TYPE.
        int ime = stateInfo.keyboardType;
        if (ime == 6) {
            ContentType companion = ContentType.COMPANION;
            companion.getClass();
            semantics.set(SemanticsKeys.CONTENT_TYPE, ContentTypeValues.EMAIL_ADDRESS);
        } else if (ime != 7 && ime != 8) {
            if (ime == 4) {
                ContentType contentType = ContentType.COMPANION;
                contentType.getClass();
                semantics.set(SemanticsKeys.CONTENT_TYPE, ContentTypeValues.PHONE_NUMBER);
            }
        } else {
            ContentType companion2 = ContentType.COMPANION;
            companion2.getClass();
            semantics.set(SemanticsKeys.CONTENT_TYPE, ContentTypeValues.PASSWORD);
        }
        // When editable is false the node is marked DISABLED. IS_EDITABLE mirrors editable,
        // and set text, insert text, cut and paste are offered only when it is true.
        if (!this.editable) {
            semantics.set(SemanticsKeys.DISABLED, Unit.INSTANCE);
        }
        semantics.set(SemanticsKeys.IS_EDITABLE, editable);
        SemanticsHelpers.setFocusAction(semantics, new TextNodeAction(this, 1));
        if (editable) {
            TextNodeAction h102 = new TextNodeAction(this, 2);
            semantics.set(SemanticsActions.SET_TEXT, new LabeledAction(null, h102));
            TextNodeAction h103 = new TextNodeAction(this, semantics);
            semantics.set(SemanticsActions.INSERT_TEXT, new LabeledAction(null, h103));
        }
        // Setting the selection, the IME action, click and long click are registered whatever the
        // editable flag says.
        SelectionHandler xq1 = new SelectionHandler(1, this);
        semantics.set(SemanticsActions.SET_SELECTION, new LabeledAction(null, xq1));

        int e = this.stateInfo.imeAction;
        TextNodeCommand g4 = new TextNodeCommand(this, 6);
        semantics.set(SemanticsKeys.IME_ACTION, new ImeActionValue(e));
        semantics.set(SemanticsActions.ON_IME_ACTION, new LabeledAction(null, g4));

        TextNodeCommand g1 = new TextNodeCommand(this, 7);
        semantics.set(SemanticsActions.ON_CLICK, new LabeledAction(null, g1));

        TextNodeCommand g2 = new TextNodeCommand(this, 1);
        semantics.set(SemanticsActions.ON_LONG_CLICK, new LabeledAction(null, g2));

        // Copy is offered only for a non-empty selection. Cut additionally requires editable.
        if (!TextRangeValue.isCollapsed(textFieldValue.selection)) {
            TextNodeCommand g3 = new TextNodeCommand(this, 2);
            semantics.set(SemanticsActions.COPY_TEXT, new LabeledAction(null, g3));

            if (editable) {
                TextNodeCommand g32 = new TextNodeCommand(this, 3);
                semantics.set(SemanticsActions.CUT_TEXT, new LabeledAction(null, g32));
            }
        }
        // Paste depends only on editable and not on the selection, so it is offered even when the
        // cursor is collapsed.
        if (editable) {
            TextNodeCommand g33 = new TextNodeCommand(this, 5);
            semantics.set(SemanticsActions.PASTE_TEXT, new LabeledAction(null, g33));
        }
    }
}
