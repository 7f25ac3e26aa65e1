/*
 * Where the context is 1, the line is Groovy code whose "//" comment hands the rest to the 36109
 * context; otherwise the finder of the open construct runs.
 */
package solvitix.editor.block.groovy;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * Groovy document (default 22067).
 */
public class GroovyLanguageBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findLanguageBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 22067);
    }
}
