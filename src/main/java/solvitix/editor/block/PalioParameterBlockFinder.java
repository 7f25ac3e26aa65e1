/*
 * Splits a line of Palio call arguments into blocks: plain argument text (26079) runs between
 * strings, Palio comments, Palio names and parentheses, which each become a block of their own.
 * The count of open parentheses is written to the ParagraphContext after each block, so a call
 * that spans lines goes on with the right depth. A string or block comment left open at the line
 * end stores its type as the context, and the parenthesis that brings the depth to 0 resets the
 * context and hands the rest of the line to next.
 */
package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * Arguments of a Palio call (26079) up to the parenthesis that closes the call; strings, comments, Palio
 * names and parentheses in them are blocks of their own.
 */
public class PalioParameterBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        int end = offset + length;
        int start = offset;
        // At least 1, since this finder runs inside a call whose own parenthesis is already open.
        int depth = Math.max(1, paragraphContext.getParameterDepth());
        for (int i = offset; i < end; i++) {
            char c = buffer[i];
            int close;
            int type = 8025;
            if (c == '"') {
                close = stringEnd(buffer, i + 1, end, c);
                type = 16049;
                if (close < 0) {
                    setContext(paragraphContext, true, 16049);
                }
            } else if (startsWith(buffer, i, end, "$//") || startsWith(buffer, i, end, "$/*")) {
                // A "$//" comment runs to the line end (-1) and sets no context, so the next line
                // is again argument text.
                close = buffer[i + 2] == '/' ? -1 : find(buffer, i + 3, end, "$*/");
                type = 10031;
                if (close < 0 && buffer[i + 2] == '*') {
                    setContext(paragraphContext, true, 10031);
                }
            } else if (isPalioStart(buffer, i, end)) {
                close = palioNameEnd(buffer, i, end);
            } else if (c == '(' || c == ')') {
                close = i + 1;
                depth += c == '(' ? 1 : -1;
            } else {
                continue;
            }
            addBlock(blocks, start, i, 26079);
            addBlock(blocks, i, close < 0 ? end : close, type);
            paragraphContext.setParameterDepth(depth);
            // An open string or comment takes the rest of the line, so nothing after it is
            // scanned.
            if (close < 0) {
                return blocks;
            }
            if (depth == 0) {
                setContext(paragraphContext, true, 1);
                next(paragraphContext, buffer, close, end, defaultLanguage, blocks);
                return blocks;
            }
            start = close;
            // Minus one because the loop adds one, so scanning goes on exactly at close.
            i = close - 1;
        }
        addBlock(blocks, start, end, 26079);
        return blocks;
    }
}
