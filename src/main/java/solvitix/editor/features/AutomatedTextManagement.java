/*
 * Provides the editor's line-shift and comment-toggle commands and wraps each one as a Swing
 * Action with a name, icon and key binding. Shifting and line comments go through
 * transformSelectedLines, which picks the affected line elements from the selection or caret. It
 * passes each line, with one pooled Segment as a scratch buffer, to a LineTransformer that reads
 * and edits the document. Block comments work on the raw selection instead. The scan helpers look
 * past spaces, tabs and newlines for a comment marker and report offsets relative to the segment
 * start, and the callers use these to decide whether to insert a marker or remove the existing
 * one.
 */
package solvitix.editor.features;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

import solvitix.editor.GroovyTwoLevelSemanticTokenizer;
import solvitix.util.Language;

import torn.dynamic.Dynamic;
import torn.dynamic.StaticInvocation;
import torn.editor.common.SegmentCache;
import torn.editor.syntax.SyntaxDocument;
import torn.gui.GenericAction;
import torn.prefs.Preferences;
import torn.util.Function;
import torn.util.Property;
import torn.util.ResourceManager;

public class AutomatedTextManagement {

    /**
     * Callback applied to one line element at a time. The Segment is a shared scratch buffer, so
     * an implementation must fill it itself, as the shown ones do with getText, and must not keep
     * it after returning.
     */
    abstract static class LineTransformer {

        public abstract void transformLine(Segment text, int lineIndex, Document document, Element line) 
                throws BadLocationException;
    }

    /**
     * Does nothing on a read-only component. Line elements are fetched by index on each pass,
     * after earlier lines may already have been edited. This works as long as a transformer only
     * adds or removes characters other than newlines, so that line indices do not shift.
     */
    private static void transformSelectedLines(JTextComponent component, LineTransformer transformer) {
        if (!component.isEditable()) {
            return;
        }

        int selectionStart = component.getSelectionStart();
        int selectionEnd = component.getSelectionEnd();

        Document document = component.getDocument();
        Element root = document.getDefaultRootElement();

        // Taken from a pool and returned in the finally block, so it is released on normal exit,
        // on BadLocationException and on any other exception.
        Segment text = SegmentCache.getSegment();

        try {
            if (selectionEnd > selectionStart) {
                int firstLine = root.getElementIndex(selectionStart);
                int lastLine = root.getElementIndex(selectionEnd);

                // For lastLine 0 there is no previous line, so the single selected line is always
                // transformed.
                Element prevLastLineElement = lastLine > 0 ? root.getElement(lastLine - 1) : null;
                Element lastLineElement = root.getElement(lastLine);

                boolean transformLastLine = false;
                if (prevLastLineElement == null
                        || prevLastLineElement.getEndOffset() == lastLineElement.getStartOffset()
                        && prevLastLineElement.getEndOffset() != selectionEnd) {

                    transformLastLine = true;
                }

                for (int i = firstLine; i < lastLine; i++) {
                    transformer.transformLine(text, i, document, root.getElement(i));
                }

                if (transformLastLine) {
                    transformer.transformLine(text, lastLine, document, root.getElement(lastLine));
                }
            } else {
                // With no selection, only the caret's line is changed.
                int line = root.getElementIndex(component.getCaretPosition());
                transformer.transformLine(text, line, document, root.getElement(line));
            }
        } catch (BadLocationException ex) {
            return;
        } finally {
            SegmentCache.releaseSegment(text);
        }
    }

    /**
     * On each line, removes leading indentation of at most one tab width. A line starting with
     * anything other than a space or tab is left alone.
     */
    public static void shiftLineLeft(JTextComponent component) {
        transformSelectedLines(component, new LineTransformer() {

            @Override
            public void transformLine(Segment text, int lineIndex, Document document, Element line) throws BadLocationException {
                int startOffset = line.getStartOffset();
                int endOffset = line.getEndOffset();

                // The range includes the line's newline, which is neither a space nor a tab, so
                // the scan below stops there at the latest.
                document.getText(startOffset, endOffset - startOffset, text);

                if (text.count > 0) {
                    char c = text.array[text.offset];
                    if (c == ' ') {
                        Preferences node = Preferences.getGlobalInstance().node("/gui/editor/misc");
                        // Read again for every line; it defaults to 2 when unset.
                        int spaces = node.getInt("tab-size", 2);

                        // Counts spaces up to the tab size, and a tab met before that limit is
                        // counted and ends the scan. Examples with tab-size 2: '   x' loses 2
                        // spaces, ' \tx' loses the space and the tab, and ' x' loses one space.
                        int i = 0;
                        while (i < spaces && text.array.length > text.offset + i) {
                            if (text.array[text.offset + i] == ' ') {
                                i++;
                            } else if (text.array[text.offset + i] == '\t') {
                                i++;
                                break;
                            } else {
                                break;
                            }
                        }

                        document.remove(startOffset, i);
                    } else if (c == '\t') {
                        document.remove(startOffset, 1);
                    }
                }
            }
        });
    }

    /**
     * Indents every selected line, blank ones included, by one tab or by tab-size spaces. The
     * choice follows replace-tabs-with-spaces, which defaults to false and so gives a tab.
     */
    public static void shiftLineRight(JTextComponent component) {
        transformSelectedLines(component, new LineTransformer() {

            @Override
            public void transformLine(Segment text, int lineIndex, Document document, Element line) throws BadLocationException {
                Preferences node = Preferences.getGlobalInstance().node("/gui/editor/misc");
                if (node.getBoolean("replace-tabs-with-spaces", false)) {
                    int spaces = node.getInt("tab-size", 2);
                    // With a tab-size of 0 this inserts an empty string, leaving the line
                    // unchanged.
                    StringBuilder b = new StringBuilder(spaces);
                    for (int i = 0; i < spaces; i++) {
                        b.append(' ');
                    }

                    document.insertString(line.getStartOffset(), b.toString(), null);
                } else {
                    document.insertString(line.getStartOffset(), "\t", null);
                }
            }
        });
    }

    /**
     * Only space, newline and tab count as white here, so a carriage return or any other character
     * returns true. An empty segment returns false.
     */
    private static boolean containsNotWhiteChars(Segment text) {
        char[] array = text.array;
        for (int i = text.offset, e = text.offset + text.count; i < e; i++) {
            char c = array[i];
            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                default:
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns the count of characters from the segment start through a leading '--', for example 4
     * for '  --x'. It returns -1 when the first non-white character does not begin '--' or when
     * the segment is all white.
     */
    private static int getCommentOffset_plsql(Segment text) {
        char[] array = text.array;
        for (int i = text.offset, e = text.offset + text.count; i < e; i++) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '-':
                    if (i + 1 < e && array[i + 1] == '-') {
                        return i + 2 - text.offset;
                    } else {
                        return -1;
                    }

                default:
                    return -1;
            }
        }

        return -1;
    }

    /**
     * Returns null unless the first non-white characters are '<!--'; element 0 is then the count
     * of characters from the segment start through that opener. Element 1 is the count from the
     * first '-' of a closing '-->' to the last character, so '<!--a-->\n' (count 9) gives {4, 3}.
     * If the opener is found but the last non-white characters are not '-->', the result is also
     * null.
     */
    private static int[] getCommentOffset_html(Segment text) {
        char[] array = text.array;
        int[] position = {-1, -1};

        for (int i = text.offset, e = text.offset + text.count; i < e; i++) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '<':
                    if (i + 3 < e && array[i + 1] == '!' && array[i + 2] == '-' && array[i + 3] == '-') {
                        position[0] = i + 4 - text.offset;
                        break;
                    } else {
                        return null;
                    }

                default:
                    return null;
            }
            // Leaves the loop once the opener has matched, since the break inside the case only
            // exits the switch.
            break;
        }

        for (int i = text.offset + text.count - 1, e = text.offset; i >= e; i--) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '>':
                    if (i - 2 >= e && array[i - 1] == '-' && array[i - 2] == '-') {
                        position[1] = text.offset + text.count - 1 - (i - 2);
                        break;
                    } else {
                        return null;
                    }

                default:
                    return null;
            }
            break;
        }

        return position[0] == -1 ? null : position;
    }

    private static int[] getCommentOffset_palioBlock(Segment text, boolean useJavaStyleComments) {
        char[] array = text.array;

        int[] position = new int[]{-1, -1};

        // The labelled break leaves the scan as soon as the opener is found; a plain break would
        // only leave the switch and keep scanning.
        esc:
        for (int i = text.offset, e = text.offset + text.count; i < e; i++) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '$':
                    if (useJavaStyleComments) {
                        continue;
                    }
                    if (i + 2 < e && array[i + 1] == '/' && array[i + 2] == '*') {
                        position[0] = i + 3 - text.offset;
                        break esc;
                    } else {
                        return null;
                    }

                case '/':
                    if (!useJavaStyleComments) {
                        continue;
                    }
                    if (i + 1 < e && array[i + 1] == '*') {
                        position[0] = i + 2 - text.offset;
                        break esc;
                    } else {
                        return null;
                    }

                default:
                    return null;
            }
        }

        for (int i = text.offset + text.count - 1, e = text.offset; i >= e; i--) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '/':
                    if (useJavaStyleComments) {
                        if (i - 1 >= e && array[i - 1] == '*') {
                            position[1] = text.offset + text.count - 1 - (i - 1);
                            break;
                        } else {
                            return null;
                        }
                    } else {
                        if (i - 2 >= e && array[i - 1] == '*' && array[i - 2] == '$') {
                            position[1] = text.offset + text.count - 1 - (i - 2);
                            break;
                        } else {
                            return null;
                        }
                    }

                default:
                    return null;
            }
            break;
        }

        return position[0] == -1 ? null : position;
    }

    /**
     * Accepts either '$//' or '//' as the first non-white text and returns the count through it,
     * for example 5 for '  $//x' and 4 for '  //x'; otherwise it returns -1.
     */
    private static int getCommentOffset_palioLine(Segment text) {
        char[] array = text.array;

        for (int i = text.offset, e = text.offset + text.count; i < e; i++) {
            char c = array[i];

            switch (c) {
                case ' ':
                case '\n':
                case '\t':
                    continue;

                case '$':
                    if (i + 2 < e && array[i + 1] == '/' && array[i + 2] == '/') {
                        return i + 3 - text.offset;
                    } else {
                        return -1;
                    }

                case '/':
                    if (i + 1 < e && array[i + 1] == '/') {
                        return i + 2 - text.offset;
                    } else {
                        return -1;
                    }

                default:
                    return -1;
            }
        }

        return -1;
    }

    /**
     * Toggles a line comment on each selected line independently, so in a mixed selection the
     * commented lines are uncommented and the rest are commented. The document must be a
     * SyntaxDocument, since it is cast without a check.
     */
    public static void comment(JTextComponent component) {
        transformSelectedLines(component, new LineTransformer() {

            @Override
            public void transformLine(Segment text, int lineIndex, Document _document, Element line) throws BadLocationException {
                SyntaxDocument document = (SyntaxDocument) _document;

                if (document.getTokenizer() == null) {
                    return;
                }

                int startOffset = line.getStartOffset();
                int endOffset = line.getEndOffset();

                document.getText(startOffset, endOffset - startOffset, text);

                // Blank lines are neither commented nor uncommented.
                if (!containsNotWhiteChars(text)) {
                    return;
                }

                String style = document.getTokenInfoForPosition(startOffset).getTokenStyle();


                if (isPLSQLStyle(style)) {
                    if (getCommentOffset_plsql(text) == -1) {
                        document.insertString(startOffset, "--", null);
                    }
                } else {
                    // An existing marker is removed together with everything before it on the
                    // line, so '  //x' becomes 'x'.
                    int commentOffset = getCommentOffset_palioLine(text);
                    if (commentOffset == -1) {
                        // New markers go at column 0, before any indentation: '//' with the Groovy
                        // tokenizer and '$//' with any other.
                        if (document.getTokenizer() instanceof GroovyTwoLevelSemanticTokenizer) {
                            document.insertString(startOffset, "//", null);
                        } else {
                            document.insertString(startOffset, "$//", null);
                        }
                    } else {
                        document.remove(startOffset, commentOffset);
                    }
                }
            }
        });
    }

    private static boolean isPLSQLStyle(String style) {
        return false;
    }

    /**
     * Wraps or unwraps the exact selection in a block comment, working on the raw selection rather
     * than whole lines. With no selection, a read-only component, no tokenizer or an all-white
     * selection, it does nothing.
     */
    public static void commentBlock(JTextComponent component) {
        if (!component.isEditable()) {
            return;
        }

        SyntaxDocument document = (SyntaxDocument) component.getDocument();

        if (document.getTokenizer() == null) {
            return;
        }

        int selectionStart = component.getSelectionStart();
        int selectionEnd = component.getSelectionEnd();

        Segment text = SegmentCache.getSegment();

        try {
            if (selectionEnd > selectionStart) {
                document.getText(selectionStart, selectionEnd - selectionStart, text);

                if (!containsNotWhiteChars(text)) {
                    return;
                }

                String style = document.getTokenInfoForPosition(selectionStart).getTokenStyle();
                if (isPLSQLStyle(style)) {
                    if (getCommentOffset_plsql(text) == -1) {
                        document.insertString(selectionStart, "--", null);
                    }
                } else {
                    // The tokenizer type picks the marker pair, so the check for an existing
                    // comment and the markers inserted below always match each other.
                    int[] commentOffset = getCommentOffset_palioBlock(text, document.getTokenizer() instanceof GroovyTwoLevelSemanticTokenizer);
                    if (commentOffset == null) {
                        // The end marker is inserted first so that selectionEnd is still correct;
                        // inserting at selectionStart first would shift it by the length of the
                        // opener.
                        if (document.getTokenizer() instanceof GroovyTwoLevelSemanticTokenizer) {
                            document.insertString(selectionEnd, "*/", null);
                            document.insertString(selectionStart, "/*", null);
                        } else {
                            document.insertString(selectionEnd, "$*/", null);
                            document.insertString(selectionStart, "$/*", null);
                        }
                        // Puts the selection start back at its old offset, so the selection begins
                        // with the inserted opener.
                        component.setSelectionStart(selectionStart);
                    } else {
                        document.remove(selectionEnd - commentOffset[1] - 1, commentOffset[1] + 1);
                        document.remove(selectionStart, commentOffset[0]);
                    }
                }
            }
        } catch (BadLocationException ex) {
            return;
        } finally {
            SegmentCache.releaseSegment(text);
        }
    }

    /**
     * Each factory binds the component as the only argument of a static method named by a string,
     * so renaming that method means changing the string here as well. Shift left uses Ctrl+Shift+T
     * and shift right uses Ctrl+T.
     */
    public static Action shiftLineLeftAction(JTextComponent component) {
        return new GenericAction(
                Language.getText("editor.shift-line-left"), // name
                new Property(Action.SMALL_ICON, ResourceManager.getIcon("actions/shift-line-left.gif")), // icon
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)), //accelerator
                (Function) Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "shiftLineLeft"),
                new Object[]{component})); // function
    }

    public static Action shiftLineRightAction(JTextComponent component) {
        return new GenericAction(
                Language.getText("editor.shift-line-right"), // name
                new Property(Action.SMALL_ICON, ResourceManager.getIcon("actions/shift-line-right.gif")), // icon
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK)), //accelerator
                (Function) Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "shiftLineRight"),
                new Object[]{component})); // function
    }

    /**
     * Ctrl+/ toggles line comments and Ctrl+Shift+/ toggles block comments, and both actions share
     * one icon.
     */
    public static Action commentAction(JTextComponent component) {
        return new GenericAction(
                Language.getText("editor.comment"), // name
                new Property(Action.SMALL_ICON, ResourceManager.getIcon("actions/comment.gif")), // icon
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.CTRL_MASK)), //accelerator
                (Function) Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "comment"),
                new Object[]{component})); // function
    }

    public static Action commentBlockAction(JTextComponent component) {
        return new GenericAction(
                Language.getText("editor.comment-block"), // name
                new Property(Action.SMALL_ICON, ResourceManager.getIcon("actions/comment.gif")), // icon
                new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)), //accelerator
                (Function) Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "commentBlock"),
                new Object[]{component})); // function
    }
}
