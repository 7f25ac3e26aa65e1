package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * The rest of a "..." string of code (14043), back to the code of its level.
 */
public class DoubleStringWithNoPalioBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findStringBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 14043, '"');
    }
}
