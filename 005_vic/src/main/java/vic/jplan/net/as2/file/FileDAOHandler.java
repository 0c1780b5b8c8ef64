/*
 * Serves java.io.File objects. Both the FileDataSource and the size go through the same check,
 * which rejects nulls, non-File objects, missing paths and directories.
 */
package vic.jplan.net.as2.file;

import java.io.File;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class FileDAOHandler implements DAOHandler {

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

	/**
	 * Each failure carries a code plus the expected type or the absolute path. For example, a
	 * missing relative "a.txt" is reported as that path resolved against the working directory.
	 */
	private File getFile(Object obj) throws AS2DAOException {
		if (obj == null)
			throw new AS2DAOException("File.NoDAO");
		if (!(obj instanceof File))
			throw new AS2DAOException("File.NoHandler", "java.io.File");
		File file = (File) obj;
		if (!file.exists())
			throw new AS2DAOException("File.NoFile", file.getAbsolutePath());
		if (file.isDirectory())
			throw new AS2DAOException("File.IsDir", file.getAbsolutePath());
		return file;
	}

}
