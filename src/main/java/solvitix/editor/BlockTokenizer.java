/*
 * Turns language blocks into editor tokens in two kinds of step: block-level edits that retype
 * comment blocks and merge adjacent blocks in a LanguageBlockContainer, then one tokenize call per
 * block that appends its tokens to a DefaultTokenSet. Each public tokenize method passes one Rule
 * to tokenize, which walks the block, asks the rule for a token at each position and fills the
 * gaps with the block type. Rules report the token type through the type field and read blockStart
 * so they never look before the block; both are set per call, so one instance serves one tokenize
 * call at a time.
 */
package solvitix.editor;

import java.util.function.IntPredicate;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;

import torn.editor.syntax.DefaultTokenSet;

/**
 * Second level of the two-level lexer: cuts the language blocks of a line into tokens. A block that is not
 * cut becomes one token of the block type; the parts of a block that no rule matches keep the block type.
 * Keywords other than JavaScript's match without an end boundary: the semantic tokenizers turn glued tokens
 * back into names.
 */
public class BlockTokenizer {

	/**
	 * Word lists need no order: longest keeps the longest word that fits, so "instanceof" wins
	 * over "in".
	 */
	private static final String[] JAVA_KEYWORDS = { "abstract", "as", "assert", "boolean", "break", "byte", "case",
			"catch", "char", "class", "const", "continue", "def", "default", "do", "double", "else", "enum",
			"extends", "false", "final", "finally", "float", "for", "goto", "if", "implements", "import", "in",
			"instanceof", "int", "interface", "long", "native", "new", "null", "package", "private", "protected",
			"public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw",
			"throws", "trait", "transient", "true", "try", "var", "void", "volatile", "while" };
	private static final String[] JAVA_SCRIPT_KEYWORDS = { "break", "case", "catch", "class", "const", "continue",
			"debugger", "default", "delete", "do", "else", "export", "extends", "false", "finally", "for",
			"function", "if", "import", "in", "instanceof", "let", "new", "null", "return", "super", "switch",
			"this", "throw", "true", "try", "typeof", "undefined", "var", "void", "while", "with", "yield" };
	private static final String[] PALIO_TYPES = { "String", "Long", "Integer", "Double", "Boolean", "Date", "Object",
			"List", "Map" };
	private static final String[] PARAMETER_KEYWORDS = { "true", "false", "null" };
	/**
	 * Checked only right after a number, so "2em" gives a number token and a unit token.
	 */
	private static final String[] CSS_UNITS = { "px", "em", "ex", "pt", "pc", "cm", "mm", "in", "%" };
	/**
	 * '$' counts as a name character in JavaScript only.
	 */
	private static final IntPredicate JAVA_SCRIPT_NAME_START = ch -> Character.isLetter(ch) || ch == '_' || ch == '$';
	private static final IntPredicate JAVA_SCRIPT_NAME_PART = JAVA_SCRIPT_NAME_START.or(Character::isDigit);
	// Types of the names of Palio and SuperPalio blocks:
	// global, local and code variable, method, member, type, object reference, operator.
	private static final int[] PALIO_NAMES = { 8049, 8048, 8041, 8045, 8046, 8088, 8040, 8071 };
	/**
	 * Same order as PALIO_NAMES, since names() picks the type by index.
	 */
	private static final int[] SUPER_PALIO_NAMES = { 28129, 28128, 28101, 28125, 28126, 28108, 28100, 28160 };

	/**
	 * rest is the start of the text not yet added, so rest == p means a token ended right before
	 * p.
	 */
	private interface Rule {
		/** The end of the token that starts at p and sets its type, or p where none starts there. */
		int match(char[] text, int p, int rest, int end);
	}

	private int type; // type of the token that the rule matched
	/**
	 * Offset of the block being tokenized; rules test it before reading b[p - 1], so a character
	 * of the previous block never counts.
	 */
	private int blockStart;

	/**
	 * Retypes blocks in place: both Groovy comment types (34103 block, 36109 line) become 22076,
	 * both SuperPalio ones (48145, 50151) become 28094, and any type not listed is kept.
	 */
	public void changeCommentBlocksIntoCommentTokens(LanguageBlockContainer blocks) {
		for (LanguageBlock block : blocks) {
			switch (block.getLanguageType()) {
			case 6019:
				block.setLanguageType(2016);
				break;
			case 10031:
				block.setLanguageType(8034);
				break;
			case 34103:
			case 36109:
				block.setLanguageType(22076);
				break;
			case 38115:
				block.setLanguageType(30101);
				break;
			case 48145:
			case 50151:
				block.setLanguageType(28094);
				break;
			}
		}
	}

	/**
	 * NestedPalioBlockFinder adds a name and the '(' after it as two adjacent 8025 blocks; merged,
	 * they are tokenized as one block.
	 */
	public void joinPalioAndParenBlocks(LanguageBlockContainer blocks) {
		join(blocks, 8025);
	}

	/**
	 * Each type is joined on its own, so a 30091 block next to a 32097 block stays apart.
	 */
	public void joinJavaScriptBlocks(LanguageBlockContainer blocks) {
		join(blocks, 30091);
		join(blocks, 32097);
	}

	/** Joins the directly adjacent blocks of the type. */
	private static void join(LanguageBlockContainer blocks, int type) {
		// Walks from the end so removing i + 1 never shifts an index still to visit, and a run
		// merges fully: [0,3), [3,5), [5,9) become [3,9) at i = 1, then [0,9) at i = 0.
		for (int i = blocks.size() - 2; i >= 0; i--) {
			LanguageBlock block = blocks.get(i);
			LanguageBlock next = blocks.get(i + 1);
			if (block.getLanguageType() == type && next.getLanguageType() == type
					&& block.getBlockOffset() + block.getBlockLenth() == next.getBlockOffset()) {
				blocks.set(i, new LanguageBlock(block.getBlockOffset(), block.getBlockLenth() + next.getBlockLenth(), type));
				blocks.remove(i + 1);
			}
		}
	}

	public void tokenizePalioBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		// Palio names need the leading '$'; SuperPalio names stand bare and take the wider
		// operator set.
		tokenize(text, block, tokens, (b, p, rest, end) -> names(b, p, end, PALIO_NAMES, true));
	}

	public void tokenizeSuperPalioBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, (b, p, rest, end) -> names(b, p, end, SUPER_PALIO_NAMES, false));
	}

	public void tokenizePalioParameterBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, this::parameter);
	}

	public void tokenizeHtmlTagBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, this::htmlTag);
	}

	public void tokenizeJavaBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, this::java);
	}

	public void tokenizeJavaScriptBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, this::javaScript);
	}

	public void tokenizeCssBlock(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens) {
		tokenize(text, block, tokens, this::css);
	}

	/**
	 * For a Java block "int x" at offset 0, "int" becomes a keyword token (22130), the space waits
	 * in rest, and "x" adds a gap of 1 of the block type plus a name of 1 (22132); the final add
	 * is then 0 long.
	 */
	private void tokenize(char[] text, LanguageBlock block, DefaultTokenSet<?> tokens, Rule rule) {
		int blockType = block.getLanguageType();
		int end = block.getBlockOffset() + block.getBlockLenth();
		int rest = blockStart = block.getBlockOffset(); // start of the text not yet added
		for (int p = rest; p < end;) {
			// Reset before every match, so a rule that returns without setting type leaves the
			// block type.
			type = blockType;
			int q = rule.match(text, p, rest, end);
			// A match of the block type adds nothing: the span stays in the pending gap, but p
			// still jumps past it, so no later rule starts inside it.
			if (q > p && type != blockType) {
				tokens.safeAddToken(p - rest, blockType);
				tokens.safeAddToken(q - p, type);
				rest = q;
			}
			// Advances at least one character where the rule found nothing, so the loop always
			// ends.
			p = Math.max(q, p + 1);
		}
		// The tail after the last token, of the block type.
		tokens.safeAddToken(end - rest, blockType);
	}

	/** Names of Palio ('$' + name) or SuperPalio blocks, with the token types of the kind. */
	private int names(char[] b, int p, int end, int[] types, boolean palio) {
		char c = b[p];
		// A '.' between name characters starts a member token that includes the dot, as ".b" in
		// "$a.b"; it needs no '$' even in a Palio block.
		if (c == '.' && p > blockStart && isNamePart(b[p - 1]) && p + 1 < end && isNameStart(b[p + 1])) {
			type = types[4];
			return span(b, p + 1, end, BlockTokenizer::isNamePart);
		}
		int q = p;
		if (palio) {
			// A '$' at the last position of the block yields no token.
			if (c != '$' || ++q == end)
				return p;
			c = b[q];
		}
		// Index 0, 1 or 2 of "@#&" picks the global, local or code variable type; the token keeps
		// the '$' and the sigil.
		int sigil = "@#&".indexOf(c);
		if (sigil >= 0 && q + 1 < end && isNameStart(b[q + 1])) {
			type = types[sigil];
			return span(b, q + 1, end, BlockTokenizer::isNamePart);
		}
		if (isNameStart(c)) {
			int name = span(b, q, end, BlockTokenizer::isNamePart);
			// Method where '(' follows directly, looked up against b.length so a '(' in the next
			// block counts; type where the whole name is one of PALIO_TYPES ("$List" but not
			// "$Lists", as longest stops at the name end); else an object reference.
			type = name < b.length && b[name] == '(' ? types[3] : longest(b, q, name, PALIO_TYPES) == name ? types[5] : types[6];
			return name;
		}
		// One operator character per token, as in "$=".
		if ((palio ? "=+-<>!" : "=+-*/<>!&|?:%").indexOf(c) >= 0) {
			type = types[7];
			return q + 1;
		}
		return p;
	}

	private int parameter(char[] b, int p, int rest, int end) {
		// A comma is its own token, checked before the word test.
		if (b[p] == ',') {
			type = 26127;
			return p + 1;
		}
		// p == rest means a token ended just before, so "true1" still yields a keyword and then a
		// number.
		if (p != rest && Character.isLetterOrDigit(b[p - 1]))
			return p; // inside a word
		// The fixed ten-character shape dddd-dd-dd, tried before the number rule so the whole date
		// is one token.
		if (date(b, p, end)) {
			type = 26108;
			return p + 10;
		}
		if (Character.isDigit(b[p])) {
			type = 26110;
			return numberEnd(b, p, end);
		}
		// Keywords first; otherwise a type name, if any, gets 26104, and with neither q == p and
		// nothing is added.
		int q = longest(b, p, end, PARAMETER_KEYWORDS);
		type = q > p ? 26111 : 26104;
		return q > p ? q : longest(b, p, end, PALIO_TYPES);
	}

	private int htmlTag(char[] b, int p, int rest, int end) {
		char c = b[p];
		// Two-character forms are "</" and "/>"; a '/' alone falls through and, being no name
		// character, keeps the block type.
		boolean twoChars = p + 1 < end && (c == '<' || c == '/') && b[p + 1] == (c == '<' ? '/' : '>');
		if (c == '<' || c == '>' || twoChars) {
			// '<' gives 2244, "</" gives 2245, and both '>' and "/>" give 2246.
			type = c == '<' ? (twoChars ? 2245 : 2244) : 2246;
			return twoChars ? p + 2 : p + 1;
		}
		if (Character.isWhitespace(c)) {
			type = 2239;
			return span(b, p, end, Character::isWhitespace);
		}
		type = 2139;
		// Tag and attribute names such as "xml:lang" or "data-id"; a '=' or a quote matches
		// nothing here.
		return span(b, p, end, ch -> Character.isLetterOrDigit(ch) || "-_:".indexOf(ch) >= 0);
	}

	private int java(char[] b, int p, int rest, int end) {
		if (b[p] == '.') {
			type = 22072;
			return p + 1;
		}
		if (!isNameStart(b[p]))
			return p;
		// Keywords only at a name start, so "x1int" stays one name; with no end boundary
		// "interval" yields "int" and then "erval".
		int q = p == blockStart || !isNamePart(b[p - 1]) ? longest(b, p, end, JAVA_KEYWORDS) : p;
		type = q > p ? 22130 : 22132;
		return q > p ? q : span(b, p, end, BlockTokenizer::isNamePart);
	}

	private int javaScript(char[] b, int p, int rest, int end) {
		// Digits only: "1.5" gives the number "1", the dot token and the number "5".
		if (b[p] == '.' || Character.isDigit(b[p])) {
			type = b[p] == '.' ? 30213 : 30167;
			return b[p] == '.' ? p + 1 : span(b, p, end, Character::isDigit);
		}
		if (!JAVA_SCRIPT_NAME_START.test(b[p]))
			return p;
		int q = p == blockStart || !JAVA_SCRIPT_NAME_PART.test(b[p - 1]) ? longest(b, p, end, JAVA_SCRIPT_KEYWORDS) : p;
		if (q < end && JAVA_SCRIPT_NAME_PART.test(b[q]))
			q = p; // the keyword begins a longer name
		type = q > p ? 30158 : 30169;
		return q > p ? q : span(b, p, end, JAVA_SCRIPT_NAME_PART);
	}

	private int css(char[] b, int p, int rest, int end) {
		char c = b[p];
		if (c == '#') {
			// The hex run is measured with the '#', so "#fff" (4) and "#a0b1c2" (7) match; any
			// other length returns p and adds nothing.
			int q = span(b, p + 1, end, ch -> Character.digit(ch, 16) >= 0);
			type = 58208;
			return q - p == 4 || q - p == 7 ? q : p;
		}
		// A unit counts only where a token ended right before p on a digit: in "12px", "12"
		// becomes a number (58210), then "px" a unit (58206).
		int unit = p == rest && p > blockStart && Character.isDigit(b[p - 1]) ? longest(b, p, end, CSS_UNITS) : p;
		if (unit > p) {
			type = 58206;
			return unit;
		}
		if (Character.isDigit(c)) {
			type = 58210;
			return numberEnd(b, p, end);
		}
		if (!Character.isLetter(c))
			return p;
		// A word is taken whole so no unit or hex rule starts inside it; it gets 58190 where a ':'
		// follows after spaces or tabs, as in "color : red", else it keeps the block type and is
		// skipped.
		int word = span(b, p, end, ch -> Character.isLetterOrDigit(ch) || ch == '-' || ch == '_');
		int colon = span(b, word, end, ch -> ch == ' ' || ch == '\t');
		if (colon < end && b[colon] == ':')
			type = 58190;
		return word;
	}

	private static boolean date(char[] b, int p, int end) {
		String pattern = "dddd-dd-dd";
		if (end - p < pattern.length())
			return false;
		for (int k = 0; k < pattern.length(); k++)
			if (pattern.charAt(k) == 'd' ? !Character.isDigit(b[p + k]) : b[p + k] != '-')
				return false;
		return true;
	}

	/** The end of the number at p: digits, and a fraction. */
	private static int numberEnd(char[] b, int p, int end) {
		int q = span(b, p, end, Character::isDigit);
		// A fraction needs a digit after the dot: "12.5" ends at 4, "12." at 2.
		return q + 1 < end && b[q] == '.' && Character.isDigit(b[q + 1]) ? span(b, q + 1, end, Character::isDigit) : q;
	}

	/** The end of the longest of the words that stands at p, or p. */
	private static int longest(char[] b, int p, int end, String[] words) {
		int q = p;
		// Only a longer fit replaces q; words that would run past end are skipped.
		for (String word : words)
			if (p + word.length() <= end && p + word.length() > q && new String(b, p, word.length()).equals(word))
				q = p + word.length();
		return q;
	}

	private static int span(char[] b, int p, int end, IntPredicate part) {
		while (p < end && part.test(b[p]))
			p++;
		return p;
	}

	private static boolean isNameStart(int c) {
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isNamePart(int c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}
}
