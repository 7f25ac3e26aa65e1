/*
 * Turns one line of editor text into styled tokens in two stages: a PreviewContextBlockFinder
 * splits the line into language blocks, BlockTokenizer merges and relabels those blocks, and each
 * block is then tokenized by the BlockTokenizer method chosen from its language type. Every token
 * goes into the shared paragraphFullContext set. tokenizeLine rebuilds that set on every call and
 * returns it with the lexer state carried to the end of the line, so addToken and
 * getParagraphFullContext only work after a tokenizeLine call has created the set. getStyleName
 * maps token type codes to the style name constants and gives range-based defaults to codes that
 * have no entry of their own.
 */
package solvitix.editor;

import java.util.HashMap;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.PreviewContextBlockFinder;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Tokenizer for Palio language
 *
 */
public class PalioTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext> {

	/**
	 * Exclusive upper bound on the token types that getStyleName accepts; the constructor sets it
	 * to 66200.
	 */
	protected final int tokenTypeCount;
	/**
	 * Does the per-language work for tokenizeLine: the passes that join and relabel blocks, and
	 * one tokenize method for each language type.
	 */
	protected BlockTokenizer blockTokenizer;
	protected final HashMap<Integer, String> styleNames; // Mapping from token types to style names.

	/**
	 * Token set being filled for the current line; each tokenizeLine call replaces it with a fresh
	 * set, and tokenizeBlocks and addToken write into it.
	 */
	protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
	/**
	 * Built from the incoming line context and handed to the block finder; at the end of
	 * tokenizeLine its context fields are copied into the state of the returned set.
	 */
	protected ParagraphContext lineParagraphContext; //Used during tokenization. An instance exists when tokenizing lines.
	/**
	 * Hands out a copy of the tokens gathered so far and then empties the shared set, so a second
	 * call with no new tokens in between returns an empty set.
	 */
	protected final DefaultTokenSet getParagraphFullContext(){
		DefaultTokenSet _paragraphFullContext=paragraphFullContext.copy();
		paragraphFullContext.clear();
		return _paragraphFullContext;
	}

	/**
	 * Style name constants; the constructor and getStyleName pair them with numeric token types.
	 */
	public static final String NoLanguageDefault = "NoLanguageDefault";
	public static final String PalioDefault = "PalioDefault";
	public static final String HtmlDefault = "HtmlDefault";
	public static final String HtmlTagDefault = "HtmlTagDefault";
	public static final String JavaDefault = "JavaDefault";
	public static final String SuperPalioDefault = "SuperPalioDefault";
	public static final String JavaScriptDefault = "JavaScriptDefault";
	public static final String NestedJavaScriptDefault = "NestedJavaScriptDefault";
	public static final String PalioParameterDefault = "PalioParameterDefault";
	
	//Java
	public static final String  JavaKeyword = "JavaKeyword";
	public static final String  JavaComment = "JavaComment";

	// ===== javascript =====
	public static final String JavaScriptKeyword = "JavaScriptKeyword";
	public static final String JavaScriptMethod = "JavaScriptMethod";
	public static final String JavaScriptComment = "JavaScriptComment";

	// ===== html =====
	public static final String TagMarker = "TagMarker";
	public static final String HtmlTag = "HtmlTag";
	public static final String HtmlAttribute = "HtmlAttribute";
	public static final String HtmlComment = "HtmlComment";
  	

	// ===== palio =====
	public static final String PalioComment = "PalioComment";
	public static final String PalioOperator = "PalioOperator";
	public static final String PalioTypes = "PalioTypes";
	public static final String PalioObjectReference = "PalioObjectReference";
	public static final String PalioObjectCode = "PalioObjectCode";
	public static final String PalioMethod = "PalioMethod";

	// ===== palio parameters =====
	public static final String PalioParameterDate = "PalioParameterDate";
	public static final String PalioParameterNumber = "PalioParameterNumber";
	public static final String PalioParameterComma = "PalioParameterComma";
	
	public static final String PalioParameterKeyword = "PalioParameterKeyword";
	public static final String PalioGlobalVariable ="PalioGlobalVariable";
	public static final String PalioLocalVariable ="PalioLocalVariable";


	/**
	 * A null lineContext starts from a fresh ParagraphContext.
	 */
	public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length){
		ParagraphContext paragraphContext;
		if (lineContext == null)
			paragraphContext = new ParagraphContext();
		else
			paragraphContext = lineContext;
		paragraphFullContext = new DefaultTokenSet();
		lineParagraphContext = new ParagraphContext(paragraphContext);
		
		PreviewContextBlockFinder findBlock =new PreviewContextBlockFinder();
		
		// The final argument 2007 is the same type that blocks without a language are switched to
		// below, and the style map names it HtmlDefault.
		LanguageBlockContainer blocks = (LanguageBlockContainer) findBlock.findBlocks(lineParagraphContext, text, offset, length, 2007);

		
		// These passes run before any block is tokenized, so tokenizeBlocks already sees comment
		// blocks turned into comment tokens and the Palio, paren and JavaScript blocks joined.
		blockTokenizer.changeCommentBlocksIntoCommentTokens(blocks);
		blockTokenizer.joinPalioAndParenBlocks(blocks);
		blockTokenizer.joinJavaScriptBlocks(blocks);
		
		final int j = blocks.size();
		
		// Blocks without a language are treated as Html.
		for (int i=0;i<j; i++)
			if (blocks.get(i).getLanguageType()==1)
				blocks.get(i).setLanguageType(2007);
				
		
		tokenizeBlocks( text,  blocks);
		// Cover the rest of the line with a token of the last type.
		int tokenCount = paragraphFullContext.getTokenCount();
		// The end offsets are subtracted from length, so they are treated as measured from the
		// line start. For example, on a 40-character line whose last token ends at 32, the loop
		// below adds an 8-character filler token.
		int addDefaultTokenLength = length;
		if (tokenCount > 0)
			addDefaultTokenLength -= paragraphFullContext.getTokenEndOffset(tokenCount-1);
		if (addDefaultTokenLength > 0) {
			int lastType;
			// When there are no tokens at all, the whole line becomes one token of type 1, which
			// the style map names NoLanguageDefault.
			if (paragraphFullContext.getTokenCount() > 0)
				lastType = paragraphFullContext.getTokenType(paragraphFullContext.getTokenCount()-1);
			else
				lastType = 1;
			paragraphFullContext.safeAddToken(addDefaultTokenLength, lastType);
		}
		// Creates the state here when no block tokenizer has set one, so the five copies below
		// never read a null state.
		if (paragraphFullContext.getState() == null)
			paragraphFullContext.setState(new ParagraphContext());
		// These five fields carry the lexer position at the end of this line into the returned
		// state, from which the next line can resume.
		paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
		paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
		paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
		paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());
		paragraphFullContext.getState().setParameterDepth(lineParagraphContext.getParameterDepth());
		return paragraphFullContext;
		
	}
	
	private void testTokenizeBlocks(char[] text, LanguageBlockContainer blocks){
		for (LanguageBlock block : blocks) 
			paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
	}
		
	/**
	 * Chooses a tokenizer for each block from its language type; 30091 and 32097 both go to the
	 * JavaScript tokenizer. Any type without a case, such as 2007, becomes a single token that
	 * covers the whole block.
	 */
	private void tokenizeBlocks(char[] text, LanguageBlockContainer blocks){
		for (LanguageBlock block : blocks)
		{
			if(block.getLanguageType() == 8025)
				blockTokenizer.tokenizePalioBlock( text,  block,  paragraphFullContext);
			else if (block.getLanguageType() == 26079)
				blockTokenizer.tokenizePalioParameterBlock( text,  block,  paragraphFullContext);			
			else if (block.getLanguageType() == 4013)
				blockTokenizer.tokenizeHtmlTagBlock( text,  block, paragraphFullContext);
			else if (block.getLanguageType() == 22067)
				blockTokenizer.tokenizeJavaBlock( text,  block,  paragraphFullContext);
			else if (block.getLanguageType() == 30091 || block.getLanguageType() == 32097) 
				blockTokenizer.tokenizeJavaScriptBlock( text,  block,  paragraphFullContext);
			else if (block.getLanguageType() == 28085) {
				blockTokenizer.tokenizeSuperPalioBlock( text,  block,  paragraphFullContext);
			} else
				paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
		}
	}

	/**
	 * Rejects types outside 0 to tokenTypeCount-1 with IllegalArgumentException before the map
	 * lookup.
	 */
	public String getStyleName(int tokenType)throws IndexOutOfBoundsException {
		if (tokenType < 0 || tokenType >= tokenTypeCount)
			throw new IllegalArgumentException("Bad token type");

		String styleName = styleNames.get(tokenType);
		// Unmapped types fall back to the default style of the language range they belong to.
		if (styleName == null){
			// Both bounds are exclusive. For example, 9000 has no entry and lies between 8030 and
			// 10030, so it gets PalioDefault, while 10030 itself gets Default. Two separate ranges
			// both give JavaScriptDefault.
			if(tokenType  < 10030 && tokenType > 8030 ) styleName = PalioDefault;
			else if(tokenType  < 28084 && tokenType > 26084  ) styleName = PalioParameterDefault;
			else if(tokenType  < 4012 && tokenType > 2012) styleName = HtmlDefault;
			else if(tokenType  < 24072 && tokenType > 22072  ) styleName = JavaDefault;
			else if(tokenType  < 32096 && tokenType > 30096  ) styleName = JavaScriptDefault;
			else if(tokenType  < 34102 && tokenType > 32102  ) styleName = JavaScriptDefault;
			else if(tokenType  < 30090 && tokenType > 28090  ) styleName = SuperPalioDefault;			
			else styleName = "Default";   
		}
		return styleName;
	}
	
		/**
	 * Returns the maximum supported token code
	 */
	public final int getMaxTokenType(){
		return Integer.MAX_VALUE;
	}
		
	/**
	 * Builds tokenizer and initializes a mapping from token types to style names
	 */
	public PalioTwoLevelLexicalTokenizer() {
		tokenTypeCount = 66200;
		// Several types share one style name: 2244 to 2246 all map to TagMarker, and the 28xxx and
		// 8xxx groups below map to the same Palio style names.
		styleNames = new HashMap<Integer, String>(80);
				styleNames.put(1, NoLanguageDefault);
				styleNames.put(2007, HtmlDefault);		
				styleNames.put(4013, HtmlTagDefault);
				styleNames.put(22067, JavaDefault);
				styleNames.put(8025, PalioDefault);
				styleNames.put(26079, "StringDefault");
				styleNames.put(28085, SuperPalioDefault);
				styleNames.put(14043, "StringDefault");
				styleNames.put(16049, "StringDefault");
				styleNames.put(20061, "StringDefault");
				styleNames.put(64193, "RegexDefault");		
				styleNames.put(30091, JavaScriptDefault);
				styleNames.put(32097,NestedJavaScriptDefault);
				styleNames.put(52157, "corrector");

	
		styleNames.put(22076, JavaComment);
		styleNames.put(22130, JavaKeyword);
		
		styleNames.put(2244,  TagMarker);
		styleNames.put(2245,  TagMarker);
		styleNames.put(2246,  TagMarker);
		styleNames.put(2139, HtmlTag);
		styleNames.put(2232, HtmlAttribute);
		styleNames.put(2016, HtmlComment);
		
		styleNames.put(28094, PalioComment);
		styleNames.put(28160, PalioOperator);
		styleNames.put(28108, PalioTypes);
		styleNames.put(28100, PalioObjectReference);
		styleNames.put(28101, PalioObjectCode);
		styleNames.put(28125, PalioMethod);
		styleNames.put(28126, PalioMethod);
		styleNames.put(28129, PalioGlobalVariable);    
		styleNames.put(28128, PalioLocalVariable); 

		styleNames.put(8034, PalioComment);
		styleNames.put(8071, PalioOperator);
		styleNames.put(8088, PalioTypes);
		styleNames.put(8040, PalioObjectReference);
		styleNames.put(8041, PalioObjectCode);
		styleNames.put(8045, PalioMethod);
		styleNames.put(8046, PalioMethod);
		styleNames.put(8049, PalioGlobalVariable);    
		styleNames.put(8048, PalioLocalVariable); 
		
		
		styleNames.put(26104 , PalioTypes);
		styleNames.put(26108 , PalioParameterDate);
		styleNames.put(26111 , PalioParameterKeyword);
		styleNames.put(26110 , PalioParameterNumber);
		styleNames.put(26127, PalioParameterComma);

		styleNames.put(30180,  TagMarker);
		styleNames.put(30181,  TagMarker);
		styleNames.put(30179,  TagMarker);
		styleNames.put(30100,  HtmlTag);
		styleNames.put(30158, JavaScriptKeyword);
		styleNames.put(30101, JavaScriptComment);
		styleNames.put(30167, PalioParameterNumber);
		
		
		
		blockTokenizer = new BlockTokenizer();			
	}
	
	/**
	 * Drops zero and negative lengths instead of adding empty tokens.
	 */
	protected void addToken(int length, int type){
		if (length > 0)
			paragraphFullContext.safeAddToken(length, type);
	}
	
	
	@Override
	public String toString() {
		return "PalioTwoLevelLexicalTokenizer[]";
	}


}
