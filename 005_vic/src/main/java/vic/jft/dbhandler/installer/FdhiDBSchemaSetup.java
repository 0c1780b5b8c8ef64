/*
 * Specialises the shared schema setup for database schemas. It points the setup at the DB schema
 * directory, using table-name and table-id as the element names it is given, and takes its title
 * from the resource bundle. It supplies the DB-specific data panel, the list panel and the default
 * configuration path.
 */
package vic.jft.dbhandler.installer;

import javax.swing.JPanel;

import vic.jft.resource.FrRes;

public class FdhiDBSchemaSetup extends FdhiSchemaSetup
{

    public void initialize()
    {
        JPanel panel = initialize( FdhiSetup.getDBSchemaDir(), "table-name", "table-id" );

        FrRes fr = FrRes.get( "dbhandler.installer.LocalStrings" );
        setView( fr.getValue( "DBSCHEMA_TITLE" ), panel );
    }

    /**
     * Has an empty body.
     */
    public void save()
    {
    }

    /**
     * Returns a new panel on every call.
     */
    public FdhiSchemaDataPanel getSchemaDataPanel()
    {
        return new FdhiDBSchemaDataPanel();
    }

	public FdhiSchemaDataListPanel getSchemaDataListPanel()
    {
        return new FdhiSchemaDataListPanel( "vic/jft/dbhandler/installer/default-db-schema.xml", FdhiSetup.getDBSchemaDir() );
    }

    public String getSchemaConfFileName()
    {
        return "vic/jft/dbhandler/installer/default-db-schema.xml";
    }
    
}
