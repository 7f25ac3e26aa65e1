import java.nio.file.Files;
import java.nio.file.Path;

import solvitix.editor.ParagraphContext;
import solvitix.editor.features.SyntaxHighlightingFeature;

import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/** Prints the tokens of FILE, line by line: line number, text and style; run as java -cp target/classes examples/Highlight.java FILE */
public class Highlight {

	public static void main(String[] args) throws Exception {
		String file = args[0];
		String language = switch (file.substring(file.lastIndexOf('.') + 1)) {
			case "groovy" -> "groovyLanguage";
			case "js" -> "javaScriptLanguage";
			case "css" -> "cssLanguage";
			default -> "palioLanguage";
		};
		Tokenizer<ParagraphContext> tokenizer = SyntaxHighlightingFeature.getTokenizer(language);
		ParagraphContext state = null;
		int lineNumber = 0;
		for (String line : Files.readString(Path.of(file)).split("(?<=\n)")) {
			char[] text = line.toCharArray();
			TokenSet<ParagraphContext> tokens = tokenizer.tokenizeLine(state, text, 0, text.length);
			lineNumber++;
			int start = 0;
			for (int i = 0; i < tokens.getTokenCount(); i++) {
				// neighbours of the same type are printed as one token
				if (i + 1 < tokens.getTokenCount() && tokens.getTokenType(i + 1) == tokens.getTokenType(i))
					continue;
				String token = line.substring(start, tokens.getTokenEndOffset(i)).strip();
				if (!token.isEmpty())
					System.out.println(lineNumber + "\t" + token + "\t" + tokenizer.getStyleName(tokens.getTokenType(i)));
				start = tokens.getTokenEndOffset(i);
			}
			state = tokens.getState();
		}
	}
}
