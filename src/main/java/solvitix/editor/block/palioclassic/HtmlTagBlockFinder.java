/*
 * Splits one HTML tag into tag blocks and quoted-value blocks. An open quote is stored in the
 * paragraph context, so a value cut off at the range end resumes on the next call. A Palio start,
 * the closing '>' or the quote of an event attribute's value stops the scan and passes the rest to
 * next. eventValueQuote marks in advance which quote index does the last of these.
 */
package solvitix.editor.block.palioclassic;

import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.BlockFinder;
import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;

/**
 * HTML tag (4013) through '&gt;', after which an opening script tag goes on in JavaScript. Quoted attribute
 * values are string blocks (14043), their quote kept as the escape char while they are open; the value of
 * an event attribute (on...=) goes on in nested JavaScript.
 */
public class HtmlTagBlockFinder extends BlockFinder {

    @Override
    public List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        int end = offset + length;
        // A script tag needs "<script" followed by the range end or a char that is not a letter or
        // digit, so "<scripts" does not count.
        boolean script = startsWith(buffer, offset, end, "<script") && (offset + 7 == end || !Character.isLetterOrDigit(buffer[offset + 7]));
        // A nonzero value is a quote left open by an earlier call, so scanning resumes inside the
        // string.
        char quote = paragraphContext.getEscapeChar();
        int eventQuote = -1;
        int start = offset;
        for (int i = offset; i < end; i++) {
            char c = buffer[i];
            if (isPalioStart(buffer, i, end)) {
                addBlock(blocks, start, i, quote == 0 ? 4013 : 14043);
                setContext(paragraphContext, true, 8025);
                next(paragraphContext, buffer, i, end, defaultLanguage, blocks);
                return blocks;
            } else if (quote != 0) {
                if (c == quote) {
                    addBlock(blocks, start, i + 1, 14043);
                    start = i + 1;
                    quote = 0;
                    paragraphContext.setEscapeChar(quote);
                }
            } else if (c == '"' || c == '\'') {
                addBlock(blocks, start, i, 4013);
                start = i;
                quote = c;
                paragraphContext.setEscapeChar(quote);
                // Only the quote index that eventValueQuote found starts nested JavaScript, after
                // a one-char string block for the quote itself.
                if (i == eventQuote) {
                    addBlock(blocks, i, i + 1, 14043);
                    setContext(paragraphContext, false, 32097);
                    next(paragraphContext, buffer, i + 1, end, defaultLanguage, blocks);
                    return blocks;
                }
            } else if (c == '>') {
                addBlock(blocks, start, i + 1, 4013);
                setContext(paragraphContext, false, script ? 30091 : 1);
                next(paragraphContext, buffer, i + 1, end, defaultLanguage, blocks);
                return blocks;
            } else if (i > offset && Character.isWhitespace(buffer[i - 1]) && startsWith(buffer, i, end, "on")) {
                eventQuote = eventValueQuote(buffer, i, end);
            }
        }
        addBlock(blocks, start, end, quote == 0 ? 4013 : 14043);
        return blocks;
    }

    /** The index of the quote that opens the value of the event attribute at i, or -1. */
    private static int eventValueQuote(char[] buffer, int i, int end) {
        int j = i + 2;
        while (j < end && Character.isLetter(buffer[j])) {
            j++;
        }
        while (j < end && buffer[j] == ' ') {
            j++;
        }
        // Without an '=' the method returns -1, which no index matches.
        if (j == end || buffer[j++] != '=') {
            return -1;
        }
        while (j < end && buffer[j] == ' ') {
            j++;
        }
        // The index found may hold a char other than a quote; no quote branch then reaches it.
        return j;
    }
}
