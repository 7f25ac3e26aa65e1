package solvitix.editor.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.StyleContext;

import org.junit.After;
import org.junit.Test;

import torn.editor.syntax.SyntaxDocument;
import torn.prefs.Preferences;

public class AutomatedTextManagementTest {

    private final Preferences misc = Preferences.getGlobalInstance().node("/gui/editor/misc");

    @After
    public void restorePreferences() {
        misc.putBoolean("replace-tabs-with-spaces", false);
        misc.putInt("tab-size", 2);
    }

    private static JTextArea editor(String language, String text) {
        JTextArea editor = new JTextArea(new SyntaxDocument(new StyleContext(), SyntaxHighlightingFeature.getTokenizer(language)));
        editor.setText(text);
        return editor;
    }

    @Test
    public void commentAndUncommentLines() {
        // Selection 0..6 ends inside "$x": "<b>" and "$x" get "$//", the empty line is skipped and
        // "c" stays.
        JTextArea palio = editor("palioLanguage", "<b>\n\n$x\nc");
        palio.select(0, 6);
        AutomatedTextManagement.comment(palio);
        assertEquals("$//<b>\n\n$//$x\nc", palio.getText());
        // 0..12 ends inside "$//$x" and every selected line with text is commented, so the markers
        // are removed.
        palio.select(0, 12);
        AutomatedTextManagement.comment(palio);
        assertEquals("<b>\n\n$x\nc", palio.getText());

        JTextArea groovy = editor("groovyLanguage", "def a\ndef b");
        // No selection: offset 8 lies in "def b", so only that line is toggled.
        groovy.setCaretPosition(8);
        AutomatedTextManagement.comment(groovy);
        assertEquals("def a\n//def b", groovy.getText());
        AutomatedTextManagement.comment(groovy);
        assertEquals("def a\ndef b", groovy.getText());
    }

    @Test
    public void commentAndUncommentBlock() {
        JTextArea palio = editor("palioLanguage", "a $x(1)\nb");
        // 2..9 covers "$x(1)\nb", which is wrapped in the block markers.
        palio.select(2, 9);
        AutomatedTextManagement.commentBlock(palio);
        assertEquals("a $/*$x(1)\nb$*/", palio.getText());
        palio.select(2, 15);
        AutomatedTextManagement.commentBlock(palio);
        assertEquals("a $x(1)\nb", palio.getText());

        JTextArea groovy = editor("groovyLanguage", "def a = 1\n");
        groovy.select(0, 9);
        AutomatedTextManagement.commentBlock(groovy);
        assertEquals("/*def a = 1*/\n", groovy.getText());
        groovy.select(0, 13);
        AutomatedTextManagement.commentBlock(groovy);
        assertEquals("def a = 1\n", groovy.getText());
    }

    @Test
    public void shiftLines() {
        JTextArea editor = editor("palioLanguage", "a\nb");
        // 0..3 covers both lines, so each gets a tab; 0..5 then covers "\ta\n\tb" and one tab
        // comes off each.
        editor.select(0, 3);
        AutomatedTextManagement.shiftLineRight(editor);
        assertEquals("\ta\n\tb", editor.getText());
        editor.select(0, 5);
        AutomatedTextManagement.shiftLineLeft(editor);
        assertEquals("a\nb", editor.getText());

        misc.putBoolean("replace-tabs-with-spaces", true);
        misc.putInt("tab-size", 4);
        // With spaces, each right shift of the caret line adds 4 spaces and a left shift removes
        // 4.
        editor.setCaretPosition(0);
        AutomatedTextManagement.shiftLineRight(editor);
        AutomatedTextManagement.shiftLineRight(editor);
        assertEquals("        a\nb", editor.getText());
        editor.setCaretPosition(0);
        AutomatedTextManagement.shiftLineLeft(editor);
        assertEquals("    a\nb", editor.getText());

        // selected bottom-up up to the start of a line: that line is not shifted
        editor.setCaretPosition(6);
        editor.moveCaretPosition(0);
        // The text is "    a\nb" and 0..6 ends at the start of "b", so only the first line gets
        // four more spaces.
        AutomatedTextManagement.shiftLineRight(editor);
        assertEquals("        a\nb", editor.getText());
    }

    @Test
    public void componentThatIsNotEditableIsLeftAsItIs() {
        JTextArea editor = editor("palioLanguage", "\ta\nb");
        // Every command must leave the text as it is, even with lines selected and a tab to
        // remove.
        editor.setEditable(false);
        editor.select(0, 4);
        AutomatedTextManagement.comment(editor);
        AutomatedTextManagement.commentBlock(editor);
        AutomatedTextManagement.shiftLineLeft(editor);
        AutomatedTextManagement.shiftLineRight(editor);
        assertEquals("\ta\nb", editor.getText());
    }

    @Test
    public void actionsCarryNameIconAcceleratorAndRunTheirOperation() {
        JTextArea editor = editor("palioLanguage", "a\n");
        Action right = AutomatedTextManagement.shiftLineRightAction(editor);
        Action left = AutomatedTextManagement.shiftLineLeftAction(editor);
        Action comment = AutomatedTextManagement.commentAction(editor);
        Action block = AutomatedTextManagement.commentBlockAction(editor);
        assertEquals("Shift Line Right", right.getValue(Action.NAME));
        assertEquals("Comment Block", block.getValue(Action.NAME));
        assertEquals(16, ((Icon) left.getValue(Action.SMALL_ICON)).getIconWidth());
        assertNotNull(comment.getValue(Action.SMALL_ICON));
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.CTRL_MASK), comment.getValue(Action.ACCELERATOR_KEY));

        editor.setCaretPosition(0);
        // Each action works on the editor it was made for, so a null event is enough.
        right.actionPerformed(null);
        assertEquals("\ta\n", editor.getText());
        left.actionPerformed(null);
        assertEquals("a\n", editor.getText());
        comment.actionPerformed(null);
        assertEquals("$//a\n", editor.getText());
        // 0..4 covers "$//a", which is wrapped in block markers around the line comment.
        editor.select(0, 4);
        block.actionPerformed(null);
        assertEquals("$/*$//a$*/\n", editor.getText());
    }
}
