package solvitix.editor.block.groovy;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Groovy comment (34103) through <code>*&#47;</code>, back to Groovy.
 */
public class GroovyMultiLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        // home(true, ...) returns 1 when the document default is Groovy (22067), and 22067 (Groovy
        // code) in any other document.
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 34103,
                find(buffer, offset, offset + length, "*/"), true, home(true, defaultLanguage));
    }
}
