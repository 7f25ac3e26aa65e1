// Stand-in for the Palio server's object context: the objects held in memory by id.
package torn.omea.framework.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import torn.omea.framework.errors.OmeaException;

public class OmeaObjectContext {

	private final Map<OmeaObjectId, OmeaObject> objects = new ConcurrentHashMap<OmeaObjectId, OmeaObject>();

	public void add(OmeaObject object) {
		objects.put(object.getId(), object);
	}

	/** The object; lock asks the server to lock it for editing, which an in-memory context need not do. */
	public OmeaObject get(OmeaObjectId id, boolean lock) throws OmeaException {
		return get(id);
	}

	public OmeaObject get(OmeaObjectId id) throws OmeaException {
		OmeaObject object = id == null ? null : objects.get(id);
		if (object == null)
			throw new OmeaException("No object " + id);
		return object;
	}
}
