// Stand-in for Torn's editor framework (torn.editor.syntax.Tokenizer): splits one line into typed tokens.
package torn.editor.syntax;

public interface Tokenizer<S> {

	/**
	 * Tokenizes text[offset, offset+length), one line with its '\n', starting in the given state
	 * (null for the first line). The returned set carries the state for the next line.
	 */
	TokenSet<S> tokenizeLine(S state, char[] text, int offset, int length);

	String getStyleName(int tokenType);

	int getMaxTokenType();
}
