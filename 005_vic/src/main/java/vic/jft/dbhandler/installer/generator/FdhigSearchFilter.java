package vic.jft.dbhandler.installer.generator;

import java.io.File;
import java.io.FilenameFilter;

/**
 *<p>ファイル名のキーワードでフィルタを行うのユーティリティクラス.</p>
 *
 */
public class FdhigSearchFilter implements FilenameFilter {

    /**
     * <p>キーワード.</p>
     */
    private String keyword = null;

    /**
     * <p>キーワードを元に生成する.</p>
     * @param keyword キーワード
     */
    protected FdhigSearchFilter(String keyword) {
        this.keyword = keyword;
    }

    /**
     * <p>ファイルの可視性を判断する.</p>
     * @param dir ディレクトリ
     * @param name ファイル名
     * @return true 見える,false 見えない
     */
    public boolean accept(File dir,String name) {
        // A name is accepted when the keyword occurs anywhere in it, not only as an extension.
        return (name.lastIndexOf(keyword) != -1);
    }
}
