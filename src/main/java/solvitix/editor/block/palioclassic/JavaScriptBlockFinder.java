/*
 * Finds the blocks of a page script by handing the range to the shared findCodeBlocks, with
 * language 30091 and "</script" as the text that ends it.
 */
package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Script of a page (30091) up to <code>&lt;/script</code>.
 */
public class JavaScriptBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findCodeBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 30091, "</script");
    }
}
