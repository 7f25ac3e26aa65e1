// Stand-in for Torn's editor framework (torn.editor.syntax.TokenSet): the tokens of one line.
package torn.editor.syntax;

public interface TokenSet<S> {

	int getTokenCount();

	int getTokenType(int index);

	/** End of the token, relative to the start of the line. */
	int getTokenEndOffset(int index);

	/** State at the end of the line. */
	S getState();
}
