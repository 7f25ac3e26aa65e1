/*
 * Gives every line one token of type 0 over its whole length, styled "Default", and passes the
 * incoming context on unchanged as the line's state, so the context never changes from line to
 * line.
 */
package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Tokenizer without highlighting: one token over the line.
 */
public class EmptyTokenizer implements Tokenizer<ParagraphContext> {

	public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
		DefaultTokenSet<ParagraphContext> tokens = new DefaultTokenSet<ParagraphContext>();
		tokens.safeAddToken(length, 0);
		tokens.setState(lineContext);
		return tokens;
	}

	public String getStyleName(int tokenType) {
		return "Default";
	}

	public int getMaxTokenType() {
		return 0;
	}

	@Override
	public String toString() {
		return "EmptyTokenizer[]";
	}
}
