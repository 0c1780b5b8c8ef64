package vic.jplan.util;

import java.io.File;

/**
 * Folder helpers for installers and tools.
 */
public class FolderOperation {

  private FolderOperation() {
  }

  /**
   * Makes the folder and any missing parents.
   * 
   * @return true if the folder exists afterwards
   */
  public static boolean dirMake(String path) {
    File f = new File(path);
    return f.mkdirs() || f.isDirectory();
  }

  public static boolean delFolders(String path) {
    return delFolders(new File(path));
  }

  /**
   * Deletes the folder with everything in it (or the file).
   * 
   * @return true if nothing of it is left; a missing folder counts as deleted
   */
  public static boolean delFolders(File f) {
    File[] list = f.listFiles();
    if (list != null) {
      for (int i = 0; i < list.length; i++) delFolders(list[i]);
    }
    return f.delete() || !f.exists();
  }
}
