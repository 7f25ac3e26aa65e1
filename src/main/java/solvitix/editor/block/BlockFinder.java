package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * First level of the two-level lexer: cuts a line into language blocks. A finder consumes its construct,
 * updates the context and hands the rest of the line over to the finder of the innermost open construct.
 */
public abstract class BlockFinder {

    /**
     * Finds the blocks of buffer[offset, offset+length), one line with its '\n', in order and with absolute
     * offsets; what is still open at the line end stays in the context.
     */
    public abstract List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage);

    protected static void addBlock(LanguageBlockContainer blocks, int start, int end, int type) {
        if (end > start) {
            blocks.add(new LanguageBlock(start, end - start, type));
        }
    }

    /** Hands buffer[start, end) over to the finder of the innermost open construct. */
    protected static void next(ParagraphContext context, char[] buffer, int start, int end, int defaultLanguage, LanguageBlockContainer blocks) {
        if (end > start) {
            PreviewContextBlockFinder.findNextBlocks(context, buffer, start, end - start, defaultLanguage, blocks);
        }
    }

    protected static void setContext(ParagraphContext context, boolean server, int type) {
        if (server) {
            context.setServerLexerContext(type);
        } else {
            context.setBrowserLexerContext(type);
        }
        context.setLastContextType(!server || type == 1);
    }

    /** The context that a closed construct of the server (Groovy) or browser (JavaScript) level goes back to. */
    protected static int home(boolean server, int defaultLanguage) {
        if (server) {
            return defaultLanguage == 22067 ? 1 : 22067;
        }
        return defaultLanguage == 2007 ? 30091 : 1;
    }

    /** True where s (lower case) stands at i, in any case. */
    protected static boolean startsWith(char[] buffer, int i, int end, String s) {
        if (end - i < s.length()) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            if (Character.toLowerCase(buffer[i + k]) != s.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    /** The index after the first s from the index from, or -1. */
    protected static int find(char[] buffer, int from, int end, String s) {
        for (int i = from; i < end; i++) {
            if (startsWith(buffer, i, end, s)) {
                return i + s.length();
            }
        }
        return -1;
    }

    /** The index after the quote that closes a string (backslash escapes), or -1. */
    protected static int stringEnd(char[] buffer, int from, int end, char quote) {
        for (int i = from; i < end; i++) {
            if (buffer[i] == '\\') {
                i++;
            } else if (buffer[i] == quote) {
                return i + 1;
            }
        }
        return -1;
    }

    protected static boolean isPalioStart(char[] buffer, int i, int end) {
        if (buffer[i] != '$' || i + 1 >= end) {
            return false;
        }
        char c = buffer[i + 1];
        return Character.isLetter(c) || "_@#&=+-<>!".indexOf(c) >= 0 || startsWith(buffer, i + 1, end, "//")
                || startsWith(buffer, i + 1, end, "/*") || startsWith(buffer, i + 1, end, "[[");
    }

    /** The index after the Palio name at i: '$', an optional sigil and name characters, or one operator. */
    protected static int palioNameEnd(char[] buffer, int i, int end) {
        int j = i + 1;
        if (j < end && "=+-<>!".indexOf(buffer[j]) >= 0) {
            return j + 1;
        }
        if (j < end && "@#&".indexOf(buffer[j]) >= 0) {
            j++;
        }
        while (j < end && (Character.isLetterOrDigit(buffer[j]) || buffer[j] == '_' || buffer[j] == '.')) {
            j++;
        }
        return j;
    }

    /**
     * The block of an open construct up to close, the index after its end (-1: it goes on past the line);
     * once it is closed, the context of its level goes back to back and the rest of the line is handed over.
     */
    protected static LanguageBlockContainer findClosingBlocks(ParagraphContext context, char[] buffer, int offset, int length,
            int defaultLanguage, int type, int close, boolean server, int back) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        int end = offset + length;
        addBlock(blocks, offset, close < 0 ? end : close, type);
        if (close >= 0) {
            setContext(context, server, back);
            next(context, buffer, close, end, defaultLanguage, blocks);
        }
        return blocks;
    }

    /** The rest of a string of code left open on an earlier line; once closed, the code of its level goes on. */
    protected static LanguageBlockContainer findStringBlocks(ParagraphContext context, char[] buffer, int offset, int length,
            int defaultLanguage, int type, char quote) {
        boolean server = !context.getLastContextType();
        return findClosingBlocks(context, buffer, offset, length, defaultLanguage, type, stringEnd(buffer, offset, offset + length, quote),
                server, home(server, defaultLanguage));
    }

    /** In a document of one language: the finder of the open construct, else code of that language. */
    protected static List<LanguageBlock> findLanguageBlocks(ParagraphContext context, char[] buffer, int offset, int length,
            int defaultLanguage, int type) {
        if (context.getLastContext() != 1) {
            return new PreviewContextBlockFinder().findBlocks(context, buffer, offset, length, defaultLanguage);
        }
        return findCodeBlocks(context, buffer, offset, length, defaultLanguage, type, null);
    }

    /**
     * Code of the type (Groovy 22067, SuperPalio 28085, JavaScript 30091, nested JavaScript 32097, CSS 58175).
     * Comments, strings and regular expressions that close on the line are blocks of their own; one left open
     * runs to the line end and sets its context. At stop ("%>" and "]]" end the construct; "</script" and the
     * quote of a nested JavaScript hand over to the tag) and at a Palio start the rest is handed over.
     */
    protected static LanguageBlockContainer findCodeBlocks(ParagraphContext context, char[] buffer, int offset, int length,
            int defaultLanguage, int type, String stop) {
        LanguageBlockContainer blocks = new LanguageBlockContainer();
        boolean server = type == 22067 || type == 28085;
        int end = offset + length;
        int start = offset;
        for (int i = offset; i < end; i++) {
            char c = buffer[i];
            int close = -1;
            int blockType = 0;
            int open = 0;
            if (stop != null && startsWith(buffer, i, end, stop)) {
                int rest = server ? i + stop.length() : i;
                addBlock(blocks, start, rest, type);
                setContext(context, server, server ? 1 : 4013);
                next(context, buffer, rest, end, defaultLanguage, blocks);
                return blocks;
            } else if (type != 28085 && isPalioStart(buffer, i, end)) {
                addBlock(blocks, start, i, type);
                setContext(context, true, 8025);
                next(context, buffer, i, end, defaultLanguage, blocks);
                return blocks;
            } else if (type != 58175 && startsWith(buffer, i, end, "//")) {
                addBlock(blocks, start, i, type);
                if (server) {
                    setContext(context, true, type == 22067 ? 36109 : 50151);
                    next(context, buffer, i, end, defaultLanguage, blocks);
                } else {
                    addBlock(blocks, i, end, 38115);
                }
                return blocks;
            } else if (startsWith(buffer, i, end, "/*")) {
                open = type == 22067 ? 34103 : type == 28085 ? 48145 : 38115;
                blockType = defaultLanguage == 58175 && open == 38115 ? 58184 : open;
                close = find(buffer, i + 2, end, "*/");
            } else if (c == '"' || c == '\'') {
                blockType = c == '\'' ? 20061 : type == 28085 ? 16049 : 14043;
                open = type == 28085 ? 0 : blockType;
                close = stringEnd(buffer, i + 1, end, c);
            } else if ((type == 30091 || type == 32097) && c == '/') {
                close = regexEnd(buffer, offset, i, end);
                blockType = close < 0 ? 0 : 64193;
            }
            if (blockType != 0) {
                addBlock(blocks, start, i, type);
                addBlock(blocks, i, close < 0 ? end : close, blockType);
                if (close < 0) {
                    if (open != 0) {
                        setContext(context, server, open);
                    }
                    return blocks;
                }
                start = close;
                i = close - 1;
            }
        }
        addBlock(blocks, start, end, type);
        return blocks;
    }

    /** The index after the regular expression literal at i, flags included, or -1 where the '/' divides. */
    private static int regexEnd(char[] buffer, int from, int i, int end) {
        int p = i - 1;
        while (p >= from && (buffer[p] == ' ' || buffer[p] == '\t')) {
            p--;
        }
        if (p >= from && "(,=:[!&|?{};".indexOf(buffer[p]) < 0) {
            return -1;
        }
        for (int j = i + 1; j < end && buffer[j] != '\n'; j++) {
            if (buffer[j] == '\\') {
                j++;
            } else if (buffer[j] == '/') {
                j++;
                while (j < end && Character.isLetter(buffer[j])) {
                    j++;
                }
                return j;
            }
        }
        return -1;
    }
}
