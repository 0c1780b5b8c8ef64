/*
 * Ant task that checks its attributes, fills a JCF template from them and registers one transfer.
 * Subclasses fix the direction. With "H", the named data file is first copied or moved into the
 * data directory and the JCF is written beside it, pointing to the file's new path. With "S", only
 * a JCF is written under the external folder. execute wraps the work: on failure it logs every
 * attribute, can record the message in a project property, and either swallows or rethrows the
 * error depending on noException. The attribute setters only store strings; all checks happen in
 * execute_inner.
 */
package jp.co.elveto.jftx.ant.task.hookup;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
* JFTHookUp Main Class.
*
*/
public class JFTSHRegisterBaseTask extends Task {

	private String ifCond                  = null;   // タスクのif条件
	private String unlessCond              = null;   // タスクのunless条件
	private String errorProperty;                    // エラー発生時設定するプロパティ名
	/**
	 * When true, execute logs a failure and returns instead of failing the build.
	 */
	private boolean noException            = false;  // true:継続, false:例外をスロー
    private String datadir;                          // データ用のディレクトリ
    private String filename;                         // HAISIN時のファイル名
    private String recordtype;                       // 送信ファイルタイプ
    /**
     * Parsed with Boolean.valueOf, so only "true" in any letter case means copy; any other value
     * means move.
     */
    private String copy;                             // 送信ファイルコピーフラグ
    private String desttype;                         // 送信先タイプ
    private String destid;                           // 送信先/受信元
    private String unyoid;                           // 運用ID
    private String template;                         // テンプレートファイル名
    private String usrinfo;                          // ユーザ情報
    private String action;                           // 動作指定
    private String time;                             // 指定時間
    private String direction;                        // 送受信指示


    /**
     * if属性を設定する
     * @param ifCond 以下のタスクの実行指示プロパティ文字列
     */
	public void setIf(String ifCond) {
        this.ifCond = ifCond;
    }

	/**
	 * unless属性を設定する
	 * @param unlessCond 以下のタスクの実行省略プロパティ文字列
	 */
	public void setUnless(String unlessCond){
	    this.unlessCond = unlessCond;
	}

	/**
	 * 例外発生時の条件
	 * @param noException true:異常発生時でも継続, false:例外をスロー
	 */
	public void setNoException(boolean noException) {
		this.noException = noException;
	}

	/**
	 * エラー発生時のプロパティ名
	 * @param errorProperty エラー発生時に設定するプロパティ名
	 */
	public void setErrorProperty(String errorProperty) {
		this.errorProperty = errorProperty;
	}

	/**
	 * データ用ディレクトリ
	 * @param datadir
	 */
	public void setdatadir(String datadir) {
		this.datadir = datadir;
	}

	/**
	 * 送信ファイルファイル名
	 * @param filename
	 */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * 送信ファイルタイプ指定
     * @param recordtype SNF/SVH/SVF/BIN/TXT
     */
    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    /**
     * ファイルコピー指定
     * @param copy true:コピーする, false:移動する
     */
    public void setCopy(String copy) {
        this.copy = copy;
    }

    /**
     * 送信先指定区分
     * <br>K: 送信先IPaddraes
     * <br>G: 送信先マシングループ
     * @param desttype
     */
    public void setDesttype(String desttype) {
        this.desttype = desttype;
    }

    /**
     * 送信先/受信元IPaddress
     * <br>desttype=Kの時：送信先IPaddraes
     * <br>desttype=Gの時：マシングループ
     * @param destid
     */
    public void setDestid(String destid) {
        this.destid = destid;
    }

    /**
     * 運用ID
     * @param unyoid
     */
    public void setUnyoid(String unyoid) {
        this.unyoid = unyoid;
    }

    /**
     * テンプレートパス
     * @param template
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * ユーザ情報
     * @param usrinfo
     */
    public void setUsrinfo(String usrinfo) {
        this.usrinfo = usrinfo;
    }

    /**
     * 送信先のアクション指定
     * <br>R: エラーとなる
     * <br>W: 上書き
     * <br>S: 時間一致
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 送信指定時間　※actionにS指定された場合有効
     * @param time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 送受信区分設定
     * @param direction
     */
    protected void setDirection(String direction) {
        this.direction = direction;
    }


	/** 送信と判断する */
    protected boolean isHaisin() {
        return "H".equals(this.direction);
    }

    /** 受信と判断する */
    protected boolean isSyusin() {
        return "S".equals(this.direction);
    }

    /**
     * 文字列長チェック
     * @param value 文字列
     * @return true:値あり, false:値なし
     */
    protected boolean isSet(String value){
        // Null and the empty string count as unset; a string of spaces counts as set.
        return (value != null && value.length() != 0);
    }

    /**
     * A successful run returns from inside the try, so the code after the catch runs only on
     * failure, and ex is never null there.
     */
    @Override
	public void execute() throws BuildException {
	    AppBase.info("***** JFT Register (Direction:"+this.direction+") Start *****");
        Throwable ex = null;
        try {
            this.execute_inner();    // イベント処理本体へ
            AppBase.info("***** JFT Register (Direction:"+this.direction+") end. *****");
            return;
        }
        catch (Throwable e) {
            AppBase.info("* ifCond       :" + ifCond);
            AppBase.info("* unlessCond   :" + unlessCond);
            AppBase.info("* errorProperty:" + errorProperty);
            AppBase.info("* noException  :" + noException);
            AppBase.info("* datadir      :" + datadir);
            AppBase.info("* filename     :" + filename);
            AppBase.info("* recordtype   :" + recordtype);
            AppBase.info("* copy         :" + copy);
            AppBase.info("* desttype     :" + desttype);
            AppBase.info("* destid       :" + destid);
            AppBase.info("* unyoid       :" + unyoid);
            AppBase.info("* template     :" + template);
            AppBase.info("* usrinfo      :" + usrinfo);
            AppBase.info("* action       :" + action);
            AppBase.info("* time         :" + time);
            AppBase.info("* direction    :" + this.direction);

            AppBase.warn("exception msg="+e.getMessage());
             ex = e;  // 例外を保留
        }

        if (errorProperty != null) {
            AppBase.warn("set errorPropertyerrorProperty=" + errorProperty);
            // Ant's setNewProperty does not overwrite a property that already exists, so if the
            // property is already set its value stays.
            getProject().setNewProperty(errorProperty, ex.getMessage());
        }

        AppBase.info("***** JFT Register (Direction:"+this.direction+") Exception. *****");
        // With noException the error is only logged at error level and the build continues;
        // otherwise a BuildException is rethrown as is and any other Throwable is wrapped in one.
        if ((ex != null) && noException) {
            log("Exception.[" + ex + "]", Project.MSG_ERR);
            return;
        }
        // 例外をアプリに返す(アプリの定めりに従う)
        if (ex instanceof BuildException)
            throw (BuildException)ex;
        else
            throw new BuildException("Exception.", ex);
	}

    /**
     * メイン処理
     * @throws BuildException
     */
	private void execute_inner() throws BuildException {
        // All checks run before any file is touched, so a validation error leaves the data file
        // where it was; only the final block copies or moves the file and may need a rollback.
        JFTDataFile dataFile = null;
        JFTJCFTemplate jcfFile = null;
        boolean isCopy = false;
        String procDtl = "";

		// if,unless属性のチェック
		if (ifCond != null && getProject().getProperty(ifCond) == null)
			return;
		// The task is skipped when the if property is unset or the unless property is set,
		// whatever its value.
		if (unlessCond != null && getProject().getProperty(unlessCond) != null)
			return;
        // データディレクトリ指定チェック
		if (!isSet(this.datadir))
            throw new BuildException("the datadir attribute must be set.");

        // A template may already supply the destination and file id keys, so destid and unyoid are
        // required only when no template is given.
        boolean isTemplate = isSet(this.template);
        
        try {
            // Built even when the template path is empty; the constructor then applies defaults
            // only.
            jcfFile = new JFTJCFTemplate(this.template, this.direction, this.datadir);
        } catch(Exception ex) {
            throw new BuildException("Load template property error." +
                    (isTemplate?("fileName=" + this.template) : ""),ex);
        }

        if (isHaisin()) {
            // 送信ファイル名指定チェック
            if (!isSet(this.filename))
                throw new BuildException("the filename attribute must be set.");
            try {
                // Fails here if the data file does not exist.
                dataFile = new JFTDataFile(this.filename,this.datadir);
            } catch(Exception ex) {
                throw new BuildException("access data file error.fileName=" +
                        this.filename, ex);
            }
            isCopy = isSet(this.copy)?Boolean.valueOf(this.copy).booleanValue():false;
        }

        // 送信ファイルフォーマット指定チェック
        if (isSet(this.recordtype)) {
            // Only the five listed codes are accepted; when recordtype is unset, the template's
            // value or the default SNF stays.
            if (!this.recordtype.equals("SNF") && !this.recordtype.equals("SVH") &&
                    !this.recordtype.equals("SVF") && !this.recordtype.equals("BIN") &&
                    !this.recordtype.equals("TXT")) {
                throw new BuildException("the recordtype attribute must be set." +
                        "RecordType=" + this.recordtype);
            }
            jcfFile.setRecordType(this.recordtype);
        }


        if (!isTemplate && !isSet(destid))
            throw new BuildException("the destid attribute must be set.");
        if (isSet(this.desttype)) {
            if (!this.desttype.equals("K") && !this.desttype.equals("G")) {
                throw new BuildException("the desttype attribute must be set." +
                            "destType=" + this.desttype);
            }
        } else {
            // The default K is set through the setter so the checks below see a non-null value.
            setDesttype("K");
        }
        jcfFile.setDestinationType(this.desttype);

        if (isSet(this.destid)) {
            // Only the key for the chosen type is replaced; a key of the other type loaded from
            // the template stays in place.
            if (this.desttype.equals("K")) {
                jcfFile.removeDestination();
                jcfFile.setDestination(this.destid);
            } else if (this.desttype.equals("G")) {
                jcfFile.removeDestinationG();
                jcfFile.setDestinationG(this.destid);
            }
        }

        if (!isTemplate && !isSet(this.unyoid))
            throw new BuildException("the unyoid attribute must be set.");
        // 運用IDを設定します。
        if (isSet(this.unyoid)) {
            jcfFile.setFileId(this.unyoid);
        }
        // ユーザ情報を設定します。
        if (isSet(this.usrinfo)) {
            jcfFile.setUsrInfo(this.usrinfo);
        }

        // When action is unset, the template's value or the default W stays.
        if (isSet(this.action)) {
            if (!this.action.equals("R") && !this.action.equals("W") && !this.action.equals("S")) {
                    throw new BuildException("Invalid action value.Action="
                            + this.action);
            }
            // 動作指定
            jcfFile.setAction(this.action);

            // A time is required and stored only for action S.
            if (this.action.equals("S")) {
                // 開始時刻指定がない場合
                if (!isSet(this.time)) {
                    throw new BuildException("the ttime attribute must be set.");
                }
                // 開始時刻を設定します。
                jcfFile.setTime(this.time);
            }
        }

        try {
            // procDtl is updated before each step so the thrown BuildException names the step that
            // failed, for example "file path error." when the canonical path cannot be resolved.
            if (isHaisin()) {
                if (isCopy) {
                    procDtl = "copy file error.";
                    dataFile.copy();
                } else {
                    procDtl = "move file error.";
                    dataFile.move();
                }
                procDtl = "file path error.";
                // After a copy or move, getCanonicalPath reports the destination, so the JCF
                // points at the ".jdf" file.
                jcfFile.setDataPath(dataFile.getCanonicalPath());
                procDtl = "Send Register error.";
                // getCanonicalName strips ".jdf", so the JCF is written under the same base name
                // with ".jcf".
                jcfFile.register(dataFile.getCanonicalName());
            } else {
                procDtl = "Receive Register error.";
                jcfFile.register();
            }
        } catch(Exception ex) {
            // ﾛｰﾙﾊﾞｯｸ処理
            if (dataFile != null) {
                // dataFile is null in the S direction; in the H direction only a completed move is
                // undone.
                dataFile.rollback();
            }
            throw new BuildException(procDtl,ex);
        }
	}

}
