/*
 * Writes objects in one of two forms. FolderType and FileListType become an Ant build file with
 * one default target named all, whose body SkyFolder or SkyFileList writes. Any other object is
 * written with Java serialization. The File variant writes into a work file beside the target and
 * replaces the target only after the write succeeds.
 */
package jp.co.elveto.jftx.xml.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.co.elveto.jftx.sky.ant.types.SkyFileList;
import jp.co.elveto.jftx.sky.ant.types.SkyFolder;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.XmlMarshal;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

/**
 * Java Marshal実装クラス
 *
 */
public class XmlMarshalImpl implements XmlMarshal {

    /**
     * 指定したオブジェクトをXML形式に変換して出力ストリームに書き込む。
     * @param o XML化するオブジェクト
     * @param out 出力ストリーム
     * @throws IOException Marshalエラーが発生
     */
    public void marshal(Object o, OutputStream out) throws IOException {
	if(o == null) return;
	if(o instanceof FolderType) {
	    marshalFolderType((FolderType)o, out);
	    return;
	}
	if(o instanceof FileListType) {
	    marshalFileListType((FileListType)o, out);
	    return;
	}
	// For ordinary objects, closing the ObjectOutputStream also closes out, whereas the Ant paths
	// below only flush it.
	ObjectOutputStream objectOut = null;
	objectOut = new ObjectOutputStream(out);
	objectOut.writeObject(o);
	objectOut.close();
    }

    /**
     * 指定したオブジェクトをXML形式に変換してファイルに書き込む。
     * @param o XML化するオブジェクト
     * @param f 出力ファイル
     * @throws IOException Marshalエラーが発生
     */
    public void marshal(Object o, File f) throws IOException {
	if(o == null) return;
	File wkFile = null;
	// The work file takes a .wk suffix when the target already exists and .mk when it does not.
	// For example, report.xml becomes report.xml.wk or report.xml.mk in the same folder.
	if(f.exists()) {
	    wkFile = new File(f.getParent(), f.getName()+".wk");
	} else {
	    wkFile = new File(f.getParent(), f.getName()+".mk");
	}
	FileOutputStream out = null;
	try {
	    out = new FileOutputStream(wkFile);
	    marshal(o, out);
	} catch(IOException ex) {
	    if(out != null) {
		try { out.close(); } catch(Exception ex2) {}
	    }
	    wkFile.delete();
	    throw ex;
	} finally {
	    if(out != null) {
		try { out.close(); } catch(Exception ex) {}
	    }
	}

	// The old target is removed first so the work file can take its name. If that delete fails,
	// the work file is discarded and the old target stays.
	if(f.exists()) {
	    if(!f.delete()) {
		AppBase.warn("Delete "+f.getName()+" failed.");
		wkFile.delete();
		throw new IOException("Access to "+f.getName() + " denied.");
	    }
	}
	if(!wkFile.renameTo(f)) {
	    AppBase.warn("Rename wk file to "+f.getName()+" failed.");
	    throw new IOException("Rename wk file to "+f.getName()+" failed.");
	}
    }


    /**
     * FolderTypeをfileにoutする
     * @param o FolderType
     * @param out 出力先
     * @throws IOException エラー発生
     */
    private void marshalFolderType(FolderType o, OutputStream out) throws IOException {
	// The writer encodes UTF-8 to match the declaration, and it is flushed but not closed, so out
	// stays open for the caller.
	PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
	pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	pw.println("<project default=\"all\">");
	pw.println("\t<target name=\"all\">");
	SkyFolder.marshal(o, 2, pw);
	pw.println("\t</target>");
	pw.println("</project>");
	pw.flush();
    }

    /**
     * FileListTypeをfileにoutする
     * @param o FileListType
     * @param out 出力先
     * @throws IOException エラー発生
     */
    private void marshalFileListType(FileListType o, OutputStream out) throws IOException {
	PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
	pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	pw.println("<project default=\"all\">");
	pw.println("\t<target name=\"all\">");
	SkyFileList.marshal(o, 2, pw);
	pw.println("\t</target>");
	pw.println("</project>");
	pw.flush();
    }

}
