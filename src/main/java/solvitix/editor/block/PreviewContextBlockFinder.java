/*
 * Splits a run of editor text into language blocks by choosing one delegate finder. The choice
 * comes from the context the paragraph context says the previous text ended in, or from the
 * default language when that context is not one of the listed codes. The chosen finder's blocks
 * are sorted, and neighbouring equal blocks are dropped before the container is returned. A lone
 * newline is handled without any delegate: it becomes one block in the last context, and the
 * paragraph context's last-context-type flag is updated. The static entry point adds these blocks
 * to a caller's container, and only for the four default languages it accepts.
 */
package solvitix.editor.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.css.CssLanguageBlockFinder;
import solvitix.editor.block.groovy.GroovyLanguageBlockFinder;
import solvitix.editor.block.groovy.GroovyMultiLineCommentBlockFinder;
import solvitix.editor.block.groovy.GroovySingleLineCommentBlockFinder;
import solvitix.editor.block.javascript.JavaScriptLanguageBlockFinder;
import solvitix.editor.block.javascript.JavaScriptMultiLineCommentBlockFinder;
import solvitix.editor.block.palioclassic.GroovyBlockFinder;
import solvitix.editor.block.palioclassic.HtmlLanguageBlockFinder;
import solvitix.editor.block.palioclassic.HtmlMultiLineCommentBlockFinder;
import solvitix.editor.block.palioclassic.HtmlTagBlockFinder;
import solvitix.editor.block.palioclassic.JavaScriptBlockFinder;
import solvitix.editor.block.palioclassic.NestedJavaScriptBlockFinder;
import solvitix.editor.block.palioclassic.PalioMultiLineCommentBlockFinder;

public class PreviewContextBlockFinder extends BlockFinder {

    /**
     * A new delegate finder is built on every call rather than kept. The result is a
     * LanguageBlockContainer, so it can be returned directly on each early exit and filled with
     * addAll.
     */
    @Override
    public final List<LanguageBlock> findBlocks(ParagraphContext paragraphContext, char[] buffer, int offset, int length, int defaultLanguage) {
        LanguageBlockContainer languageBlocks = new LanguageBlockContainer();
        // Zero or negative length yields an empty container and leaves the paragraph context
        // untouched. This check and the newline case run before the asserts, so paragraphContext
        // and offset are not asserted for them.
        if (length <= 0) {
            return languageBlocks;
        } else if (length == 1 && buffer[offset] == '\n') {
            // A buffer holding only a newline is not scanned; the block simply keeps whatever
            // context the previous text ended in.
            languageBlocks.add(new LanguageBlock(offset, length, paragraphContext.getLastContext()));
            boolean lastContextType;
            // The flag is true only for the five codes listed and false for any other, including
            // codes that the branches below handle, such as 10031.
            switch (paragraphContext.getLastContext()) {
                case 6019:
                case 30091:
                case 32097:
                case 38115:
                case 4013:
                    lastContextType = true;
                    break;
                default:
                    lastContextType = false;
            }
            paragraphContext.setLastContextType(lastContextType);
            return languageBlocks;
        }

        assert paragraphContext != null : "Paragraph context can't be null";
        assert offset >= 0 : "Offset shouldn't be less than zero";
        // A value of 1 passes this assert but matches no case in the fallback switch, so with an
        // unlisted last context the result is empty.
        assert defaultLanguage == 2007
                || defaultLanguage == 22067
                || defaultLanguage == 30091
                || defaultLanguage == 58175
                || defaultLanguage == 1 : "Incorrect default language";

        // Exactly one of the finders below is called, and it is given the whole range. The codes
        // 22067 and 24073 share GroovyBlockFinder.
        int lastSyntax = paragraphContext.getLastContext();
        if (lastSyntax == 10031) {
            languageBlocks.addAll(new PalioMultiLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 6019) {
            languageBlocks.addAll(new HtmlMultiLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 48145) {
            languageBlocks.addAll(new SuperPalioMultiLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 50151) {
            languageBlocks.addAll(new SuperPalioSingleLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 34103) {
            languageBlocks.addAll(new GroovyMultiLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 36109) {
            languageBlocks.addAll(new GroovySingleLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 38115) {
            languageBlocks.addAll(new JavaScriptMultiLineCommentBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 28085) {
            languageBlocks.addAll(new SuperPalioBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 22067 || lastSyntax == 24073) {
            languageBlocks.addAll(new GroovyBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 30091) {
            languageBlocks.addAll(new JavaScriptBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 32097) {
            languageBlocks.addAll(new NestedJavaScriptBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 4013) {
            languageBlocks.addAll(new HtmlTagBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 26079) {
            languageBlocks.addAll(new PalioParameterBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 14043) {
            languageBlocks.addAll(new DoubleStringWithNoPalioBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 16049) {
            languageBlocks.addAll(new DoubleStringWithPalioBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 20061) {
            languageBlocks.addAll(new SingleStringBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else if (lastSyntax == 8025) {
            languageBlocks.addAll(new NestedPalioBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
        } else {
            // Reached only when the last context is none of the codes above. The same code can
            // pick a different finder here: a default language of 22067 uses
            // GroovyLanguageBlockFinder, while a last context of 22067 uses GroovyBlockFinder.
            switch (defaultLanguage) {
                case 2007:
                    languageBlocks.addAll(new HtmlLanguageBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
                    break;
                case 22067:
                    languageBlocks.addAll(new GroovyLanguageBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
                    break;
                case 30091:
                    languageBlocks.addAll(new JavaScriptLanguageBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
                    break;
                case 58175:
                    languageBlocks.addAll(new CssLanguageBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
            }
        }
        // Sorting uses LanguageBlock's natural ordering. It must come before removeDuplicates,
        // which compares only neighbours.
        Collections.sort(languageBlocks);
        removeDuplicates(languageBlocks);

        return languageBlocks;
    }

    /**
     * Once the list is sorted, duplicates lie next to each other, so it is
     * sufficient to compare neighbouring blocks.
     */
    private void removeDuplicates(ArrayList<LanguageBlock> languageBlocks) {
        // Trace for a sorted [A, A, A, B]: at i = 0 the second A is removed, i drops to -1 and the
        // increment brings it back to 0, so the new neighbour is compared too. The third A goes
        // the same way, leaving [A, B]. The bound size() - 1 is re-read on each pass, so it
        // follows the shrinking list.
        for (int i = 0; i < languageBlocks.size() - 1; i++) {
            if (languageBlocks.get(i).equals(languageBlocks.get(i + 1))) {
                languageBlocks.remove(i + 1);
                i--;
            }
        }
    }

    /**
     * Adds nothing for any default language other than the four listed, including 1, which
     * findBlocks itself accepts. The blocks are appended after whatever the container already
     * holds, and they are sorted and de-duplicated only among themselves.
     */
    public static void findNextBlocks(final ParagraphContext paragraphContext, char[] buffer, final int offset, final int length, final int defaultLanguage, final LanguageBlockContainer blocks) {
        switch (defaultLanguage) {
            case 2007:
            case 22067:
            case 30091:
            case 58175:
                blocks.addAll(new PreviewContextBlockFinder().findBlocks(paragraphContext, buffer, offset, length, defaultLanguage));
                break;
        }
    }
}
