/*
 * Holds the key/value settings of one JCF control file as Properties and writes them to disk. The
 * constructor fills in defaults first and then loads the optional template file over them, so
 * template keys override defaults; the task's setters are applied after that and override both.
 * Both register methods write to a ".pre" file and then rename it to ".jcf", so the ".jcf" name
 * appears only after the content has been stored and the stream closed. Keys are the fixed strings
 * used by the setters, for example Direction, FileId and DestinationId0.
 */
package jp.co.elveto.jftx.ant.task.hookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * JFTTask用テンプレートクラス
 *
 */
@SuppressWarnings("serial")
public class JFTJCFTemplate extends Properties {

    /** 日時 */
    private DateTimeObject datetime = null;
    /** マシンの方向 */
    private String direction = null;
    /** データディレクトリ */
    private String dataDir = null;
    /**
     * コンストラクタ
     * @param template テンプレートファイルパス
     * @param direction マシンの方向
     * @param dataDir データディレクトリ
     * @throws Exception
     */
	public JFTJCFTemplate(String template, String direction, String dataDir) throws Exception {
	    this.direction = direction;
	    this.dataDir = dataDir;

        // A single formatter supplies both the timestamp in the stored file header and the
        // timestamp in the receive-side file name.
        datetime = new DateTimeObject("yyyyMMdd.HHmmssSSS");

        // setDefault reads the direction field, so the fields must be assigned before this call.
        setDefault();
		// A null or empty template path means defaults only; a non-empty path that does not exist
		// is an error.
		if (template != null && template.length() > 0) {
			File tempFile = new File(template);
			if (!tempFile.exists()) {
				throw new Exception("No template files.");
			}

			FileInputStream tempFIS = null;
			try {
				tempFIS = new FileInputStream(tempFile);
				load(tempFIS);
			} catch(Exception ex) {
				throw new Exception("Property load error.");
			} finally {
				// If the stream was never opened, tempFIS is null and the empty catch absorbs the
				// resulting exception.
				try {
					tempFIS.close();
				} catch(Exception e) {}
			}
		}
	}

    /**
     * デフォルトの設定を行う
     */
    public void setDefault() {
        // Clearing first removes every loaded key, so calling this after construction discards the
        // template and leaves only the defaults.
        clear();

        setDirection(direction);
        setType("internal");
        setNormal();
        setRecordType("SNF");
        setDestinationType("K");
        setAction("W");
        setPriority("5");
    }

    /**
     * ファイルタイプ(internal or external)を設定する
     * @param type
     */
    public void setType(String type) {
        this.put("Type",type);
    }

	/**
	 * データパスを設定する
	 * @param datapath JFTが管理するデータディレクトリ
	 */
    public void setDataPath(String datapath) {
        String newpath = null;
        //ログファイル用セパレータへ置き換え
        newpath = datapath.replace(File.separatorChar,'@');

        this.put("DataPath",newpath);
    }

    /**
     * 送信の場合:送信先
     * 受信の場合:受信元
     * @param destination IPアドレス名
     */
    public void setDestination(String destination) {
        this.put("DestinationId0",destination);
    }

    /**
     * 送信先クリア
     */
    public void removeDestination() {
        this.remove("DestinationId0");
    }

    /**
     * 送信の場合:送信先
     * 受信の場合:受信元
     * @param destination マシングループ名
     */
    public void setDestinationG(String destination) {
        this.put("DestinationGId0",destination);
    }

    /**
     * 送信先マシングループ名クリア
     */
    public void removeDestinationG() {
        this.remove("DestinationGId0");
    }

    /**
     * 送信先タイプ(K or G)
     * @param type
     */
    public void setDestinationType(String type) {
        this.put("DestinationType",type);
    }

    /**
     * ファイルID
     * @param fileid
     */
    public void setFileId(String fileid) {
        this.put("FileId",fileid);
    }

    /**
     * 送受信種別(S or H)
     * @param type
     */
    public void setDirection(String type) {
        this.put("Direction",type);
    }

    /**
     * 動作指定
     * @param type
     */
    public void setAction(String type) {
        this.put("Action",type);
    }

    /**
     * 開始時刻
     */
    public void setTime(String time) {
        this.put("Time",time);
    }

    /**
     * ファイルタイプ(SNF/SVF/SVH/BIN/TXT)
     * @param type
     */
    public void setRecordType(String type) {
        this.put("RecordType",type);
    }

    /**
     * ユーザ情報
     * @param info
     */
    public void setUsrInfo(String info) {
        this.put("UsrInfo",info);
    }

    /**
     * プライオリティ
     */
    public void setPriority(String priority) {
        this.put("Priority",priority);
    }

    /**
     * 通常ファイル
     */
    public void setNormal() {
        this.put("Format","normal");
    }

    /**
     * JFTファイル
     */
    public void setJFT() {
        this.put("Format","jft");
    }

    /**
     * JFTファイルか判断する
     * @return true: JFTフォーマット, false:他のフォーマット
     */
    public boolean isJFT() {
        String s = this.getProperty("Format");
        // Compared in upper case, so "jft", "JFT" or "Jft" from a template all count; setJFT
        // stores "jft".
        if (s != null && "JFT".equals(s.toUpperCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * レコード数
     */
    public void setRecordCount(String reccnt) {
        this.put("RecordCount0",reccnt);
    }

    /**
     * dataFileBase.jcf ファイルを作成します。
     * @param fileName 保存するファイル名
     * @throws Exception
     */
    public void register(String fileName) throws Exception {
        // For example, fileName ".../12345_T" gives ".../12345_T.jcf", which is first written as
        // ".../12345_T.jcf.pre".
        String jcffilename = fileName + ".jcf";
        String savefilename = jcffilename + ".pre";
        FileOutputStream fos = null;

        /* JCFファイルの作成 */
        try {
            fos = new FileOutputStream(savefilename);
            // Properties.store writes the timestamp string as a comment line ahead of the entries.
            this.store(fos,datetime.getCurrentDateTime());
            fos.flush();
            // Closed before the rename, so the content is complete when the ".jcf" name appears;
            // the catch closes the stream again only on failure.
            fos.close();

            /* ファイルの名称変更 */
            File jcfpre = new File(savefilename);
            // renameTo reports failure by returning false, which is turned into an exception here;
            // the ".pre" file then stays where it is.
            if (!jcfpre.renameTo(new File(jcffilename))) {
                throw new Exception("JCF file rename error.");
            }
        } catch(Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch(Exception ce) {}
            }
            throw e;
        }
    }

    /**
     * jcfファイルを作成する
     * @throws Exception
     */
    public void register() throws Exception {
        //保存ファイル名を作成
        String unique = (this.get("FileId") != null ? this.get("FileId") : "") + "_" +
                        (this.get("DestinationId0") != null ? this.get("DestinationId0") : "") + "_" +
                        (this.get("DestinationGId0") != null ? this.get("DestinationGId0") : "");
        // Missing keys count as empty; for example, FileId "A", DestinationId0 "B" and no group
        // give "A_B_", and that string's hashCode plus the timestamp form the file name under
        // dataDir/external.
        String jcffilename = this.dataDir + File.separator + "external" + File.separator +
                             unique.hashCode() + "_" + datetime.getCurrentDateTime() + ".jcf";
        String savefilename = jcffilename + ".pre";
        FileOutputStream fos = null;

        /* JCFﾌｧｲﾙの作成 */
        try {
            // Same write-then-rename sequence as register(String), with the generated name.
            fos = new FileOutputStream(savefilename);
            this.store(fos, datetime.getCurrentDateTime());
            fos.flush();
            fos.close();

            /* ファイルの名称変更 */
            File jcfpre = new File(savefilename);
            if (!jcfpre.renameTo(new File(jcffilename))) {
                throw new Exception("JCF file rename error.");
            }
        } catch(Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch(Exception ce) {}
            }
            throw e;
        }
    }
}
