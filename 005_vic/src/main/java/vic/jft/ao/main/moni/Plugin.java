package vic.jft.ao.main.moni;

import vic.jplan.db.DBConnection;

/**
 * A plugin of the master maintenance: it carries each change of a master row to the resource
 * that depends on it (SKY folders, HULFT definitions, DB rows). MasterPlugin loads the plugins
 * named in a plugin XML file and calls them.
 */
public interface Plugin
{
	void setDBConnection(DBConnection con);

	String getPluginName();

	void setPluginName(String name);

	/** Sets a setting of the plugin, as given in the plugin XML file. */
	void set(String name, Object value);

	Object get(Object name);

	/** Checks the settings; called once after they are set. */
	void preProcess() throws Exception;

	/** Called once after preProcess. */
	void init() throws Exception;

	void insert(Object data) throws Exception;

	void delete(Object data) throws Exception;

	void update(Object oldData, Object newData) throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;
}
