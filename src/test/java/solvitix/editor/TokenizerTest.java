/*
 * Tokenizes short Palio, Groovy, JavaScript and CSS texts line by line with the tokenizers from
 * SyntaxHighlightingFeature and checks that chosen tokens get the expected style names. tokens
 * works as an editor does: it feeds each line with its newline, passes the returned state into the
 * next call and checks that the tokens cover every character of the line. assertTokens only asks
 * that the listed entries be present, in any order, so tokens not listed are not checked.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import solvitix.editor.features.SyntaxHighlightingFeature;

import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class TokenizerTest {

	/**
	 * Tokenizes the lines as an editor does, one text with each line at its offset and the state carried
	 * from line to line; gives "line:text=Style" for each token, neighbours of one type joined.
	 */
	static List<String> tokens(String language, String... lines) {
		Tokenizer<ParagraphContext> tokenizer = SyntaxHighlightingFeature.getTokenizer(language);
		// A newline follows the last line too, so every line is passed with its newline and the
		// length is the line length plus 1.
		char[] text = (String.join("\n", lines) + "\n").toCharArray();
		List<String> result = new ArrayList<>();
		// The first line gets a null state; each later line gets the state the previous line
		// returned.
		ParagraphContext state = null;
		int lineStart = 0;
		for (int line = 1; line <= lines.length; line++) {
			int length = lines[line - 1].length() + 1;
			// Offsets index the whole text, as in a document, rather than a copy of the line.
			TokenSet<ParagraphContext> tokens = tokenizer.tokenizeLine(state, text, lineStart, length);
			int start = 0;
			for (int i = 0; i < tokens.getTokenCount(); i++) {
				int type = tokens.getTokenType(i);
				// A token only ends a run when the next one has another type, so a construct split
				// into several tokens of one type shows as one entry.
				if (i + 1 < tokens.getTokenCount() && tokens.getTokenType(i + 1) == type)
					continue;
				// End offsets count from the line start: with lineStart 10, start 1 and an end
				// offset of 4, the run is text[11..14).
				String token = new String(text, lineStart + start, tokens.getTokenEndOffset(i) - start).strip();
				// Runs of whitespace, such as the newline, strip to empty and are left out.
				if (!token.isEmpty())
					result.add(line + ":" + token + "=" + tokenizer.getStyleName(type));
				start = tokens.getTokenEndOffset(i);
			}
			// The last end offset must equal the line length with its newline, so no character is
			// left without a type.
			assertEquals("tokens cover the line", length, start);
			state = tokens.getState();
			lineStart += length;
		}
		return result;
	}

	static void assertTokens(List<String> actual, String... expected) {
		for (String token : expected)
			assertTrue(token + " in " + actual, actual.contains(token));
	}

	@Test
	public void palioPage() {
		assertTokens(tokens("palioLanguage",
				"<div class=\"x\">$show($@name, 2024-01-01)</div>",
				"<script>var n = 10; $// note",
				"</script>"),
				"1:div=HtmlTag", "1:class=HtmlAttribute", "1:\"x\"=StringDefault", "1:$show=PalioMethod",
				"1:$@name=PalioGlobalVariable", "1:,=PalioParameterComma", "1:2024-01-01=PalioParameterDate",
				"2:var=JavaScriptKeyword", "2:10=PalioParameterNumber", "2:$// note=PalioComment",
				"3:</=TagMarker", "3:script=HtmlTag");
	}

	@Test
	public void palioSemanticRulesTurnGluedTokensIntoNames() {
		// Glued text such as "10true" is expected as a plain number part (Default) followed by a
		// keyword.
		assertTokens(tokens("palioLanguage",
				"<input disabled><script>variable = x1;</script>$f(10true, $#i, $&c, $String, $a.b)"),
				"1:input=HtmlTag", "1:disabled=HtmlTag", "1:variable=JavaScriptDefault", "1:x1=JavaScriptDefault",
				"1:10=Default", "1:true=PalioParameterKeyword", "1:$#i=PalioLocalVariable", "1:$&c=PalioObjectCode",
				"1:$String=PalioTypes", "1:$a=PalioObjectReference", "1:.b=PalioMethod");
	}

	@Test
	public void groovy() {
		assertTokens(tokens("groovyLanguage",
				"def format = \"x\" // c",
				"/* a",
				"b */ int s = 'y' + $f(1null)"),
				"1:def=JavaKeyword", "1:format=JavaDefault", "1:\"x\"=StringDefault", "1:// c=JavaComment",
				"2:/* a=JavaComment", "3:b */=JavaComment", "3:int=JavaKeyword", "3:'y'=StringDefault",
				"3:$f=PalioMethod", "3:1=Default", "3:null=PalioParameterKeyword");
	}

	@Test
	public void javaScript() {
		assertTokens(tokens("javaScriptLanguage",
				"var re = /a\\/b/g, s = 'q' / 2; // c",
				"/* open",
				"close */ $v(1); if (x) { returnValue = a1 + 0; }"),
				"1:var=JavaScriptKeyword", "1:/a\\/b/g=RegexDefault", "1:'q'=StringDefault", "1:// c=JavaScriptComment",
				"2:/* open=JavaScriptComment", "3:close */=JavaScriptComment", "3:$v=PalioMethod",
				"3:1=PalioParameterNumber", "3:if=JavaScriptKeyword", "3:returnValue=JavaScriptDefault",
				"3:a1=JavaScriptDefault", "3:0=PalioParameterNumber");
	}

	@Test
	public void css() {
		assertTokens(tokens("cssLanguage",
				"a { color: #fff; margin: 10px 2.5em; } /* open",
				"close */ b { width: $w; }"),
				"1:color=CssKeyword", "1:#fff=CssColor", "1:10=CssNumber", "1:px=CssUnit", "1:2.5=CssNumber",
				"1:em=CssUnit", "1:/* open=CssComment", "2:close */=CssComment", "2:width=CssKeyword",
				"2:$w=PalioObjectReference");
	}

	@Test
	public void commentsStayOpenAcrossLines() {
		assertTokens(tokens("palioLanguage",
				"<!-- a $x",
				"b --> $/* c",
				"d $*/ <script>/* e",
				"f */ g</script> h"),
				"1:<!-- a=HtmlComment", "1:$x=PalioObjectReference", "2:b -->=HtmlComment", "2:$/* c=PalioComment",
				"3:d $*/=PalioComment", "3:/* e=JavaScriptComment", "4:f */=JavaScriptComment",
				"4:g=JavaScriptDefault", "4:h=HtmlDefault");
	}

	@Test
	public void tagsScriptAndArgumentsStayOpenAcrossLines() {
		assertTokens(tokens("palioLanguage",
				"<a href=\"x\"",
				" title=\"y",
				"z\">text<script>",
				"var s = \"open",
				"on\";</script>$f(a,",
				"2024-01-01, \"b",
				"c\") after"),
				"2:title=HtmlAttribute", "2:\"y=StringDefault", "3:z\"=StringDefault", "3:>=TagMarker",
				"3:text=HtmlDefault", "4:var=JavaScriptKeyword", "4:\"open=StringDefault", "5:on\"=StringDefault",
				"5:script=HtmlTag", "5:$f=PalioMethod", "6:2024-01-01=PalioParameterDate", "6:\"b=StringDefault",
				"7:c\"=StringDefault", "7:after=HtmlDefault");
	}

	@Test
	public void argumentsKeepTheirParenthesesAndCommentsAcrossLines() {
		// "(b," leaves depth 2 open at the line end; " c)" brings it to 1 and "d)" closes the
		// call, so "after" is HTML again.
		assertTokens(tokens("palioLanguage",
				"$f(a, (b,",
				" c), d) after",
				"$g(1, $/* note",
				"still $*/ 2) tail"),
				"2:d=StringDefault", "2:after=HtmlDefault", "3:$/* note=PalioComment", "4:still $*/=PalioComment",
				"4:2=PalioParameterNumber", "4:tail=HtmlDefault");
	}

	@Test
	public void palioInsideTagsEventAttributesAndScript() {
		List<String> tokens = tokens("palioLanguage",
				"<a href=\"$link\" onclick=\"go($x); return 'a>b'\">t</a><script>if ($y) {}</script>");
		assertTokens(tokens, "1:\"=StringDefault", "1:$link=PalioObjectReference", "1:onclick=HtmlAttribute",
				"1:go=JavaScriptDefault", "1:$x=PalioObjectReference", "1:return=JavaScriptKeyword",
				"1:'a>b'=StringDefault", "1:t=HtmlDefault", "1:if=JavaScriptKeyword", "1:$y=PalioObjectReference");
		// The first TagMarker entry for '>' must come after the string, so the '>' inside 'a>b'
		// does not close the tag.
		assertTrue(tokens.toString(), tokens.indexOf("1:>=TagMarker") > tokens.indexOf("1:'a>b'=StringDefault"));
	}

	@Test
	public void groovySectionAndSuperPalio() {
		// "%>" inside a Groovy string and "]]" inside a string of the $[[ ]] section must not
		// close their sections.
		assertTokens(tokens("palioLanguage",
				"<% def s = \"%>\" %> a $[[ x = @g + f(1) // c",
				"\"]]\" /* d",
				"e */ ]] b"),
				"1:def=JavaKeyword", "1:\"%>\"=StringDefault", "1:a=HtmlDefault", "1:x=PalioObjectReference",
				"1:==PalioOperator", "1:@g=PalioGlobalVariable", "1:f=PalioMethod", "1:// c=PalioComment",
				"2:\"]]\"=StringDefault", "2:/* d=PalioComment", "3:e */=PalioComment", "3:b=HtmlDefault");
	}
}
