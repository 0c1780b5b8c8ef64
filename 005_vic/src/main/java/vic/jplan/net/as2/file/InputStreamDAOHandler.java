/*
 * Serves InputStream objects by wrapping the stream and the MIME type in an InputStreamDataSource;
 * getSize always reports -1.
 */
package vic.jplan.net.as2.file;

import java.io.InputStream;

import javax.activation.DataSource;

public class InputStreamDAOHandler implements DAOHandler {

	@Override
	public DataSource get(Object dao, String type) throws AS2DAOException {
		// Null and non-InputStream objects are rejected with the same codes the other handlers
		// use.
		if (dao == null)
			throw new AS2DAOException("File.NoDAO");
		if (!(dao instanceof InputStream))
			throw new AS2DAOException("File.NoHandler", "java.io.InputStream");
		return new InputStreamDataSource((InputStream) dao, type);
	}

	// 流的尺寸无法预先得知
	@Override
	public long getSize(Object dao) {
		return -1L;
	}
}
