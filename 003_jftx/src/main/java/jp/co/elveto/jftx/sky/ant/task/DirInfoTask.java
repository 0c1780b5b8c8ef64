/*
 * Ant task that counts the entries of a directory, optionally filtered by a simple name pattern,
 * and stores the count in the named project property. When exactly one entry matches, its name
 * goes into the user property named by filename.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Target Diretory Information Get
 *
 */
public class DirInfoTask extends Task {

	/* attribute */
	private String	property	= null;
	private String	value		= null;
	private String	dir			= null;
	private String	filename	= null;
	private String	type		= null;

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFilename(String fileName) {
		this.filename = fileName;
	}

	@Override
	public void execute() throws BuildException {
		if (dir == null)
			throw new BuildException("the dir attribute must be set.");

		File file = new File(dir);
		if (!file.isDirectory()) {
			throw new BuildException("Set directory error. dir=" + dir);
		}

		File[] files = null;
		if (type != null) {
			files = file.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// With a star, the text before it must start the name and the text from the
					// last dot must end it: "data*.csv" needs prefix "data" and suffix ".csv",
					// "data*.*" needs only the prefix, and "data*" has an empty suffix. A pattern
					// without a star must equal the name.
					int starIndex = type.indexOf("*");
					int dotIndex = type.lastIndexOf(".");
					String ext = "";
					if (dotIndex != -1) {
						ext = type.substring(dotIndex, type.length());
					}

					if (starIndex != -1) {
						String prefix = type.substring(0, starIndex);
						if (".*".equals(ext)) {
							return name.startsWith(prefix);
						} else {
							return name.startsWith(prefix) && name.endsWith(ext);
						}
					} else {
						return name.equals(type);
					}
				}
			});
		} else {
			files = file.listFiles();
		}

		// The count includes subdirectories as well as files.
		value = String.valueOf(files.length);
		Project p = getProject();
		p.setProperty(property, value);
		if (files.length == 1) {
			String flnm = files[0].getName();
			// With zero or several matches, the filename property is left unset.
			p.setUserProperty(filename,""+flnm);
		}

	}

}
