/*
 * Keeps one shared Swing document per edited item id, so that every editor asking for the same id
 * gets the same text and undo history. Each cache entry holds its document weakly until the edit
 * context reports the item modified, then holds it strongly until changes are saved, revoked or
 * deleted. Edit-context events release, reload or flag entries, and changes to editor feature
 * preferences rebuild the tokenizers and reassign them to live documents. The constructor
 * registers both listeners and dispose removes them, so dispose must be called when the context is
 * dropped.
 */
package solvitix.editor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.project.Session;

import palio.application.util.Utils;

import torn.editor.context.EditContext;
import torn.editor.context.EditContextEvent;
import torn.editor.context.EditContextListener;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.Tokenizer;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposable;

public class DocumentSharingContext implements Disposable{


/**
 * Cache entry for one item; ref_document is a WeakReference while modified is false, and the
 * Document itself while modified is true.
 */
static final class Share
{
  final  Object itemID;
  Object ref_document;
  boolean modified;
  /**
   * When set, the next getSharedDocument call for this id overwrites the document text with the
   * text passed in.
   */
  boolean getFromServer;
  
  Share(Object id, Document doc)
  {
    itemID = id;
    ref_document = new WeakReference(doc);
    modified = false;
    getFromServer = false;
  }
  
  /**
   * Zamienia slaba referencje do dokumentu na strong-ref.
   * 
   * @return true, jesli dokument jest zyw
   */
  boolean dirty()
  {
    if(!modified)
    {
      // If the weak referent was already collected, ref_document becomes null and dirty returns
      // false, which makes the caller drop the entry.
      ref_document = ((WeakReference)ref_document).get();
      modified = true;
      return ref_document!=null;
    }
    return true;
  }
  
  /**
   * Jesli dokument mial strong-ref, to zwalnia go i czysci undo-buforek.
   * @return true, jesli dokument mial strong-ref
   */
  boolean clear()
  {
    if(modified)
    {
      UndoRedoFeature.clear((Document)ref_document);
      // Wraps the current strong document back in a weak reference, so an unmodified, unused
      // document can be collected again.
      ref_document = new WeakReference(ref_document);
      modified = false;
      return true;
    }
    return false;
  }
  
  SyntaxDocument getDocument()
  {
      // Returns null once an unpinned document has been garbage collected.
      return modified?(SyntaxDocument)ref_document:(SyntaxDocument)((WeakReference)ref_document).get();
  }
}

/**
 * Returned for a null id; it ignores inserts, removals and listener registration, so it stays
 * empty.
 */
static final class EmptyDocument extends SyntaxDocument{
    public void remove(int offs, int len){}

    public void insertString(int offs, String str, AttributeSet attr){}

    public void addDocumentListener(DocumentListener listener)
    {
    }

    public void removeDocumentListener(DocumentListener listener)
    {
    }
};
private static final Document emptyDocument = new EmptyDocument();

private static final Preferences featuresEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/features");
private static final Preferences miscEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/misc");

    private final Session context;
    private final StyleContext styleContext;
    private final EditContext editContext;

    public DocumentSharingContext( final Session context , final StyleContext styleContext , final EditContext editContext )
    {
        this.context = context;
        this.styleContext = styleContext;
        this.editContext = editContext;

        // Calling the listener once before registering it fills the tokenizer fields; field
        // initializers have already created documentCache, so the loop runs over an empty map.
        tokenizerUpdater.preferenceChange(null);
        featuresEditorPreferences.addPreferenceChangeListener( tokenizerUpdater );

        editContext.addEditContextListener( editHandler );
    }


    private final PreferenceChangeListener tokenizerUpdater = new PreferenceChangeListener(){
            public void preferenceChange(PreferenceChangeEvent evt){
                // odswiezamy tokenizery
                Tokenizer<ParagraphContext> oldGroovyTokenizer = groovyTokenizer;
                palioTokenizer = SyntaxHighlightingFeature.getTokenizer("palioLanguage");
                groovyTokenizer = SyntaxHighlightingFeature.getTokenizer("groovyLanguage");
                javaScriptTokenizer = SyntaxHighlightingFeature.getTokenizer("javaScriptLanguage");
                cssTokenizer = SyntaxHighlightingFeature.getTokenizer("cssLanguage");

                // i aktualizujemy dokumenty
                Iterator iterator = documentCache.values().iterator();
                while( iterator.hasNext())
                {
                    Share share = (Share)iterator.next();

                    SyntaxDocument document = share.getDocument();

                    if ( document!=null ){

                        // Documents built with emptyTokenizer keep it; a document whose tokenizer
                        // was the previous groovy one gets the new groovy tokenizer, and every
                        // other one gets the new palio tokenizer.
                        if(document.getTokenizer()!=emptyTokenizer){
                            document.setTokenizer(document.getTokenizer()==oldGroovyTokenizer ? groovyTokenizer : palioTokenizer);
                        }
                    }
                    else{
                        // An entry whose document has been collected is pruned here while
                        // iterating.
                        iterator.remove();
                    }
                }
            }
    };

    /**
     * Maps item id to Share; 53 is only the initial capacity.
     */
    private final HashMap documentCache = new HashMap(53);

    private Tokenizer<ParagraphContext> palioTokenizer;
    private Tokenizer<ParagraphContext> groovyTokenizer;
    private Tokenizer<ParagraphContext> javaScriptTokenizer;
    private Tokenizer<ParagraphContext> cssTokenizer;
    private Tokenizer<ParagraphContext> emptyTokenizer = new EmptyTokenizer();

    private static boolean undoAfterSaveEnabled()
    {
        return miscEditorPreferences.getBoolean("undo-after-save-enabled",true);
    }

    /**
     * Reuses a live cached document, refreshing its text first if it was flagged by
     * clearUnmodified, otherwise builds a new one. For example type 50 gets the palio tokenizer,
     * 150 gets emptyTokenizer, and 300 or 0 gets the groovy one.
     */
    public Document getSharedDocument( Object id, Long type, String text )
    {
        if ( id==null ) return emptyDocument;

        Share share = (Share)documentCache.get( id );

        // A share whose document was collected falls through and is replaced by the new Share put
        // below.
        if ( share!=null ) {
            Document document = share.getDocument();
            if ( document!=null  )
            {
                if(share.getFromServer){
                    // trzeba podmienic content
                    Utils.setText (document, text );
                    share.getFromServer = false;
                }
                return document;
            }
        }

        SyntaxDocument document;
        if ( type>=1L && type<=100L ) {
            document = new SyntaxDocument(styleContext,palioTokenizer);
        }else if( type>=101L && type<=200L ){
            document = new SyntaxDocument(styleContext,emptyTokenizer);
        }else{
            document = new SyntaxDocument(styleContext,groovyTokenizer);
        }

        // Text is set before the document is cached, so a concurrent listener sees no half-built
        // entry in this method's flow.
        Utils.setText (document, text );

        documentCache.put( id, new Share(id, document) );

        return document;
    }

    private final EditContextListener editHandler = new EditContextListener(){

            // Revoking all changes demotes pinned documents to weak references and removes entries
            // that were never modified.
            public void allChangesRevoked (EditContextEvent e)
            {
                clear();
            }


            public void allChangesSaved (EditContextEvent e)
            {
                if(!undoAfterSaveEnabled())
                    clear();
            }


            public void allItemsReloaded (EditContextEvent e)
            {
                // oznaczamy do ponownego pobrania tylko te, ktore nie maja zmodyfikowanych itemow
                clearUnmodified();
            }


            // With undo-after-save enabled the document keeps its identity and undo buffer and
            // only its content is re-read; otherwise it is released like a save.
            public void changesRevoked (EditContextEvent e)
            {
                if(undoAfterSaveEnabled())
                    reload(e.getItem());
                else
                    clear(e.getItem());
            }


            public void changesSaved (EditContextEvent e)
            {
                if(!undoAfterSaveEnabled())
                    clear(e.getItem());
            }


            public void itemDeleted (EditContextEvent e)
            {
                clear(e.getItem());
            }


            public void itemReloaded (EditContextEvent e)
            {

                // A locally modified item keeps its unsaved edits instead of taking the reloaded
                // content.
                if(!editContext.isItemModified(e.getItem())){
                    if(undoAfterSaveEnabled())
                        reload(e.getItem());
                    else
                        clear(e.getItem());                    
                }

            }


            public void itemModified (EditContextEvent e)
            {
                dirty(e.getItem());
            }
    };

    /**
     * Entries are only flagged, not reloaded; the fresh text arrives with the next
     * getSharedDocument call.
     */
    private void clearUnmodified(){
        //ustawiamy do pobrania tekstu z serwera bieżący dokument
        for(Iterator iterator = documentCache.keySet().iterator(); iterator.hasNext(); )
        {
            Object id = iterator.next();
            if(!editContext.isItemModified(id))
            {
                Share share = (Share)documentCache.get(id);
                share.getFromServer = true;
            }
        }
    }

    /**
     * Czysci cache hashmape: usuwajac dokumenty, ktorych jeszcze nikt nie dotknal.
     */
    private void clear()
    {
        for(Iterator iterator = documentCache.values().iterator(); iterator.hasNext(); )
        {
            Share share = (Share)iterator.next();
            // Share.clear returns false for entries that were never pinned, so those untouched
            // entries are removed while pinned ones stay cached in weak form.
            if ( !share.clear() )
                iterator.remove();
        }
    }

    private void clear(Object id)
    {
        Share share = (Share)documentCache.get( id );
        if ( share!=null && !share.clear() ){

            documentCache.remove( id );
        }
    }

    /**
     * Re-reads the item content from the session and reselects the tokenizer with the same type
     * ranges as getSharedDocument; the id must be an OmeaObjectId for the cast below.
     */
    private void reload(Object id)
    {
        Share share = (Share)documentCache.get( id );
        if(share!=null){
            SyntaxDocument document = share.getDocument();
            if(document!=null){
                try {
                    OmeaObject obj = context.palio().context().get( (OmeaObjectId)id , false );
                    // The text comes from the content attribute of the object referenced under
                    // "tag".
                    String text = (String)context.palio().context().get(obj.getReference("tag")).getAttribute("content");
                    Utils.setText (document, text);

                    // The type number is the key of the id of the object referenced under
                    // "object-type".
                    long type = (Long)( (SimplePool.Id)context.palio().context().get(obj.getReference("object-type")).getId()).getKey();

                    if ( type>=1 && type<=100 ) {
                        document.setTokenizer(palioTokenizer);
                    }else if( type>=101 && type<=200 ){
                        document.setTokenizer(emptyTokenizer);
                    }else{
                        document.setTokenizer(groovyTokenizer);
                    }
                } catch (OmeaException error) {
                }
            }
        }
    }

    /**
     * Pins the document strongly on the first modification, so unsaved edits cannot be garbage
     * collected; an entry whose document is already gone is removed.
     */
    private void dirty(Object id)
    {
        Share share = (Share)documentCache.get( id );
        if ( share!=null && !share.dirty() ){
            documentCache.remove( id );
        }
    }

    /**
     * Unregisters both listeners; the cache itself is left as it is.
     */
    public void dispose()
    {
        editContext.removeEditContextListener( editHandler );
        featuresEditorPreferences.removePreferenceChangeListener( tokenizerUpdater );
    }

}
