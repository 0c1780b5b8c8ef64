package vic.jplan.mail.conf;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import vic.jplan.util.SimpleTemplete;

/**
 * mail.template: the mail body with placeholders ${name}, filled from the template map, e.g.
 * ${logcode} with the value of "logcode". Placeholders without a value stay as written.
 */
public class TemplateFile extends ConfFile {

	private String text = "";
	private Map map = null;

	protected void parse(File f) throws Exception {
		text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	public void setTemplateMap(Map map) {
		this.map = map;
	}

	public String format() {
		SimpleTemplete t = new SimpleTemplete(text);
		if (map != null) {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry)it.next();
				t.putReplaceString(String.valueOf(e.getKey()),
								(e.getValue() == null) ? null : String.valueOf(e.getValue()));
			}
		}
		return t.getString();
	}
}
