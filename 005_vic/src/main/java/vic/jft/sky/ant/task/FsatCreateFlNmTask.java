/*
 * Ant task that sets the project properties create.pst.file.name, create.rel.file.name and
 * create.cmp.file.name from file name patterns in which "*" marks a variable part. It needs the
 * "file" resource from FsatResourceManager, and it does nothing unless mode equals that resource's
 * PST_RENAME or PST_FILE_SEND value. When targetFlNm contains "*", the matching text is cut out of
 * resultFlNm and put in place of "*" in the patterns. When multi.mode equals MLT_MULTIPLE, the rel
 * and cmp names take a timestamp from the "sky" resource instead.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * このクラスは、プロパティファイルの各ファイル名に"*"を含む記述がある場合に、
 * create.pst.file.name、create.rel.file.name、create.cmp.file.nameプロパティ
 * に入るべきファイル名を生成するAntタスクです。
 */

public class FsatCreateFlNmTask extends Task {

  private String mode          = null; // 伝送モード
  private String targetFlNm    = null; // プロパティの各ファイル名
  private String resultFlNm    = null; // 切り出し元のファイル名
  private String pstFlNm       = null; // プロパティファイルに書かれた通知ファイル名
  private String relFlNm       = null; // プロパティファイルに書かれた反映ファイル名
  private String cmpFlNm       = null; // プロパティファイルに書かれた完了ファイル名


  public void setMode(String mode) {
    this.mode = mode;
  }

  public void setTargetFlNm(String targetFlNm) {
    this.targetFlNm = targetFlNm;
  }

  public void setResultFlNm(String resultFlNm) {
    this.resultFlNm = resultFlNm;
  }

  public void setPstFlNm(String pstFlNm) {
    this.pstFlNm = pstFlNm;
  }

  public void setRelFlNm(String relFlNm) {
    this.relFlNm = relFlNm;
  }

  public void setCmpFlNm(String cmpFlNm) {
    this.cmpFlNm = cmpFlNm;
  }

  public void execute() throws BuildException {

    //----------------------------------------
    // リソースチェック
    //----------------------------------------

    String FILE = "file";

    // ファイル用リソースの存在チェック
    FuResource fileResource = FsatResourceManager.getResource(FILE);
    // A missing file resource is logged with the key string and task name before the build is
    // aborted.
    if (fileResource == null) {
      String[] logArgs = {getKeyString(),getTaskName(),FILE};
      AppBase.log("JFTFT005W",logArgs);
      throw new BuildException(FILE + " resource not found.");
    }

    //----------------------------------------
    // 指定された名前の記述を確認
    //----------------------------------------

    // 処理対象外の伝送モードの場合
    if (!(fileResource.getValue("PST_RENAME").equals(mode)) &&
        !(fileResource.getValue("PST_FILE_SEND").equals(mode))) {
      // Any other mode leaves all three properties untouched.
      return;
    } else {
      // With no "*" in the target nothing is cut: pst is used as written, and the first "*" in rel
      // and cmp is simply removed, e.g. "rel_*.txt" becomes "rel_.txt".
      if (targetFlNm.indexOf("*") < 0) { // 名前指定なし
        String wkRelFlNm = relFlNm;
        int posRelFlNm = wkRelFlNm.indexOf("*");
        if (wkRelFlNm != null && posRelFlNm > -1) {
          StringBuffer sb = new StringBuffer();
          sb.append(wkRelFlNm.substring(0,posRelFlNm));
          int len = wkRelFlNm.length();
          // Appends what follows the "*"; for a trailing "*" this is the empty string.
          if (len > posRelFlNm) sb.append(wkRelFlNm.substring(posRelFlNm+1,len));
          wkRelFlNm = new String(sb);
        }
        String wkCmpFlNm = cmpFlNm;
        int posCmpFlNm = wkCmpFlNm.indexOf("*");
        if (wkCmpFlNm != null && posCmpFlNm > -1) {
          StringBuffer sb = new StringBuffer();
          sb.append(wkCmpFlNm.substring(0,posCmpFlNm));
          int len = wkCmpFlNm.length();
          if (len > posCmpFlNm) sb.append(wkCmpFlNm.substring(posCmpFlNm+1,len));
          wkCmpFlNm = new String(sb);
        }
        getProject().setProperty("create.pst.file.name", pstFlNm);
        getProject().setProperty("create.rel.file.name", wkRelFlNm);
        getProject().setProperty("create.cmp.file.name", wkCmpFlNm);
        return;

      } else {
        // targetFlNm の "*" の位置に当たる文字列を resultFlNm から切り出す
        String[] tgtStr = targetFlNm.split("\\*");

        // 切り出し文字列を取得
        String resultStr = null;
        // A target of just "*" takes the whole result name; splitting "*" on "*" would give an
        // empty array here.
        if ("*".equals(targetFlNm)) {
          resultStr = resultFlNm;
        } else {
          // The cut starts after the first occurrence of the text before "*" and ends at the last
          // occurrence of the text after it, e.g. target "A_*.dat" and result "A_0123.dat" give
          // start 2, end 6 and the cut "0123".
          int strRes = resultFlNm.indexOf(tgtStr[0]) + tgtStr[0].length();
          // A trailing "*", as in "A_*", leaves one part because split drops trailing empty
          // strings, so the cut runs to the end.
          if (tgtStr.length == 1) {
            resultStr = resultFlNm.substring(strRes);
          } else {
            int endRes = resultFlNm.lastIndexOf(tgtStr[1]);
            resultStr = resultFlNm.substring(strRes,endRes);
          }
        }

        // 通知ファイルのファイル名を生成
        if (pstFlNm.indexOf("*") > -1) {
          // Reached only when pst has a "*"; a fixed pst name leaves create.pst.file.name unset on
          // this path, whereas rel and cmp are set in both branches.
          String createPstFlNm = null;
          if ("*".equals(pstFlNm)) {
            createPstFlNm = resultStr;
          } else {
            String[] pstFlNmStr = pstFlNm.split("\\*");
            if (pstFlNmStr.length == 1) {
              createPstFlNm = pstFlNmStr[0] + resultStr;
            } else {
              // Example: pattern "N_*.end" with the cut "0123" gives "N_0123.end".
              createPstFlNm = pstFlNmStr[0] + resultStr + pstFlNmStr[1];
            }
          }
          // 生成したファイル名を通知ファイル作成用のプロパティ名に設定
          getProject().setProperty("create.pst.file.name", createPstFlNm);
        }

        // multi.modeが複数の場合、現在日時を切り出し文字列とする
        String cmpPtnStr = null;
        // multi.mode is read from the project properties, not from a task attribute.
        String mltMode = getProject().getProperty("multi.mode");
        if (fileResource.getValue("MLT_MULTIPLE").equals(mltMode)) {
          String SKY = "sky";
          FuResource skyResource = FsatResourceManager.getResource(SKY);
          if (skyResource == null) {
            String[] logArgs = {getKeyString(),getTaskName(),SKY};
            AppBase.log("JFTFT005W",logArgs);
            throw new BuildException(SKY + " resource not found.");
          }
          // 現在日時の時系列取得
          String dtFormat = skyResource.getValue("format.datetime");
          // In multiple mode the rel and cmp names use the current date-time in the format given
          // by format.datetime, while pst still uses the cut text.
          cmpPtnStr = DateTimeObject.getCurrentString(dtFormat);
        } else { 
          cmpPtnStr = resultStr;
        }

        // 反映ファイルのファイル名を生成
        if (relFlNm.indexOf("*") > -1) {
          String[] relFlNmStr = relFlNm.split("\\*");
          String createRelFlNm = null;
          // A trailing "*" leaves a single part, so the replacement goes at the end; only text
          // around the first "*" is kept.
          if (relFlNmStr.length == 1) {
            createRelFlNm = relFlNmStr[0] + cmpPtnStr;
          } else {
            createRelFlNm = relFlNmStr[0] + cmpPtnStr + relFlNmStr[1];
          }
          // 生成したファイル名を反映ファイル作成用のプロパティ名に設定
          getProject().setProperty("create.rel.file.name", createRelFlNm);
        } else {
          // 反映ファイル作成用のプロパティ名に固定値を設定
          getProject().setProperty("create.rel.file.name", relFlNm);
        }

        // 完了ファイルのファイル名を生成
        if (cmpFlNm.indexOf("*") > -1) {
          String[] cmpFlNmStr = cmpFlNm.split("\\*");
          String createCmpFlNm = null;
          // Same composition as the rel name, using the same replacement text.
          if (cmpFlNmStr.length == 1) {
            createCmpFlNm = cmpFlNmStr[0] + cmpPtnStr;
          } else {
            createCmpFlNm = cmpFlNmStr[0] + cmpPtnStr + cmpFlNmStr[1];
          }
          // 生成したファイル名を完了ファイル作成用のプロパティ名に設定
          getProject().setProperty("create.cmp.file.name", createCmpFlNm);
        } else {
          // 完了ファイル作成用のプロパティ名に固定値を設定
          getProject().setProperty("create.cmp.file.name", cmpFlNm);
        }
      }
    }
  }

  /**
   * ログ出力内容の取得
   * @return 自身のトランザクション情報
   */
  private String getKeyString() {

    // プロジェクトのプロパティからキー情報を取得
    Project p = getProject();
    // Joins termid/unyoid/regymd/loadno for log arguments; an unset property appears as the text
    // "null".
    StringBuffer sb = new StringBuffer();
    sb.append(p.getProperty("termid"));
    sb.append("/");
    sb.append(p.getProperty("unyoid"));
    sb.append("/");
    sb.append(p.getProperty("regymd"));
    sb.append("/");
    sb.append(p.getProperty("loadno"));
    return new String(sb);
  }

}
