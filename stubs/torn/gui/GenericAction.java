// Stand-in for Torn's GUI kit (torn.gui.GenericAction): a Swing action that calls a function.
package torn.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import torn.util.Function;
import torn.util.Property;

public class GenericAction extends AbstractAction {

	private final Function function;

	public GenericAction(String name, Property icon, Property accelerator, Function function) {
		super(name);
		putValue(icon.getName(), icon.getValue());
		putValue(accelerator.getName(), accelerator.getValue());
		this.function = function;
	}

	public void actionPerformed(ActionEvent e) {
		function.invoke();
	}
}
