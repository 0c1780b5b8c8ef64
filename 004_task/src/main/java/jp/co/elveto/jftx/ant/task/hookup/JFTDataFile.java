/*
 * Wraps a data file that must exist when it is built, and moves it once into an "external" folder
 * under the managed data directory with a ".jdf" suffix, either by copying its bytes or by
 * renaming it. After copy() or move() sets the destination, getCanonicalPath() and
 * getCanonicalName() report the new location, so callers must move the file first and read the
 * names afterwards. rollback() renames a moved file back to its source path.
 */
package jp.co.elveto.jftx.ant.task.hookup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 送信対象ファイルクラス
 *
 */
public class JFTDataFile extends File {
    /** ファイルのコピー先 */
    private File destination = null;
    /** JFTで管理されるコピー先ディレクトリ */
    private String dataPath = null;
    /** ファイル移動フラグ */
    private boolean move = false;

    /**
     * コンストラクタ
     * @param filename ファイルパス
     * @param dataPath JFTで管理されるコピー先ディレクトリ
     * @throws Exception
     */
	public JFTDataFile(String filename, String dataPath) throws Exception {
	    super(filename);
	    this.dataPath = dataPath;
	    // Checked here so that a missing source fails when the object is built, not later during
	    // copy or move.
	    if (!this.exists()) {
	        throw new Exception("No data files.");
	    }
	}

	/**
	 * ファイルのコピーを行う
	 * @throws Exception
	 */
    public void copy() throws Exception {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte[] buf = new byte[4096];
        int len = 0;

        // The destination field is shared by copy and move, so only the first call of either one
        // takes effect and any later call returns at once.
        if (destination != null) {
            // コピー済み
            return;
        }
        destination = new File(getDestination() + ".jdf");

        bis = new BufferedInputStream(new FileInputStream(this),4096);
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destination),4096);

            // read returns -1 at end of stream, which ends the loop; each chunk is written with
            // the length actually read.
            while((len = bis.read(buf,0,4096)) >= 0) {
                bos.write(buf,0,len);
            }
            bos.flush();
        } finally {
            // The nested finally closes the output even if closing the input throws.
            try {
                bis.close();
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        }
    }

    /**
     * ファイルの移動を行う
     * @throws Exception
     */
	public void move() throws Exception {
        if (destination != null) {
            // 移動済み
            return;
        }
        destination = new File(getDestination() + ".jdf");
        try {
            if (!this.renameTo(destination)) {
                // Cleared so that a later call can try again and the getters go on reporting the
                // source path.
                destination = null;
                throw new IOException("Cannot move file.");
            }
        } catch(SecurityException e) {
            throw new IOException("Cannot move file.");
        }

        move = true;
	}

	/**
	 * ファイルのコピーまたは移動のロールバックを行う
	 */
	public void rollback() {
	    // Only a move is undone; after copy() the source was never touched, so nothing is renamed.
	    if (move) {
			destination.renameTo(this);
	    }
	}

	private String getDestination() {
        DateTimeObject datetime = new DateTimeObject("yyyyMMdd.HHmmssSSS");
        String currentDateTime = datetime.getCurrentDateTime();

	    // The thread hash and the timestamp keep names made by concurrent tasks apart, giving for
	    // example <dataPath>/external/12345_<timestamp>.
	    return (this.dataPath + File.separator + "external" + File.separator +
                Thread.currentThread().hashCode() + "_" + currentDateTime);
	}

	/**
	 * コピー/移動後のFullPath環境名称を取得する。
	 */
	@Override
	public String getCanonicalPath() throws IOException {
	    if (destination != null) {
	        return destination.getCanonicalPath();
	    } else {
	        return super.getCanonicalPath();
	    }
	}

	/**
	 * コピー/移動後のJFT用JDFファイル名称を返す。
	 * @return JFT用JDFファイル名称
	 * @throws IOException
	 */
	public String getCanonicalName() throws IOException {
        if (destination != null) {
            String name = getCanonicalPath();
            // Drops the last four characters, which are the ".jdf" suffix, so ".../12345_T.jdf"
            // becomes ".../12345_T"; register then adds ".jcf" to that name beside the data file.
            return name.substring(0,name.length() - 4);
        } else {
            // Before the file is moved, each call builds a fresh name with the current time, so
            // two calls can return different names.
            return getDestination();
        }
	}
}
