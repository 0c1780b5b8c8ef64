package vic.jplan.net.as2;

/**
 * One payload of an AS2 message: where its data is (a file path, or a data access object such as
 * an InputStream or an InputContainerFactory that a DAOHandler turns into a DataSource), its file
 * name, content type, charset and transfer encoding.
 */
public class AS2DataInfo {
  private String dataPath = null;
  private Object dataAccessObject = null;
  private String fileName = null;
  private String contentType = null;
  private String charset = null;
  private String encoding = null;

  public AS2DataInfo() {
  }

  /**
   * The data is read through the given object instead of a file path.
   */
  public AS2DataInfo(Object dataAccessObject) {
    this.dataAccessObject = dataAccessObject;
  }

  public void setDataPath(String dataPath) { this.dataPath = dataPath; }
  public String getDataPath() { return dataPath; }

  public void setDataAccessObject(Object dao) { this.dataAccessObject = dao; }
  public Object getDataAccessObject() { return dataAccessObject; }

  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getFileName() { return fileName; }

  public void setContentType(String contentType) { this.contentType = contentType; }
  public String getContentType() { return contentType; }

  public void setCharset(String charset) { this.charset = charset; }
  public String getCharset() { return charset; }

  public void setEncoding(String encoding) { this.encoding = encoding; }
  public String getEncoding() { return encoding; }

  public String toString() {
    return "AS2DataInfo[path=" + dataPath + ",dao=" + dataAccessObject + ",file=" + fileName
        + ",type=" + contentType + ",charset=" + charset + ",encoding=" + encoding + "]";
  }
}
