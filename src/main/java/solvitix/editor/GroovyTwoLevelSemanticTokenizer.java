package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;

/**
 * Special tokenizer for Groovy. It refines the token types produced by GroovyTwoLevelLexicalTokenizer with
 * the Java and Palio parameter rules of PalioTwoLevelSemanticTokenizer.
 */
public class GroovyTwoLevelSemanticTokenizer extends GroovyTwoLevelLexicalTokenizer {

	@Override
	public DefaultTokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
		DefaultTokenSet<ParagraphContext> tokens = super.tokenizeLine(lineContext, text, offset, length);
		for (int i = 0; i < tokens.getTokenCount() - 1; i++) {
			int tokenType = tokens.getTokenType(i);
			if (tokenType == 22130)
				PalioTwoLevelSemanticTokenizer.changeMergedJavaTokenTypes(tokens, i, tokens.getTokenType(i + 1));
			else if (tokenType == 26110 || tokenType == 26108 || tokenType == 26111)
				PalioTwoLevelSemanticTokenizer.changeMergedPalioTokenTypes(tokens, i, tokens.getTokenType(i + 1));
		}
		return tokens;
	}

	@Override
	public final String toString() {
		return "GroovyTwoLevelSemanticTokenizer[]";
	}
}
