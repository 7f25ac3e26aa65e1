package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * JavaScript of an event attribute (32097) up to the quote that ends its value.
 */
public class NestedJavaScriptBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findCodeBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 32097,
                String.valueOf(paragraphContext.getEscapeChar()));
    }
}
