/*
 * Runs the lexical tokenizer on a line and then rewrites token types in place by looking at each
 * token's neighbours, so the style a token gets can depend on the tokens around it. tokenizeLine
 * walks the tokens once from left to right and hands each one to a helper chosen by its type. A
 * change made at one index is seen when a later index reads its previous token.
 */
package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;

/**
 * Special tokenizer for Palio language. It refines the token types produced by
 * PalioTwoLevelLexicalTokenizer according to neighbouring tokens. The class does not create
 * new style names - the same set of style names as in PalioTwoLevelLexicalTokenizer is used.
 *
 */
public class PalioTwoLevelSemanticTokenizer extends PalioTwoLevelLexicalTokenizer {

	@Override
	public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length){
		DefaultTokenSet<ParagraphContext> paragraphFullContext=(DefaultTokenSet<ParagraphContext>)super.tokenizeLine(lineContext, text, offset,length) ;
		int tokenCount = paragraphFullContext.getTokenCount();
		// Stops one short of the end so that every examined token has a next token; the last token
		// is therefore never rewritten as the current one.
		for ( int i=0;i<tokenCount-1;i++)
		{
			//get accurate context for different token types in expressions
			int nextTokenType = paragraphFullContext.getTokenType(i+1);
			int tokenType = paragraphFullContext.getTokenType(i);
			
			if (tokenType == 22130) changeMergedJavaTokenTypes(paragraphFullContext, i, nextTokenType);
			else if (tokenType == 30158 ||tokenType == 30167) 
				changeMergedJavaScriptTokenTypes(paragraphFullContext, i, nextTokenType);
			else if (tokenType == 2139 )
			{
				// A 2139 token, styled HtmlTag, becomes 2232, styled HtmlAttribute, unless the
				// next token is 2239 or 2246.
				if (nextTokenType!=2239 && nextTokenType != 2246)
					paragraphFullContext.setTokenType(i, 2232);
			}
			else if (tokenType == 26110 ||
					   tokenType == 26108 ||
					   tokenType == 26111) changeMergedPalioTokenTypes(paragraphFullContext, i, nextTokenType);
			
		}
				return paragraphFullContext;        
	}

	static void changeMergedPalioTokenTypes(DefaultTokenSet<ParagraphContext> paragraphFullContext, int i,
			int nextTokenType) {
		// Two adjacent parameter tokens of types 26110, 26108 or 26111 collapse to 26084. For
		// example, in [26110, 26111] the first becomes 26084, and the second keeps 26111 because
		// the loop never visits it as the current token.
		if (nextTokenType == 26110 ||
			nextTokenType == 26108 ||
			nextTokenType == 26111)
			paragraphFullContext.setTokenType(i, 26084);
		if (i != 0){//BackLinking
			int prevTokenType = paragraphFullContext.getTokenType(i-1);
			if (prevTokenType == 26110 ||
					prevTokenType == 26108 ||
					prevTokenType == 26111)
				paragraphFullContext.setTokenType(i-1, 26084);
		}
	}

	private void changeMergedJavaScriptTokenTypes(DefaultTokenSet<ParagraphContext> paragraphFullContext, int i,
			int nextTokenType) {
		// The current token becomes 30169 when it is followed by 30169, 30167, 30158 or 30213, or
		// preceded by 30169 or 30213, so 30169 spreads rightward through a run of such tokens.
		if (nextTokenType == 30169 ||
				nextTokenType == 30167 ||
				nextTokenType == 30158 ||
				nextTokenType == 30213)
				paragraphFullContext.setTokenType(i, 30169);
			
			if (i!=0){
				int prevTokenType = paragraphFullContext.getTokenType(i-1);
				if (prevTokenType == 30169 ||
						prevTokenType == 30213)
					paragraphFullContext.setTokenType(i, 30169);
			}
	}

	static void changeMergedJavaTokenTypes(DefaultTokenSet<ParagraphContext> paragraphFullContext,
			int i, int nextTokenType) {
		// A 22130 token followed by 22132 takes type 22132; otherwise it becomes 22072 when the
		// token before it already has that type.
		if (nextTokenType == 22132)         
			paragraphFullContext.setTokenType(i, nextTokenType);
		else 	if (i != 0){//Backward propagation
			int prevTokenType = paragraphFullContext.getTokenType(i-1);
			if (prevTokenType == 22072)
				paragraphFullContext.setTokenType(i, 22072);
		}
	}

	@Override
	public final String toString() {
		return "PalioTwoLevelSemanticTokenizer[]";
	}
}
