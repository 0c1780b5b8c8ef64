package vic.jplan.net.as2.file;

import javax.activation.DataSource;

/**
 * 数据访问接口：根据数据访问对象获取用于读取数据的DataSource，
 * 以及数据的尺寸。
 * 
 * @see vic.jplan.net.as2.file.DAOManager
 */
public interface DAOHandler {
	/**
	 * 使用方法：
	 * DAOHandler handler = DAOManager.get(dao);
	 * DataSource ds = handler.get(dao, mimeType);
	 * 
	 * @see vic.jplan.net.as2.file.DAOManager#get
	 * @see javax.activation.DataSource
	 * @param obj - 数据访问对象
	 * @param type - 文件的MIME类型
	 * @return 用于访问文件的DataSource对象
	 */
	public DataSource get(Object obj, String type) throws AS2DAOException;

	/**
	 * @param dao - 数据访问对象
	 * @return - 文件的尺寸
	 */
	public long getSize(Object dao) throws AS2DAOException;
}
