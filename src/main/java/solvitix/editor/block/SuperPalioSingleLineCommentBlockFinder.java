/*
 * The comment runs through the '\n'; after it the context returns to SuperPalio and the rest is
 * handed on, while a line without '\n' leaves the context as it is.
 */
package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * SuperPalio comment (50151) to the line end, back to SuperPalio.
 */
public class SuperPalioSingleLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 50151,
                find(buffer, offset, offset + length, "\n"), true, 28085);
    }
}
