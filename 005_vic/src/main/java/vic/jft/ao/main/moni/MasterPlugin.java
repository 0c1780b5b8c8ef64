package vic.jft.ao.main.moni;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * The plugins of one plugin XML file, called in the order of the file. The file reads:
 * <pre>
 * &lt;plugins&gt;
 *   &lt;plugin name="TermSky" class="vic.jft.ao.main.moni.TermSkyHookup" type="REAL"&gt;
 *     &lt;property name="SKY.URL" value="rmi://127.0.0.1:1199/SkyKernelService"/&gt;
 *   &lt;/plugin&gt;
 * &lt;/plugins&gt;
 * </pre>
 * Only plugins of type REAL (the default) are loaded; another type switches a plugin off.
 */
public class MasterPlugin
{
	private Vector<Plugin> plugins = new Vector<Plugin>();

	/** The plugin called last; after a failure, the one that failed. */
	private Plugin current = null;

	public MasterPlugin(String xmlFile, DBConnection con) throws Exception
	{
		this(new File(xmlFile), con);
	}

	/**
	 * Loads the plugins: each is created by its class name, given the connection and its settings,
	 * then preProcess and init are called.
	 */
	public MasterPlugin(File xmlFile, DBConnection con) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(xmlFile).getDocumentElement();
		NodeList list = root.getElementsByTagName("plugin");
		for (int i = 0; i < list.getLength(); i++)
		{
			Element e = (Element) list.item(i);
			String type = e.getAttribute("type");
			if (type.length() > 0 && !"REAL".equals(type))
			{
				continue;
			}
			Plugin plugin = (Plugin) Class.forName(e.getAttribute("class"))
				.getDeclaredConstructor().newInstance();
			String name = e.getAttribute("name");
			plugin.setPluginName(name.length() > 0 ? name : e.getAttribute("class"));
			plugin.setDBConnection(con);
			NodeList props = e.getElementsByTagName("property");
			for (int j = 0; j < props.getLength(); j++)
			{
				Element p = (Element) props.item(j);
				plugin.set(p.getAttribute("name"), p.getAttribute("value"));
			}
			current = plugin;
			plugin.preProcess();
			plugin.init();
			plugins.add(plugin);
			TraceLog.println(TraceLog.INFORMATION, "plugin loaded. " + plugin.getPluginName(), this);
		}
		current = null;
	}

	public void insert(Object data) throws Exception
	{
		for (Plugin p : plugins)
		{
			current = p;
			p.insert(data);
		}
	}

	public void update(Object oldData, Object newData) throws Exception
	{
		for (Plugin p : plugins)
		{
			current = p;
			p.update(oldData, newData);
		}
	}

	public void delete(Object data) throws Exception
	{
		for (Plugin p : plugins)
		{
			current = p;
			p.delete(data);
		}
	}

	/** Commits every plugin; a failure is logged and the others go on. */
	public void commit()
	{
		for (Plugin p : plugins)
		{
			try
			{
				p.commit();
			}
			catch (Exception e)
			{
				TraceLog.println(TraceLog.WARNER, p.getPluginName() + " commit failed.", this, e);
			}
		}
	}

	/** Rolls every plugin back; a failure is logged and the others go on. */
	public void rollback()
	{
		for (Plugin p : plugins)
		{
			try
			{
				p.rollback();
			}
			catch (Exception e)
			{
				TraceLog.println(TraceLog.WARNER, p.getPluginName() + " rollback failed.", this, e);
			}
		}
	}

	/** The name of the plugin called last, or null. */
	public String getPluginName()
	{
		return (current == null) ? null : current.getPluginName();
	}
}
