/*
 * Ends a Groovy line comment: the text through the first '\n' is a 36109 block, and the server
 * context then returns home.
 */
package solvitix.editor.block.groovy;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Groovy comment (36109) to the line end, back to Groovy.
 */
public class GroovySingleLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        // Each line carries its '\n', so close is normally the line end and nothing is left to
        // hand over. On a last line without '\n', close is -1 and the context stays 36109.
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 36109,
                find(buffer, offset, offset + length, "\n"), true, home(true, defaultLanguage));
    }
}
