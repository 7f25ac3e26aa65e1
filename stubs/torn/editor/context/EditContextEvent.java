// Stand-in for Torn's editor framework (torn.editor.context.EditContextEvent).
package torn.editor.context;

import java.util.EventObject;

public class EditContextEvent extends EventObject {

	private final Object item;

	public EditContextEvent(EditContext source, Object item) {
		super(source);
		this.item = item;
	}

	/** The item the event is about; null for the events about all items. */
	public Object getItem() {
		return item;
	}
}
