/*
 * Reads the construct at a '$', sets the server context to what follows it and hands the rest of
 * the line on.
 */
package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * Palio construct at a '$' (8025): a comment, SuperPalio, or a name whose directly following '(' opens the
 * call arguments.
 */
public class NestedPalioBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        int end = offset + length;
        int rest = offset;
        // The comment runs to the line end, so the context goes straight back to 1.
        if (startsWith(buffer, offset, end, "$//")) {
            addBlock(blocks, offset, end, 10031);
            setContext(paragraphContext, true, 1);
            rest = end;
        } else if (startsWith(buffer, offset, end, "$/*") || startsWith(buffer, offset, end, "$[[")) {
            // No block here: the whole text, opener included, goes to the comment or SuperPalio
            // finder chosen by the context.
            setContext(paragraphContext, true, buffer[offset + 1] == '/' ? 10031 : 28085);
        } else {
            // For "$foo(1)", [0,4) and [4,5) become 8025 blocks, the context becomes 26079 and
            // "1)" is handed on.
            rest = palioNameEnd(buffer, offset, end);
            addBlock(blocks, offset, rest, 8025);
            boolean call = rest < end && buffer[rest] == '(';
            if (call) {
                addBlock(blocks, rest, ++rest, 8025);
            }
            setContext(paragraphContext, true, call ? 26079 : 1);
        }
        next(paragraphContext, buffer, rest, end, defaultLanguage, blocks);
        return blocks;
    }
}
