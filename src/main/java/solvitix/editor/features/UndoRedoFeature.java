package solvitix.editor.features;

import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class UndoRedoFeature {

    /** Discards the edits of the UndoManager kept as the document's property UndoManager.class. */
    public static void clear(Document document) {
        Object undoManager = document.getProperty(UndoManager.class);
        if (undoManager instanceof UndoManager) {
            ((UndoManager) undoManager).discardAllEdits();
        }
    }
}
