/*
 * Where the context is 1, the line is JavaScript code with regular expression literals and "//"
 * comments typed 38115 to the line end; otherwise the finder of the open construct runs.
 */
package solvitix.editor.block.javascript;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * JavaScript document (default 30091).
 */
public class JavaScriptLanguageBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findLanguageBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 30091);
    }
}
