// Stand-in for the Palio server's object framework (torn.omea.framework.core.OmeaObjectId).
package torn.omea.framework.core;

public interface OmeaObjectId {
}
