// Stand-in for Torn's utilities (torn.util.ResourceManager): icons from the class path.
package torn.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ResourceManager {

	private ResourceManager() {
	}

	public static Icon getIcon(String path) {
		return new ImageIcon(ResourceManager.class.getClassLoader().getResource(path));
	}
}
