// Stand-in for the Palio server's object framework (torn.omea.framework.core.std.SimplePool): ids of the
// objects of a pool.
package torn.omea.framework.core.std;

import java.util.Objects;

import torn.omea.framework.core.OmeaObjectId;

public final class SimplePool {

	private SimplePool() {
	}

	public static final class Id implements OmeaObjectId {

		private final String pool;
		private final Object key;

		public Id(String pool, Object key) {
			this.pool = pool;
			this.key = key;
		}

		public Object getKey() {
			return key;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Id && ((Id) other).pool.equals(pool) && Objects.equals(((Id) other).key, key);
		}

		@Override
		public int hashCode() {
			return Objects.hash(pool, key);
		}

		@Override
		public String toString() {
			return pool + ":" + key;
		}
	}
}
