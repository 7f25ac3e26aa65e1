package solvitix.editor.block.javascript;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * JavaScript comment (38115; 58184 in a CSS document) through <code>*&#47;</code>, back to JavaScript.
 */
public class JavaScriptMultiLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        // In a CSS document (default 58175) the block is 58184 and home(false, ...) gives 1. With
        // default 2007, home gives 30091.
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, defaultLanguage == 58175 ? 58184 : 38115,
                find(buffer, offset, offset + length, "*/"), false, home(false, defaultLanguage));
    }
}
