/*
 * Holds one cleanup target's settings and acts as a FileFilter that picks the files old enough to
 * remove. The settings are the directory, the file-name substrings, the retention days, the
 * delete-or-warn mode and the recursion flags. accept lets directories through only when recursive
 * is on, rejects files whose names contain none of the configured substrings, and then compares
 * the last-modified time with a cutoff of now minus one day minus the retention days. acceptDir
 * applies the same cutoff to subdirectories, but only when recursion and age-based subdirectory
 * deletion are both on. The default retention should be set before filtering, because it replaces
 * a retention of SAVEDAYS_NOTSPC.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileFilter;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * クリーンアップ対象
 * - ディレクトリ
 * - 対象ファイル
 * - 保存期間
 * - 再帰処理/空のサブディレクトリの削除
 */
public class FamCleanUpDirTarget implements FileFilter{

    /**
     * Marker meaning no retention was given, in which case getSaveDays(int) substitutes the
     * default.
     */
    public static final int SAVEDAYS_NOTSPC = -1;

    private String targetDir = null;
    private String[] targetFile = null;
    private int saveDays;
    private int defaultSaveDays;
    /**
     * setMode stores "warn" only for a case-insensitive "warn" and stores "delete" for anything
     * else, including null.
     */
    private String mode = "delete";
    private boolean recursive = false;
    private boolean delEmptySubDir = false;
    private boolean delSubDirBySaveDays = false;


    public void setTargetDir( String targetDir ){
        this.targetDir = targetDir;
    }

    public String getTargetDir(){
        return this.targetDir;
    }

    public void setTargetFile( String[] targetFile ){
        this.targetFile = targetFile;
    }

    public String getTargetFile( int index ){
        return this.targetFile[ index ];
    }

    public void setSaveDays( int saveDays ){
        this.saveDays = saveDays;
    }

    /**
     * For example, saveDays of -1 with a default of 30 returns 30, while saveDays of 0 returns 0
     * and is not replaced.
     */
    public int getSaveDays( int defaultSaveDays ){
        if( saveDays == SAVEDAYS_NOTSPC ){
            return defaultSaveDays;
        }
        return saveDays;
    }

    public int getSaveDays(){
        return saveDays;
    }

    public void setDefaultSaveDays( int defaultSaveDays ){
        this.defaultSaveDays = defaultSaveDays;
    }

    public int getDefaultSaveDays(){
        return defaultSaveDays;
    }

    public void setMode( String mode ){
        if( mode != null && mode.equalsIgnoreCase( "warn" ) ){
            this.mode = "warn";
        }
        else{
            this.mode = "delete";
        }
    }

    public String getMode(){
        return this.mode;
    }

    public boolean isDeleteMode(){
        return "delete".equals( this.mode );
    }

    public void setRecursive( boolean recursive ){
        this.recursive = recursive;
    }

    public boolean isRecursive(){
        return this.recursive;
    }

    public void setDelEmptySubDir( boolean delEmptySubDir ){
        this.delEmptySubDir = delEmptySubDir;
    }

    public boolean isDelEmptySubDir(){
        return this.delEmptySubDir;
    }

    public void setDelSubDirBySaveDays( boolean delSubDirBySaveDays ){
        this.delSubDirBySaveDays = delSubDirBySaveDays;
    }

    public boolean isDelSubDirBySaveDays(){
        return this.delSubDirBySaveDays;
    }
    
    @Override
    public boolean accept( File pathName ){
        if( pathName.isDirectory() ){
            return this.recursive;
        }
        
        // A null list lets every file pass the name check, but an empty array rejects every file
        // because the loop never clears rtnflg.
        if( this.targetFile != null ){
            boolean rtnflg = true;
            for( int i = 0; i < this.targetFile.length; i++ ){
                // This is a plain substring match, not a wildcard, so "log" matches both "app.log"
                // and "logback.xml".
                if( pathName.getName().indexOf( getTargetFile( i ) ) != -1 ){
                    rtnflg = false;
                    break;
                }
            }
            if( rtnflg ){
                return false;
            }
        }
        
        DateTimeObject dateTimeObject = new DateTimeObject();
        // The extra day moves the cutoff back, so a retention of 7 gives a cutoff of now minus 8
        // days; a file modified exactly at the cutoff is accepted.
        dateTimeObject.addDay( -1 );
        dateTimeObject.addDay( -getSaveDays( getDefaultSaveDays() ) );
        
        return pathName.lastModified() <= dateTimeObject.getMillis();
    }

    public boolean acceptDir( File dir ){
        if( !this.recursive ){
            return false;
        }
        // Without age checking, every subdirectory qualifies once recursion is on.
        if( !this.delSubDirBySaveDays ){
            return true;
        }
        
        DateTimeObject dateTimeObject = new DateTimeObject();
        dateTimeObject.addDay( -1 );
        dateTimeObject.addDay( -getSaveDays( getDefaultSaveDays() ) );
        
        return dir.lastModified() <= dateTimeObject.getMillis();
    }

}
