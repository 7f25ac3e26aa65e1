/*
 * Holds the lexer state that one line hands to the next: the innermost open server and browser
 * constructs, which of the two is innermost, the quote that ends an open nested JavaScript
 * attribute value and the depth of open Palio call parentheses. The copy constructor takes all
 * five fields, so a copy can be changed without changing the context it came from.
 */
package solvitix.editor;

/**
 * State of the two-level lexer carried from line to line: the innermost open construct of the server
 * level (Palio, Groovy, ...) and of the browser level (HTML, JavaScript, ...), 1 meaning none.
 */
public class ParagraphContext {

	private int serverLexerContext = 1;
	private int browserLexerContext = 1;
	private boolean lastContextType; // true: the browser level is the innermost open one
	private char escapeChar; // quote that ends the open nested JavaScript attribute value
	/**
	 * PalioParameterBlockFinder reads this as at least 1, so a stored 0 and a stored 1 both start
	 * a line of arguments with one parenthesis open.
	 */
	private int parameterDepth; // open parentheses of the Palio call arguments, 0: none open

	public ParagraphContext() {
	}

	public ParagraphContext(ParagraphContext context) {
		serverLexerContext = context.serverLexerContext;
		browserLexerContext = context.browserLexerContext;
		lastContextType = context.lastContextType;
		escapeChar = context.escapeChar;
		parameterDepth = context.parameterDepth;
	}

	/** The innermost open construct. */
	public int getLastContext() {
		// Example: with lastContextType true, browserLexerContext 1 and serverLexerContext 16049,
		// this returns 1; with it false, 16049.
		return lastContextType ? browserLexerContext : serverLexerContext;
	}

	public int getServerLexerContext() {
		return serverLexerContext;
	}

	public void setServerLexerContext(int serverLexerContext) {
		this.serverLexerContext = serverLexerContext;
	}

	public int getBrowserLexerContext() {
		return browserLexerContext;
	}

	public void setBrowserLexerContext(int browserLexerContext) {
		this.browserLexerContext = browserLexerContext;
	}

	public boolean getLastContextType() {
		return lastContextType;
	}

	public void setLastContextType(boolean lastContextType) {
		this.lastContextType = lastContextType;
	}

	public char getEscapeChar() {
		return escapeChar;
	}

	public void setEscapeChar(char escapeChar) {
		this.escapeChar = escapeChar;
	}

	public int getParameterDepth() {
		return parameterDepth;
	}

	public void setParameterDepth(int parameterDepth) {
		this.parameterDepth = parameterDepth;
	}
}
