/*
 * Cuts a line of a CSS document: a construct still open in the context goes to its own finder, and
 * otherwise the line is scanned as CSS code.
 */
package solvitix.editor.block.css;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;

/**
 * CSS document (default 58175).
 */
public class CssLanguageBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findLanguageBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 58175);
    }
}
