/*
 * Scans HTML text for the first place where another construct opens. The text before that place
 * becomes an HTML block (2007), and the context is set for the construct, with the rest passed to
 * next. Text with no opening becomes one HTML block.
 */
package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;

/**
 * HTML text of a page (default 2007) up to a Palio start, an HTML comment, a Groovy section or a tag.
 */
public class HtmlLanguageBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            // A '<' counts as a tag only when a letter or '/' follows it, so "a < b" stays plain
            // text.
            boolean tag = buffer[i] == '<' && i + 1 < end && (Character.isLetter(buffer[i + 1]) || buffer[i + 1] == '/');
            int open = tag ? 4013 : startsWith(buffer, i, end, "<%") ? 22067 : isPalioStart(buffer, i, end) ? 8025
                    : startsWith(buffer, i, end, "<!--") ? 6019 : 0;
            if (open != 0) {
                addBlock(blocks, offset, i, 2007);
                if (open == 22067) {
                    // The "<%" opener gets its own two-char Groovy block and is skipped, so the
                    // rest handed on starts after it.
                    addBlock(blocks, i, i + 2, 22067);
                    i += 2;
                }
                setContext(paragraphContext, open == 22067 || open == 8025, open);
                next(paragraphContext, buffer, i, end, defaultLanguage, blocks);
                return blocks;
            }
        }
        // Reached only when nothing opens in the range.
        addBlock(blocks, offset, end, 2007);
        return blocks;
    }
}
