/*
 * Serves InputContainerFactory objects: get wraps the factory and the given MIME type in an
 * InputContainerDataSource, and getSize asks the factory directly.
 */
package vic.jplan.net.as2.file;

import javax.activation.DataSource;

public class InputContainerDAOHandler implements DAOHandler {

	@Override
	public DataSource get(Object obj, String type) throws AS2DAOException {
		InputContainerFactory icf = getIC(obj);
		return new InputContainerDataSource(icf, type);
	}

	@Override
	public long getSize(Object dao) throws AS2DAOException {
		InputContainerFactory icf = getIC(dao);
		return icf.getSize();
	}
	
	/**
	 * Rejects null with "File.NoDAO" and any other type with "File.NoHandler", naming the expected
	 * interface.
	 */
	private InputContainerFactory getIC(Object dao) throws AS2DAOException {
		if (dao == null)
			throw new AS2DAOException("File.NoDAO");
		if (!(dao instanceof InputContainerFactory))
			throw new AS2DAOException("File.NoHandler",
					"vic.jplan.net.as2.file.InputContainerFactory");
		return (InputContainerFactory) dao;
		
	}

}
