/*
 * Replaces an existing script file with the body sent in a request, using a staged write and a
 * timestamped backup. The id is validated, the existing file must be present, and the parent's
 * check must report no error before anything is written. The new body goes to "<id>.xml.U<time>",
 * the current file is moved to "<id>.xml.B<time>", and the staged copy is copied over the script;
 * then both temporary files are deleted. An AxisFault during these steps triggers a rollback and
 * is then rethrown.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public class UpdateOperator extends TestOperator {

  private String scriptId = null;
  /**
   * Shared by all instances, so every format call synchronizes on it.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

  @Override
  public AntOprResultType operate(AntOprReqType req) throws AxisFault {
    // Kept in a field because move and update put it in their fault messages.
    scriptId = req.getScriptId();
    if (scriptId == null || scriptId.length() == 0) {
      AppBase.warn("scriptId is null.");
      SkyUtils.throwAxisFault("SKYAE040W", "null");
    }

    // Interned strings with equal text are the same object, so two updates of the same id run one
    // after the other while different ids can proceed in parallel.
    synchronized (scriptId.intern()) {
      // Allows only dots, letters, digits and #$_-; for example "../x" fails because of the slash,
      // so the id cannot leave the script directory.
      if (!scriptId.matches("[\\.a-zA-Z0-9#$_-]+")) {
        AppBase.warn(scriptId + " involves invalid character.");
        SkyUtils.throwAxisFault("SKYAE045W");
      }

      AntScriptType body = req.getScriptBody();
      if (body == null || body.getScriptBody() == null) {
        AppBase.warn(scriptId + "'s ScriptBody is null.");
        SkyUtils.throwAxisFault("SKYAE042W", scriptId);
      }

      File scriptFile = new File(getScriptDir(), scriptId + ".xml");
      if (!scriptFile.exists()) {
        AppBase.warn(scriptId + ".xml does not found.");
        SkyUtils.throwAxisFault("SKYAE044W", scriptId);
      }

      // Runs the TestOperator check on the same request; a flagged error aborts before any file is
      // touched.
      AntOprResultType testRes = super.operate(req);
      if (testRes.getError().getErrFlag())
        SkyUtils.throwAxisFault("SKYAE055W", "");

      String uid;
      synchronized (sdf) {
        // The pattern yields a 17-digit millisecond stamp that gives the staging and backup files
        // a shared suffix.
        uid = sdf.format(new Date());
      }
      File updateFile = new File(getScriptDir(), scriptId + ".xml.U" + uid);
      File backupFile = null;
      boolean moved = false;
      try {
        create(req, updateFile);

        backupFile = new File(getScriptDir(), scriptId + ".xml.B" + uid);
        move(scriptFile, backupFile);
        moved = true;

        update(scriptFile, updateFile, backupFile);

     // rollback
      } catch (AxisFault ex) {
        // Rollback keeps one version: the backup is dropped while the original script file
        // remains, otherwise it is moved back over the script.
        AppBase.warn("Recovery script file by update failed.");
        try {
          if (updateFile.exists())
            updateFile.delete();

          // backupFile is set only after create() succeeds, so null here means the original script
          // was never touched.
          if (backupFile != null && backupFile.exists()) {
            // If move() copied the file but could not delete the source, moved is still false and
            // the original is intact, so only the backup is removed; otherwise the backup is
            // restored over the script.
            if (!moved && scriptFile.exists()) {
              backupFile.delete();
            } else {
              if (scriptFile.exists())
                scriptFile.delete();
              move(backupFile, scriptFile);
            }
          }
        } catch (Exception rbex) {
          rbex.printStackTrace();
        }

        // The caller gets the original fault; errors during rollback are only printed.
        throw ex;
      }

    }

    return createResult(req);
  }

  /**
   * Streams the request's script body into the staging file in BUFFER_SIZE chunks; any non-fault
   * exception becomes SKYAE051W.
   */
  private void create(AntOprReqType req, File updateFile) throws AxisFault {
    InputStream is = null;
    FileOutputStream fos = null;

    try {
      is = loadAntScript(req);
      fos = new FileOutputStream(updateFile);

      int size = -1;
      byte[] buffer = new byte[BUFFER_SIZE];
      while ((size = is.read(buffer)) != -1)
        fos.write(buffer, 0, size);

    } catch (AxisFault ex) {
      throw ex;
    } catch (Exception ex) {
      SkyUtils.throwAxisFault("SKYAE051W", req.getScriptId(), ex);
    } finally {
      if (is != null)
        try {
          is.close();
        } catch (Exception ignore) {
        }
      if (fos != null)
        try {
          fos.close();
        } catch (Exception ignore) {
        }
    }

  }

  /**
   * Copy, then delete; if the delete fails, both files remain and the fault leads to the rollback
   * branch that removes the backup.
   */
  private void move(File from, File to) throws AxisFault {
    try {
      SkyUtils.copyFile(from, to, false, true);
    } catch (Exception ex) {
      AppBase.warn("file copy error from " + from.getName() + " to " + to.getName() + ".");
      SkyUtils.throwAxisFault("SKYAE051W", scriptId);
    }

    if (!from.delete()) {
      AppBase.warn("file delete error " + from.getName() + ".");
      SkyUtils.throwAxisFault("SKYAE051W", scriptId);
    }
  }

  /**
   * Only the copy over the script is fatal; if the staging or backup file cannot be deleted, a
   * warning is logged and the file stays in the script directory.
   */
  private void update(File scriptFile, File updateFile, File backupFile) throws AxisFault {
    try {
      SkyUtils.copyFile(updateFile, scriptFile, false, true);
    } catch (Exception ex) {
      AppBase.warn("file copy error from " + updateFile.getName() + " to "
          + scriptFile.getName() + ".");
      SkyUtils.throwAxisFault("SKYAE051W", scriptId);
    }

    if (!updateFile.delete())
      AppBase.warn("file delete error " + updateFile.getName() + ".");

    if (!backupFile.delete())
      AppBase.warn("file delete error " + backupFile.getName() + ".");

  }

}
