package vic.jplan.net;

/**
 * A container that holds other FileInfoContainers (a folder transfer).
 */
public interface FileInfoParentFolder {
  public FileInfoContainerStamper getStamper();
}
