/*
 * SuperPalio code up to and including "]]", after which the context returns to 1; a '$' inside is
 * not handed to the Palio finder.
 */
package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * SuperPalio (28085) from <code>$[[</code> through <code>]]</code>.
 */
public class SuperPalioBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        return findCodeBlocks(paragraphContext, buffer, offset, length, defaultLanguage, 28085, "]]");
    }
}
