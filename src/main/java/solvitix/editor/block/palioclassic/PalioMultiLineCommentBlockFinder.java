package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Palio comment (10031) through <code>$*&#47;</code>, which closes the Palio construct, or goes back to the call
 * arguments that it stands in.
 */
public class PalioMultiLineCommentBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 10031,
                find(buffer, offset, offset + length, "$*/"), true, paragraphContext.getParameterDepth() > 0 ? 26079 : 1);
    }
}
