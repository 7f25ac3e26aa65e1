// Stand-in for the Palio application's utilities (palio.application.util.Utils).
package palio.application.util;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public final class Utils {

	private Utils() {
	}

	/** Replaces the whole text of the document. */
	public static void setText(Document document, String text) {
		try {
			document.remove(0, document.getLength());
			document.insertString(0, text, null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
