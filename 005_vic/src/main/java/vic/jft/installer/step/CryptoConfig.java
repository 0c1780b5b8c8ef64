/*
 * Turns the data-encryption option on or off by creating or removing the JftDataCryptor executable
 * and its .lax file in the install bin directory. Enabling copies the JftSkyRegister executable
 * and .lax, then rewrites the lax keys for the cryptor through a temporary file. On non-Windows
 * systems it runs change_permission.sh on each new file. File errors are swallowed in copy,
 * replace and changePermission, so exec reports no failure.
 */
package vic.jft.installer.step;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;

/**
 * 暗号化の有効/無効設定を行う。
 */
public class CryptoConfig extends AbstractOptionConfig {

    /**
     * コンストラクタ
     * @param ipro InstallProperties
     * @param jpf JftPropertiesFile
     */
    public CryptoConfig( InstallProperties ipro, JftPropertiesFile jpf ) {
        super( "crypto", ipro, jpf );

    }

    /**
     * データ暗号化を有効/無効にする。
     * データ暗号化を有効にするとインストールディレクトリ配下の
     * binにJftDataCryptorが作成される。無効にするとファイルは削除される。
     * @param enabled 有効設定ならtrue
     */
    public void exec( boolean enabled ) {
        String binPath = "";
        String fileExt = "";
        // Windows gives "JPLAN<FS>bin" with ".exe"; other systems give "bin" with no extension.
        if( ipro.isWindows() ) {
            //Windowsの場合はインストールディレクトリ配下の
            //JPLANディレクトリ配下のbinから実行ファイルを探す
            binPath += "JPLAN" + jpf.getFS();
            fileExt  = ".exe";
        }
        //Windows以外はUNIXと仮定して決め打ちする。
        binPath = binPath + "bin";

        // jpf must hold vic.aom.dir.inst, because toString is called on the value.
        File instDir = new File( jpf.get( "vic.aom.dir.inst" ).toString() );
        File binDir  = new File( instDir, binPath );

        File cryptor    = new File( binDir, "JftDataCryptor" + fileExt );
        File cryptorLax = new File( binDir, "JftDataCryptor.lax" );
        if( enabled ) {
            //実行ファイルのコピー
            if( !cryptor.exists() ) {
                File register = new File( binDir, "JftSkyRegister" + fileExt );
                copy( register, cryptor, false );
                changePermission( cryptor );
            }
            //登録用のLaxをコピーして暗号化用に書き換える
            File registerLax = new File( binDir, "JftSkyRegister.lax" );
            // The lax is copied with force each time, so the rewrite always starts from the
            // register's lax.
            copy( registerLax, cryptorLax, true );
            replace( binDir, cryptorLax.getName(), cryptor.getName() );
            //権限はUNIX限定処理
            changePermission( cryptorLax );

        } else {
            // The results of delete are not checked.
            if( cryptor.exists() )
                cryptor.delete();

            if( cryptorLax.exists() )
                cryptorLax.delete();
        }
    }
    /**
     * ファイルのコピーを行う。
     * @param fromFile コピー元
     * @param toFile コピー先
     * @param force コピー先のファイルが既にある場合上書きする場合はtrue
     */
    protected void copy( File fromFile, File toFile, boolean force ) {
        // Does nothing if the source is missing, or if the target exists and force is false.
        // IOException is swallowed; a partly written target is removed.
        if( fromFile == null || toFile == null )
            return;

        if( !fromFile.exists() )
            return;

        // With force, the existing target is deleted before copying starts.
        if( toFile.exists() ) {
            if( !force ) return;

            toFile.delete();
        }

        FileInputStream   fis = null;
        FileOutputStream  fos = null;
        BufferedOutputStream  bos = null;
        boolean copied = false;
        try {
            fis = new FileInputStream( fromFile );
            fos = new FileOutputStream( toFile );
            bos = new BufferedOutputStream( fos );

            // Reads 8192-byte chunks until read returns -1.
            byte[] b = new byte[ 8192 ];
            while( true ) {
                int size = fis.read( b );
                if( size < 0 ) {
                    break;
                }
                bos.write( b, 0, size );
            }
            bos.flush();
            copied = true;

        } catch( IOException e ) {
        } finally {
            if( bos != null )
                try { bos.close(); } catch( Exception e ){}
            if( fos != null ) 
                try { fos.close(); } catch( Exception e ){}
            if( fis != null )
                try { fis.close(); } catch( Exception e ){}
            if( !copied )
                toFile.delete();

        }
    }
    /**
     * Laxのmainクラスを変更する
     */
    private void replace( File dir, String fileName, String cmdName ) {
        //変更内容
        Hashtable replaceList = new Hashtable();
        // Each key is the text kept at the start of a matching line, and its value becomes the new
        // rest of that line.
        replaceList.put( "lax.application.name=", cmdName );
        replaceList.put( "lax.main.class=", "jp.co.elveto.crypto.DataCrypto" );
        if( ipro.isWindows() ) {
            replaceList.put( "lax.class.path=", "../../JPLAN/lib/jftx-crypto.jar;lax.jar" );
        }else {
            replaceList.put( "lax.class.path=", "../lib/jftx-crypto.jar:lax.jar" );
        }

        //対象ファイルの特定
        File f = new File( dir, fileName );
        if( !f.exists() )
            return;

        // Output goes to "<name>.wk" first and is swapped in only after the whole file is written.
        File wk = new File( dir, fileName + ".wk" );
    
        //置換処理実行
        boolean isOK = true;

        FileInputStream fis  = null;
        InputStreamReader isr = null;
        BufferedReader br     = null;
        FileOutputStream fos   = null;
        try {
            fis = new FileInputStream( f );
            isr = new InputStreamReader( fis );
            br  = new BufferedReader( isr );
            fos = new FileOutputStream( wk );

            //置換ループ
            String line = null;
            String LS   = System.getProperty( "line.separator" );
            // For each line, only the first key the Hashtable enumeration finds anywhere in it is
            // used. Text up to the end of that key is kept and everything after it is replaced,
            // e.g. "lax.class.path=old.jar" becomes
            // "lax.class.path=../lib/jftx-crypto.jar:lax.jar" off Windows. Lines with no key pass
            // through unchanged.
            while( ( line = br.readLine() ) != null ) {
                Enumeration e = replaceList.keys();
                while( e.hasMoreElements() ) {
                    String key = (String)e.nextElement();
                    int pos    = line.indexOf( key );
                    if( pos > -1 ) {
                        StringBuffer sb = new StringBuffer();
                        sb.append( line.substring( 0, pos + key.length() ) );
                        sb.append( (String)replaceList.get( key ) );
                        line = new String( sb );
                        break;
                    }
                }
                // Uses the platform line separator and default charset.
                fos.write( ( line + LS ).getBytes() );
            }
            fos.flush();

        } catch( Exception ex ) {
            // On a failure the original stays untouched and the temporary file is removed below.
            isOK = false;
        } finally {
            if( br != null )
                try { br.close(); } catch( Exception e ){}
            if( isr != null )
                try { isr.close(); } catch( Exception e ){}
            if( fis != null )
                try { fis.close(); } catch( Exception e ){}
            if( fos != null )
                try { fos.close(); } catch( Exception e ){}

        }

        //後始末
        if( isOK ) {
            // If the original cannot be deleted, the temporary file is dropped and the original
            // stays; the result of renameTo is not checked.
            if( f.delete() ) {
                wk.renameTo( f );

            } else {
                wk.delete();
            }

        } else {
            wk.delete();
        }
    }

    /**
     * Starts change_permission.sh with the canonical path of the given file as its only argument;
     * it does not wait for the process, and any error is ignored.
     */
    protected void changePermission( File dir ) {
        if( ipro == null ) return;
        //Windowsの場合はパーミッション変更処理を行わない。
        if( !ipro.isWindows() ) {
            File instDir = new File( jpf.get( "vic.aom.dir.inst" ).toString() );
            File binDir  = new File( instDir, "bin" );
            File shFile  = new File( binDir, "change_permission.sh" );

            try {
                String sh   = shFile.getCanonicalPath();
                String path = dir.getCanonicalPath();
                Runtime.getRuntime().exec( new String[]{ sh, path } );
            } catch( Exception e ) {
            }
        }
    }
}
