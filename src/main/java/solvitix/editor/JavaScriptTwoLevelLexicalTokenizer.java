/*
 * Tokenizes one editor line in two passes: a JavaScriptLanguageBlockFinder first splits the line
 * into language blocks, then TokenizeBlocks hands each block to a BlockTokenizer method chosen by
 * its language type, or emits it as one token. Tokens collect in the paragraphFullContext field,
 * which tokenizeLine replaces on each call and returns. Because that field and
 * lineParagraphContext belong to the instance and are reset per call, two calls at once on one
 * instance would share them. getStyleName turns token types into style names, first by exact match
 * in styleNames, then by numeric ranges.
 */
package solvitix.editor;

import java.util.HashMap;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.javascript.JavaScriptLanguageBlockFinder;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * It is Two Level Lexical Tokenizer.
 * First level split to LanguageBlocks.
 * LanguageBlock has defined type.
 * Tokenizer next splits each block to tokens accordingly to
 * the type. For example a JavaScript block will be split according
 * to JavaScript rules to tokens.
 */
public class JavaScriptTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext> {

	/**
	 * Exclusive upper bound checked by getStyleName; the constructor sets it to 66200.
	 */
	protected final int tokenTypeCount;

	protected BlockTokenizer blockTokenizer;

	/**
	 * Exact token type to style name; types missing here are resolved by the range checks in
	 * getStyleName.
	 */
	protected final HashMap<Integer, String> styleNames;

	protected DefaultTokenSet<ParagraphContext> paragraphFullContext;

	/**
	 * Working copy of the incoming state, handed to the block finder; its lexer fields become the
	 * state returned for the next line.
	 */
	protected ParagraphContext lineParagraphContext;

	public static final String NoLanguageDefault = "NoLanguageDefault";

	public static final String PalioDefault = "PalioDefault";

	public static final String SuperPalioDefault = "SuperPalioDefault";

	public static final String JavaScriptDefault = "JavaScriptDefault";

	public static final String NestedJavaScriptDefault = "NestedJavaScriptDefault";

	public static final String PalioParameterDefault = "PalioParameterDefault";

	public static final String JavaScriptKeyword = "JavaScriptKeyword";

	public static final String JavaScriptMethod = "JavaScriptMethod";

	public static final String JavaScriptComment = "JavaScriptComment";

	public static final String TagMarker = "TagMarker";

	public static final String HtmlTag = "HtmlTag";

	public static final String HtmlComment = "HtmlComment";

	public static final String PalioComment = "PalioComment";

	public static final String PalioOperator = "PalioOperator";

	public static final String PalioTypes = "PalioTypes";

	public static final String PalioObjectReference = "PalioObjectReference";

	public static final String PalioObjectCode = "PalioObjectCode";

	public static final String PalioMethod = "PalioMethod";

	public static final String PalioParameterDate = "PalioParameterDate";

	public static final String PalioParameterNumber = "PalioParameterNumber";

	public static final String PalioParameterKeyword = "PalioParameterKeyword";

	public static final String PalioParameterComma = "PalioParameterComma";

	public static final String PalioGlobalVariable = "PalioGlobalVariable";

	public static final String PalioLocalVariable = "PalioLocalVariable";

	@SuppressWarnings("unchecked")
	protected final DefaultTokenSet getParagraphFullContext() {
		// Returns what copy() yields and then clears the live set, so a second call before the
		// next tokenizeLine gets whatever the cleared set holds rather than the line's tokens.
		final DefaultTokenSet ret = paragraphFullContext.copy();
		paragraphFullContext.clear();
		return ret;
	}

	/**
	 * Tokenizes one line of text.
	 * 
	 * @param lineContext
	 *            state at the start of the line, may be null
	 * @param text
	 *            text to be tokenized
	 * @param offset
	 *            offset of the line in the text
	 * @param length
	 *            length of the line
	 * @return set of tokens, carrying the state for the next line
	 */
	@SuppressWarnings("unchecked")
	public TokenSet<ParagraphContext> tokenizeLine(final ParagraphContext lineContext, final char[] text,
			final int offset, final int length) {
		ParagraphContext paragraphContext;
		// With no prior state a default ParagraphContext is used.
		if (lineContext == null) {
			paragraphContext = new ParagraphContext();
		} else {
			paragraphContext = lineContext;
		}
		paragraphFullContext = new DefaultTokenSet<ParagraphContext>();
		// The updated state is not written back into the argument; it is
		// returned in the DefaultTokenSet which is returned from this function.

		lineParagraphContext = new ParagraphContext(paragraphContext);

		// 30091 is the same type that TokenizeBlocks routes to tokenizeJavaScriptBlock and that
		// styleNames maps to JavaScriptDefault.
		LanguageBlockContainer blocks = (LanguageBlockContainer) new JavaScriptLanguageBlockFinder()
				.findBlocks(lineParagraphContext, text, offset, length, 30091);

		// Must run before TokenizeBlocks so the block list it walks has already been rewritten by
		// this call.
		blockTokenizer.changeCommentBlocksIntoCommentTokens(blocks);

		TokenizeBlocks(text, blocks);

		// Pads the line so tokens cover its full length: with length 40 and the last token ending
		// at offset 32, an 8-character token of type 0 is added; with no tokens at all, one token
		// spans the whole line. Type 0 has no entry and falls in no range, so it is styled
		// "Default".
		int remainingLength = length;
		int tokenCount = paragraphFullContext.getTokenCount();
		if ((tokenCount - 1) >= 0) {
			remainingLength = remainingLength - paragraphFullContext.getTokenEndOffset(tokenCount - 1);
		}

		if (remainingLength > 0) {
			paragraphFullContext.safeAddToken(remainingLength, 0);
		}

		// Without this the setters below would throw a NullPointerException.
		if (paragraphFullContext.getState() == null) {
			paragraphFullContext.setState(new ParagraphContext());
		}
		// set back start state for next line
		paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
		// Only these five fields are copied from lineParagraphContext; any other field of the
		// returned state is left as it is.
		paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
		paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
		paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());
		paragraphFullContext.getState().setParameterDepth(lineParagraphContext.getParameterDepth());

		return paragraphFullContext;
	}

	@SuppressWarnings("unchecked")
	private void TestTokenizeBlocks(final char[] text, final LanguageBlockContainer blocks) {
		for (LanguageBlock block : blocks) {
			paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
		}
	}

	@SuppressWarnings("unchecked")
	private void TokenizeBlocks(final char[] text, final LanguageBlockContainer blocks) {
		// Blocks of type 30091 and 32097 both use tokenizeJavaScriptBlock, although 32097 has its
		// own style NestedJavaScriptDefault; any other type, such as the 14043 string block,
		// becomes a single token whose type is the language type, later styled "StringDefault".
		for (LanguageBlock block : blocks) {

			if (block.getLanguageType() == 8025) {
				blockTokenizer.tokenizePalioBlock(text, block, paragraphFullContext);
			} else if (block.getLanguageType() == 26079) {
				blockTokenizer.tokenizePalioParameterBlock(text, block, paragraphFullContext);
			} else if (block.getLanguageType() == 30091
					|| block.getLanguageType() == 32097) {
				blockTokenizer.tokenizeJavaScriptBlock(text, block, paragraphFullContext);
			} else if (block.getLanguageType() == 28085) {
				blockTokenizer.tokenizeSuperPalioBlock(text, block, paragraphFullContext);
			} else {
				paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
			}
		}
	}

	/**
	 * Returns text description for the given token type.
	 * 
	 * @param tokenType
	 *            token type identifier
	 * @throws IllegalArgumentException
	 *             if the type is out of bounds
	 */
	public String getStyleName(final int tokenType) throws IndexOutOfBoundsException {

		// Valid types are 0 to 66199; 66200 or a negative value throws IllegalArgumentException.
		if ((tokenType < 0) || (tokenType >= tokenTypeCount)) {
			throw new IllegalArgumentException("Bad token type");
		}
		String style = styleNames.get(tokenType);
		if (style == null) {
			// unmapped token types fall back to the default style of their block's range
			if ((tokenType < 10030) && (tokenType > 8030)) {
				style = PalioDefault;
			} else if ((tokenType < 28084) && (tokenType > 26084)) {
				style = PalioParameterDefault;
			} else if ((tokenType < 32096) && (tokenType > 30096)) {
				style = JavaScriptDefault;
			} else if ((tokenType < 34102) && (tokenType > 32102)) {
				style = JavaScriptDefault;
			} else if ((tokenType < 30090) && (tokenType > 28090)) {
				style = SuperPalioDefault;
			} else {
				style = "Default";
			}
		}
		return style;
	}

	/**
	 * Returns the maximum token type.
	 */
	public final int getMaxTokenType() {
		return Integer.MAX_VALUE;
	}

	public JavaScriptTwoLevelLexicalTokenizer() {
		tokenTypeCount = 66200;
		styleNames = new HashMap<Integer, String>(80);
		styleNames.put(1, NoLanguageDefault);

		styleNames.put(30091, JavaScriptDefault);
		styleNames.put(8025, PalioDefault);
		styleNames.put(26079, "StringDefault");
		styleNames.put(28085, SuperPalioDefault);
		styleNames.put(14043, "StringDefault");
		styleNames.put(16049, "StringDefault");
		styleNames.put(20061, "StringDefault");
		styleNames.put(64193, "RegexDefault");
		styleNames.put(32097, NestedJavaScriptDefault);
		styleNames.put(52157, "corrector");

		// These 28xxx types lie inside the 28091..30089 range, so they override its
		// SuperPalioDefault fallback.
		styleNames.put(28094, PalioComment);
		styleNames.put(28160, PalioOperator);
		styleNames.put(28108, PalioTypes);
		styleNames.put(28100, PalioObjectReference);
		styleNames.put(28101, PalioObjectCode);
		styleNames.put(28125, PalioMethod);
		styleNames.put(28126, PalioMethod);
		styleNames.put(28129, PalioGlobalVariable);
		styleNames.put(28128, PalioLocalVariable);

		// These 8xxx types lie inside the 8031..10029 range and override its PalioDefault
		// fallback.
		styleNames.put(8034, PalioComment);
		styleNames.put(8071, PalioOperator);
		styleNames.put(8088, PalioTypes);
		styleNames.put(8040,
				PalioObjectReference);
		styleNames.put(8041, PalioObjectCode);
		styleNames.put(8045, PalioMethod);
		styleNames.put(8046, PalioMethod);
		styleNames.put(8049,
				PalioGlobalVariable);
		styleNames.put(8048,
				PalioLocalVariable);

		// token types for JavaScript blocks
		styleNames.put(30180, TagMarker);
		styleNames.put(30181, TagMarker);
		styleNames.put(30179, TagMarker);
		styleNames.put(30100, HtmlTag);
		styleNames.put(30158, JavaScriptKeyword);
		styleNames.put(30101, JavaScriptComment);
		// This type in the JavaScript range takes PalioParameterNumber instead of a JavaScript
		// style.
		styleNames.put(30167, PalioParameterNumber);

		// token types for PalioParameterBlock
		styleNames.put(26104, PalioTypes);
		// The 26xxx entries lie in the 26085..28083 range and override PalioParameterDefault.
		styleNames.put(26108,
				PalioParameterDate);
		styleNames.put(26110,
				PalioParameterNumber);
		styleNames.put(26111,
				PalioParameterKeyword);
		styleNames.put(26127,
				PalioParameterComma);

		// Created last; tokenizeLine and TokenizeBlocks call it without a null check.
		blockTokenizer = new BlockTokenizer();
	}

	public String toString() {
		return "JavaScriptTwoLevelLexicalTokenizer[]";
	}

}
