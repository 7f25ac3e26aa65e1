package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * The rest of a "..." string of Palio call arguments (16049), back to the arguments.
 */
public class DoubleStringWithPalioBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findClosingBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 16049,
                stringEnd(buffer, offset, offset + length, '"'), true, 26079);
    }
}
