/*
 * Finds the blocks of a Groovy section by handing the range to the shared findCodeBlocks, with
 * language 22067 and "%>" as the text that closes the section.
 */
package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Groovy section of a page (22067, 24073) through <code>%&gt;</code>.
 */
public class GroovyBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findCodeBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 22067, "%>");
    }
}
