package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * SuperPalio comment (48145) through <code>*&#47;</code>, back to SuperPalio.
 */
public class SuperPalioMultiLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 48145,
                find(buffer, offset, offset + length, "*/"), true, 28085);
    }
}
