// Stand-in for Torn's editor framework (torn.editor.context.EditContext): keeps which items are modified
// and tells the listeners of each edit event that the host side reports.
package torn.editor.context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class EditContext {

	private final List<EditContextListener> listeners = new CopyOnWriteArrayList<EditContextListener>();
	private final Set<Object> modifiedItems = new HashSet<Object>();

	public void addEditContextListener(EditContextListener listener) {
		listeners.add(listener);
	}

	public void removeEditContextListener(EditContextListener listener) {
		listeners.remove(listener);
	}

	public boolean isItemModified(Object item) {
		return modifiedItems.contains(item);
	}

	public void itemModified(Object item) {
		modifiedItems.add(item);
		fire(item, EditContextListener::itemModified);
	}

	public void changesSaved(Object item) {
		modifiedItems.remove(item);
		fire(item, EditContextListener::changesSaved);
	}

	public void changesRevoked(Object item) {
		modifiedItems.remove(item);
		fire(item, EditContextListener::changesRevoked);
	}

	public void itemReloaded(Object item) {
		fire(item, EditContextListener::itemReloaded);
	}

	public void itemDeleted(Object item) {
		modifiedItems.remove(item);
		fire(item, EditContextListener::itemDeleted);
	}

	public void allChangesSaved() {
		modifiedItems.clear();
		fire(null, EditContextListener::allChangesSaved);
	}

	public void allChangesRevoked() {
		modifiedItems.clear();
		fire(null, EditContextListener::allChangesRevoked);
	}

	public void allItemsReloaded() {
		fire(null, EditContextListener::allItemsReloaded);
	}

	private void fire(Object item, BiConsumer<EditContextListener, EditContextEvent> event) {
		EditContextEvent e = new EditContextEvent(this, item);
		for (EditContextListener listener : listeners)
			event.accept(listener, e);
	}
}
