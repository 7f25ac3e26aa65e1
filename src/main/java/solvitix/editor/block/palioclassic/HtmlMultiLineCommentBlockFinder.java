/*
 * Scans an HTML comment for whichever comes first, a Palio start or "-->". At a Palio start the
 * comment text ends there and the rest goes on through next. Otherwise findClosingBlocks builds
 * the blocks from the end index found, if any.
 */
package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;

/**
 * HTML comment (6019) through <code>--&gt;</code>; Palio in it is run, so a Palio start ends its block.
 */
public class HtmlMultiLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            if (isPalioStart(buffer, i, end)) {
                LanguageBlockContainer blocks = new LanguageBlockContainer();
                addBlock(blocks, offset, i, 6019);
                setContext(paragraphContext, true, 8025);
                next(paragraphContext, buffer, i, end, defaultLanguage, blocks);
                return blocks;
            } else if (startsWith(buffer, i, end, "-->")) {
                // i + 3 is the index just past "-->"; for example, with "x-->" at offset 0, i is 1
                // and 4 is passed.
                return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 6019, i + 3, false, 1);
            }
        }
        // No closing text is in the range, so -1 is passed in place of an end index.
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 6019, -1, false, 1);
    }
}
