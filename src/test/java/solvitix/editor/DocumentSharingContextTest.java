/*
 * Tests how DocumentSharingContext hands out one Swing document per item id, chooses its tokenizer
 * from the object type key, and reacts to EditContext events and the editor preferences. JUnit
 * builds a fresh instance per test, so each test gets its own PalioConnection, whose object
 * context stands for the server and is filled by serverObject. The preference nodes are global, so
 * restore sets both flags back after every test.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

import org.junit.After;
import org.junit.Test;

import palio.application.PalioConnection;
import solvitix.project.Session;

import torn.editor.context.EditContext;
import torn.editor.syntax.SyntaxDocument;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectContext;
import torn.omea.framework.core.std.SimplePool;
import torn.prefs.Preferences;

public class DocumentSharingContextTest {

	private final PalioConnection palio = new PalioConnection();
	private final EditContext editContext = new EditContext();
	private final DocumentSharingContext sharing = new DocumentSharingContext(new Session(palio), new StyleContext(), editContext);
	private final Preferences misc = Preferences.getGlobalInstance().node("/gui/editor/misc");
	private final Preferences features = Preferences.getGlobalInstance().node("/gui/editor/features");

	@After
	public void restore() {
		// Disposed first, so setting highlighting back to true no longer reaches this test's
		// documents.
		sharing.dispose();
		misc.putBoolean("undo-after-save-enabled", true);
		features.putBoolean("syntax-highlighting-enabled", true);
	}

	/** Puts an object on the server: its "tag" holds the content, its "object-type" the type's key. */
	private SimplePool.Id serverObject(long key, long type, String content) {
		OmeaObjectContext context = palio.context();
		SimplePool.Id id = new SimplePool.Id("objects", key);
		OmeaObject object = new OmeaObject(id);
		object.setReference("tag", new SimplePool.Id("tags", key));
		object.setReference("object-type", new SimplePool.Id("object-types", type));
		// The tag has the same key under "tags", so object key 2 has tag ("tags", 2), whose
		// "content" holds the text.
		OmeaObject tag = new OmeaObject(object.getReference("tag"));
		tag.setAttribute("content", content);
		context.add(object);
		context.add(tag);
		// The type object has no attributes; re-adding object 2 with type 300 below turns its
		// document into a Groovy one, so the key alone decides the tokenizer.
		context.add(new OmeaObject(object.getReference("object-type")));
		return id;
	}

	private static String text(Document document) throws BadLocationException {
		return document.getText(0, document.getLength());
	}

	private static Class<?> tokenizer(Document document) {
		return ((SyntaxDocument) document).getTokenizer().getClass();
	}

	@Test
	public void documentsByTypeAndId() throws BadLocationException {
		// The text argument only fills a new document: a second request for "page" returns the
		// same instance and ignores "other".
		Document page = sharing.getSharedDocument("page", 5L, "<b>$x</b>");
		assertEquals("<b>$x</b>", text(page));
		assertEquals(PalioTwoLevelSemanticTokenizer.class, tokenizer(page));
		// Type keys 5, 150 and 300 give the Palio, empty and Groovy tokenizers.
		assertEquals(EmptyTokenizer.class, tokenizer(sharing.getSharedDocument("data", 150L, "")));
		assertEquals(GroovyTwoLevelSemanticTokenizer.class, tokenizer(sharing.getSharedDocument("script", 300L, "")));
		assertSame(page, sharing.getSharedDocument("page", 5L, "other"));
		assertEquals("<b>$x</b>", text(page));

		// A null id yields a document that takes no text: the insert leaves its length at 0.
		Document empty = sharing.getSharedDocument(null, 5L, "x");
		empty.insertString(0, "ignored", null);
		assertEquals(0, empty.getLength());
	}

	@Test
	public void editEvents() throws BadLocationException {
		SimplePool.Id pageId = serverObject(1, 5, "server page");
		SimplePool.Id dataId = serverObject(2, 150, "server data");
		Document page = sharing.getSharedDocument(pageId, 5L, "edited page");
		Document data = sharing.getSharedDocument(dataId, 150L, "edited data");
		assertEquals(EmptyTokenizer.class, tokenizer(data));

		// revoked with undo after save: the text and the tokenizer come again from the server
		serverObject(2, 300, "server script");
		// The server object was re-added with type 300, so both the text and the tokenizer change.
		editContext.changesRevoked(dataId);
		assertEquals("server script", text(data));
		assertEquals(GroovyTwoLevelSemanticTokenizer.class, tokenizer(data));

		// reloaded: only an unmodified item is read again
		editContext.itemModified(pageId);
		// Still modified, so the reload keeps the edited text; after changesSaved it counts as
		// unmodified and the next reload reads the server text and the tokenizer for type 150.
		editContext.itemReloaded(pageId);
		assertEquals("edited page", text(page));
		editContext.changesSaved(pageId);
		serverObject(1, 150, "server page");
		editContext.itemReloaded(pageId);
		assertEquals("server page", text(page));
		assertEquals(EmptyTokenizer.class, tokenizer(page));

		// all reloaded: an unmodified document takes the text of its next request, a modified one keeps its own
		editContext.itemModified(dataId);
		editContext.allItemsReloaded();
		assertSame(page, sharing.getSharedDocument(pageId, 5L, "new page"));
		assertEquals("new page", text(page));
		// data was marked modified, so it keeps the text the revoke gave it instead of "new data".
		assertEquals("server script", text(sharing.getSharedDocument(dataId, 150L, "new data")));

		// saved without undo after save: the undo history of a modified document is cleared
		misc.putBoolean("undo-after-save-enabled", false);
		UndoManager undo = new UndoManager();
		// Stored as a property under the UndoManager class key and also registered as listener;
		// the test expects changesSaved to empty it.
		data.putProperty(UndoManager.class, undo);
		data.addUndoableEditListener(undo);
		data.insertString(0, "x", null);
		assertTrue(undo.canUndo());
		editContext.changesSaved(dataId);
		assertFalse(undo.canUndo());
		// Saving keeps the document shared: the same instance comes back.
		assertSame(data, sharing.getSharedDocument(dataId, 150L, ""));

		// deleted or all revoked: an unmodified document is dropped
		Document other = sharing.getSharedDocument("other", 5L, "");
		editContext.itemDeleted("other");
		assertNotSame(other, sharing.getSharedDocument("other", 5L, ""));
		// data counts as unmodified since its save, so allChangesRevoked drops it and a new
		// document is made.
		editContext.allChangesRevoked();
		assertNotSame(data, sharing.getSharedDocument(dataId, 150L, ""));
	}

	@Test
	public void highlightingPreferenceRefreshesTheDocuments() {
		Document page = sharing.getSharedDocument("page", 5L, "");
		Document data = sharing.getSharedDocument("data", 150L, "");
		Document script = sharing.getSharedDocument("script", 300L, "");
		// Switching highlighting off gives every document, existing or new, the empty tokenizer;
		// switching it on gives each one back the tokenizer of its type.
		features.putBoolean("syntax-highlighting-enabled", false);
		assertEquals(EmptyTokenizer.class, tokenizer(page));
		assertEquals(EmptyTokenizer.class, tokenizer(sharing.getSharedDocument("new", 5L, "")));
		features.putBoolean("syntax-highlighting-enabled", true);
		assertEquals(PalioTwoLevelSemanticTokenizer.class, tokenizer(page));
		assertEquals(EmptyTokenizer.class, tokenizer(data));
		assertEquals(GroovyTwoLevelSemanticTokenizer.class, tokenizer(script));

		// After dispose the preference no longer reaches page, which keeps its Palio tokenizer.
		sharing.dispose();
		features.putBoolean("syntax-highlighting-enabled", false);
		assertEquals(PalioTwoLevelSemanticTokenizer.class, tokenizer(page));
	}
}
