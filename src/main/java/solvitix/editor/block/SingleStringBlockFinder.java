package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * The rest of a '...' string of code (20061), back to the code of its level.
 */
public class SingleStringBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findStringBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 20061, '\'');
    }
}
