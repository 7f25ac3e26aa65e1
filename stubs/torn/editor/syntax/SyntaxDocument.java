// Stand-in for Torn's editor framework (torn.editor.syntax.SyntaxDocument): a plain text document that
// carries a tokenizer and answers the style at a position. Painting the styles is the host's, not done here.
package torn.editor.syntax;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleContext;

public class SyntaxDocument extends PlainDocument {

	private Tokenizer<?> tokenizer;

	public SyntaxDocument() {
	}

	public SyntaxDocument(StyleContext styleContext, Tokenizer<?> tokenizer) {
		this.tokenizer = tokenizer;
	}

	public Tokenizer<?> getTokenizer() {
		return tokenizer;
	}

	public void setTokenizer(Tokenizer<?> tokenizer) {
		this.tokenizer = tokenizer;
	}

	/** Tokenizes the lines from the first one to the one holding position, carrying the state. */
	public TokenInfo getTokenInfoForPosition(int position) throws BadLocationException {
		return tokenInfo(tokenizer, position);
	}

	private <S> TokenInfo tokenInfo(Tokenizer<S> tokenizer, int position) throws BadLocationException {
		Element root = getDefaultRootElement();
		int lastLine = root.getElementIndex(position);
		S state = null;
		for (int i = 0;; i++) {
			Element line = root.getElement(i);
			char[] text = getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset()).toCharArray();
			TokenSet<S> tokens = tokenizer.tokenizeLine(state, text, 0, text.length);
			if (i == lastLine) {
				int index = 0, column = position - line.getStartOffset();
				while (index < tokens.getTokenCount() - 1 && tokens.getTokenEndOffset(index) <= column)
					index++;
				return new TokenInfo(tokenizer.getStyleName(tokens.getTokenType(index)));
			}
			state = tokens.getState();
		}
	}

	public static class TokenInfo {

		private final String tokenStyle;

		TokenInfo(String tokenStyle) {
			this.tokenStyle = tokenStyle;
		}

		public String getTokenStyle() {
			return tokenStyle;
		}
	}
}
