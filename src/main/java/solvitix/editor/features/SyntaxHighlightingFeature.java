/*
 * Picks a tokenizer for an editor language name after checking a global preference; each call
 * returns a new instance.
 */
package solvitix.editor.features;

import solvitix.editor.CssTwoLevelLexicalTokenizer;
import solvitix.editor.EmptyTokenizer;
import solvitix.editor.GroovyTwoLevelSemanticTokenizer;
import solvitix.editor.JavaScriptTwoLevelLexicalTokenizer;
import solvitix.editor.PalioTwoLevelSemanticTokenizer;
import solvitix.editor.ParagraphContext;

import torn.editor.syntax.Tokenizer;
import torn.prefs.Preferences;

public class SyntaxHighlightingFeature {

    /**
     * A new tokenizer of the language ("palioLanguage", "groovyLanguage", "javaScriptLanguage",
     * "cssLanguage"); one without highlighting when "syntax-highlighting-enabled" is off or the
     * language is not known.
     */
    public static Tokenizer<ParagraphContext> getTokenizer(String language) {
        Preferences node = Preferences.getGlobalInstance().node("/gui/editor/features");
        // The preference is read on every call, with true as its default, so switching it off
        // affects only tokenizers created afterward.
        if (!node.getBoolean("syntax-highlighting-enabled", true)) {
            return new EmptyTokenizer();
        }
        switch (language) {
            case "palioLanguage":
                return new PalioTwoLevelSemanticTokenizer();
            case "groovyLanguage":
                return new GroovyTwoLevelSemanticTokenizer();
            case "javaScriptLanguage":
                return new JavaScriptTwoLevelLexicalTokenizer();
            case "cssLanguage":
                return new CssTwoLevelLexicalTokenizer();
            // An unknown name, including one that differs only in case, falls back to no
            // highlighting; a null name throws NullPointerException from the string switch.
            default:
                return new EmptyTokenizer();
        }
    }
}
