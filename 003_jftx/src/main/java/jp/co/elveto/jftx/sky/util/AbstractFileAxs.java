/*
 * Reads and writes a data file whose settings (name, mode, delimiter, rule file, type, overwrite
 * flag, parameter list) are set through the setters before store() or load() is called. store()
 * turns an empty mode into "create" and passes control to one of the four mode methods, which
 * subclasses supply along with load() and checkInnerProperty(). The create() here only validates
 * settings and clears the target path: it deletes an existing file when overwrite is set and fails
 * otherwise. An overriding subclass such as CSVFileAxs calls it first and then writes. makeDir()
 * is a shared helper that makes sure a directory exists before writing into it.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;

public abstract class AbstractFileAxs {

    protected String    fileName;           // ファイル名
    /**
     * Null or empty is accepted here; store() replaces it with "create" and writes that back into
     * this field.
     */
    protected String    mode;               // output処理モード。{create|update|insert|append}
    protected String    delim;              // csvフォーマットの場合のデリミター文字
    protected String    ruleFileName;       // ルール定義ファイル名
    protected String    type;               // ファイルタイプ
    /**
     * Read only by create(): true makes an existing file be deleted, false makes an existing file
     * an error.
     */
    protected boolean   overwrite = false;  // 同名のファイルが存在した場合上書きする
    /**
     * Elements are FileAxsParameter objects; toString() casts each element to that type.
     */
    protected Vector    params;             // 入力ファイルの場合、呼び出し元に戻す名前付き文字列リスト

    /**
     * Main interface.
     * description. Output file
     * action
     * 1.名前付き文字列リストからファイルへ出力する。
     *
     * @exception FileAxsException
     */
    public void store() throws FileAxsException {
        String logMsg = "@@@@@@@@@@@@@@@@@@@@@@@@ START STORE FILE. @@@@@@@@@@@@@@@@@@@@@@@@ fileName=" + this.fileName;
        AppBase.info(logMsg);

        // Because the default is assigned to the field, getMode() returns "create" after a store()
        // call that began with a null mode.
        this.mode = (this.mode == null || this.mode.length() == 0)?"create":this.mode;
        AppBase.debug("Output file format=" + this.mode);
        // Mode names are compared case-sensitively, so "Create" reaches the final branch and
        // throws.
        if ("create".equals(this.mode)) {
            this.create();
        } else if ("append".equals(this.mode)) {
            this.append();
        } else if ("update".equals(this.mode)) {
            this.update();
        } else if ("insert".equals(this.mode)) {
            this.insert();
        } else {
            logMsg = "output file format error. mode=" + this.mode;
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }
        logMsg = "@@@@@@@@@@@@@@@@@@@@@@@@@ END STORE FILE. @@@@@@@@@@@@@@@@@@@@@@@@@ fileName=" + this.fileName;
        AppBase.info(logMsg);
    }
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストからファイルへ出力する。
     * 常に新規ファイルとする。
     *
     * @exception FileAxsException
     */
    protected void create() throws FileAxsException {
        String logMsg = "@@@@@@@@@@ START STORE FILE(COMMON), MODE IS CREATE. @@@@@@@@@@";
        AppBase.info(logMsg);
        // The subclass checks run before the file is touched, so bad settings fail without
        // deleting anything.
        this.checkInnerProperty();
        File file = new File(this.fileName);
        // When no file exists, neither branch runs and the method only logs its end; the subclass
        // then writes a new file.
        if (file.exists() && overwrite == true) {
            logMsg = "delete file . mode=overwitefileName=" + this.fileName;
            AppBase.info(logMsg);

            // A failed delete, for example on a directory of that name, stops the store instead of
            // letting the subclass write over it.
            if (file.delete() == false) {
                logMsg = "delete file failed. fileName=" + this.fileName;
                AppBase.error(logMsg);
                throw new FileAxsException(logMsg);
            }
        } else if (file.exists() && overwrite == false) {
            logMsg =  " exist file. fileName=" + this.fileName;
            AppBase.error(logMsg);
            throw new FileAxsException(logMsg);
        }

        logMsg = "@@@@@@@@@@@@@@@@@@@@@@ END STORE FILE(COMMON) @@@@@@@@@@@@@@@@@@@@@";
        AppBase.info(logMsg);
    }
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストからファイルの末尾へ出力する。
     *
     * @exception FileAxsException
     */
    protected abstract void append() throws FileAxsException;
    /**
     * description. Output file
     * action
     * 1.ファイルの内容を名前付き文字列リストで置き換えて出力する。
     *
     * @exception FileAxsException
     */
    protected abstract void update() throws FileAxsException;
    /**
     * description. Output file
     * action
     * 1.名前付き文字列リストの内容をから下に挿入する。
     *
     * @exception FileAxsException
     */
    protected abstract void insert() throws FileAxsException;
    /**
     * description. Load file
     * action
     * 1.ファイルの内容をVector型で返す。
     *
     * @return Vector
     * @exception FileAxsException
     */
    public abstract Vector load() throws FileAxsException;
    /**
     * description. check inner property.
     * action
     * 1.全ての入力パラメータが正当かどうかをチェックする。
     *
     * @exception FileAxsException
     */
    protected abstract void checkInnerProperty() throws FileAxsException;
    /**
     * initialize object.
     */
    public void initialize() {
        AppBase.info("create FileAxs");
    }
    /**
     * @param filename
     */
    public void setFileName(String filename) {
        this.fileName = filename;
    }
    /**
     * @return fileName.
     */
    public String getFileName() {
        return this.fileName;
    }
    /**
     * @param mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
    /**
     * @return mode.
     */
    public String getMode() {
        return this.mode;
    }
    /**
     * @param delim
     */
    public void setDelim(String delim) {
        this.delim = delim;
    }
    /**
     * @return delimter.
     */
    public String getDelim() {
        return this.delim;
    }
    /**
     * @param filename
     */
    public void setRuleFileName(String filename) {
        this.ruleFileName = filename;
    }
    /**
     * @return ruleFileName.
     */
    public String getRuleFileName() {
        return this.ruleFileName;
    }
    /**
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }
    /**
     * @return type.
     */
    public String getType() {
        return this.type;
    }
    public void setOverwrite(boolean ovr) {
        this.overwrite = ovr;
    }
    public boolean getOverwrite() {
        return this.overwrite;
    }
    /**
     * @param v
     */
    public void setParamList(Vector v) {
        this.params = v;
    }
    /**
     * @return params.
     */
    public Vector getParamList() {
        return this.params;
    }
    /**
     * @return inner property values.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("*** inner Parameter values *******  ");
        sb.append("fileName="+this.fileName+",");
        sb.append("mode="+this.mode+",");
        sb.append("delim=["+this.delim+"],");
        sb.append("ruleFileName="+this.ruleFileName+",");
        sb.append("type="+this.type+",");
        sb.append("overwrite="+this.overwrite+",");
        // A null params list adds no parameter entries; entries are comma-separated with none
        // after the last, e.g. "params[0]name=a:value=1:retVal=x,params[1]name=b:...".
        for (int i=0; this.params != null && i<this.params.size(); i++) {
            FileAxsParameter axsParam = (FileAxsParameter)this.params.get(i);
            sb.append("params["+i+"]" +
                "name="+axsParam.getName()+
                ":value="+axsParam.getValue()+
                ":retVal="+axsParam.getRetVal());
            if (i < this.params.size()-1) {
                sb.append(",");
            }
        }
        return(sb.toString());
    }
    /**
     * Make directory.
     * @param dir
     * @exception FileAxsException
     */
    protected void makeDir(File dir) throws FileAxsException {
        // A null dir is a no-op; File.getParentFile() returns null for a bare name such as
        // "out.csv", which is then written in the working directory.
        if (dir != null) {
            if (!dir.exists()) {
                // mkdirs() can return false when another thread or process created the directory
                // at the same moment, so existence is checked again and that case counts as
                // success.
                if (dir.mkdirs() == false) {
                    if (! dir.exists()) {
                        // 存在しない場合やはりエラー
                        String logMsg =  "create directory failed." +
                                " Directory=" + dir.getPath();
                        AppBase.fatal(logMsg);
                        throw new FileAxsException(logMsg);
                    } else {
                        String logMsg =  "create directory failed. but directory exist." +
                                " Directory=" + dir.getPath();
                        AppBase.info(logMsg);
                    }
                } else {
                    // 作成成功
                    String logMsg =  "directory created. Directory=" + dir.getPath();
                    AppBase.info(logMsg);
                }
            } else {
                // An existing plain file at the directory path cannot hold the output, so this is
                // fatal.
                if (!dir.isDirectory()) {
                    String logMsg = "file of same name exist." +
                        " Directory=" + dir.getPath();
                    AppBase.fatal(logMsg);
                    throw new FileAxsException(logMsg);
                } else {
                    String logMsg =  "directory exist." +
                            " Directory=" + dir.getPath();
                    AppBase.debug(logMsg);
                }
            }
        }
    }
}
