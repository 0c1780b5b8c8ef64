/*
 * Treats a String as a file path and serves that file: get returns a FileDataSource and getSize
 * returns the byte length.
 */
package vic.jplan.net.as2.file;

import java.io.File;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class StringDAOHandler implements DAOHandler {

	@Override
	public DataSource get(Object obj, String type) throws AS2DAOException {
		File file = getFile(obj);
		FileDataSource fds = null;
		try {
			fds = new FileDataSource(file);
		} catch (Exception ex) {
			throw new AS2DAOException("File.CreateError", ex);
		}
		return fds;
	}

	@Override
	public long getSize(Object obj) throws AS2DAOException {
		File file = getFile(obj);
		return file.length();
	}

	private File getFile(Object obj) throws AS2DAOException {
		if (obj == null)
			throw new AS2DAOException("File.NoDAO");
		if (!(obj instanceof String))
			throw new AS2DAOException("File.NoHandler", "java.lang.String");
		// A relative path resolves against the process working directory. The file must exist and
		// must not be a directory; otherwise the error code carries its absolute path.
		File file = new File(obj.toString());
		if (!file.exists())
			throw new AS2DAOException("File.NoFile", file.getAbsolutePath());
		if (file.isDirectory())
			throw new AS2DAOException("File.IsDir", file.getAbsolutePath());
		return file;
	}

}
