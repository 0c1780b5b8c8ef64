/*
 * Reads objects back in the two forms the matching marshaller writes. FolderType and FileListType
 * are built by loading a file as an Ant build file, running its default target and converting the
 * reference that the run leaves behind. Any other class is read with Java deserialization, where
 * the class argument only selects the path and the object read is returned whatever its type. Ant
 * loading needs a File, so the stream variant refuses the two Ant-backed types.
 */
package jp.co.elveto.jftx.xml.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.sky.ant.types.SkyFile;
import jp.co.elveto.jftx.sky.ant.types.SkyFileList;
import jp.co.elveto.jftx.sky.ant.types.SkyFolder;
import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPattern;
import jp.co.elveto.jftx.sky.ant.types.SkyMonitorPolicy;
import jp.co.elveto.jftx.sky.ant.types.SkyProperty;
import jp.co.elveto.jftx.xml.XmlUnmarshal;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.apache.tools.ant.Main;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Java Unmarshal実装クラス
 *
 */
public class XmlUnmarshalImpl implements XmlUnmarshal {

    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param in 入力ストリーム
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public Object unmarshal(Class c, InputStream in) throws IOException {
	// These two types can only be read from a File, because the Ant project is configured from a
	// build file path.
	if(c == FolderType.class) {
	    throw new IOException("no supported.");
	}
	if(c == FileListType.class) {
	    throw new IOException("no supported.");
	}
	ObjectInputStream objectIn = null;
	Object result = null;
	try {
	    // ClassNotFoundException is wrapped with its cause kept. Closing the ObjectInputStream in
	    // finally also closes the caller's stream.
	    objectIn = new ObjectInputStream(in);
	    result = objectIn.readObject();
	} catch(ClassNotFoundException ex) {
	    IOException ioe = new IOException("fail to read object.");
	    ioe.initCause(ex);
	    throw ioe;
	} catch(IOException ex) {
	    throw ex;
	} finally {
	    if(objectIn != null) {
		try { objectIn.close(); } catch(Exception ex) {}
	    }
	}
	return result;
    }

    /**
     * XMLから復元したオブジェクトを返す。
     * @param c 復元するクラス指定
     * @param f 入力ファイル
     * @return 復元したオブジェクト
     * @throws IOException Unmarshalエラーが発生
     */
    public Object unmarshal(Class c, File f) throws IOException {
	// The Ant-backed types bypass the stream path entirely, and Ant reads the file itself.
	if(c == FolderType.class) {
	    return unmarshalFolderType(f);
	}
	if(c == FileListType.class) {
	    return unmarshalFileListType(f);
	}
	FileInputStream in = null;
	try {
	    in = new FileInputStream(f);
	    return unmarshal(c, in);
	} catch(IOException ex) {
	    throw ex;
	} finally {
	    if(in != null) {
		try{ in.close(); } catch(Exception ex) {}
	    }
	}
    }

    /**
     * 指定したファイルをAntビルドファイルとし、
     * SkyFolderタグの値をFolderTypeとして生成する。
     * @param buildFile Antビルドファイル
     * @return FolderType
     * @throws IOException Antビルドファイルのロードに失敗
     */
    private FolderType unmarshalFolderType(File buildFile) throws IOException {
	// Project#executeTargetで例外が発生しても
	// 必ずfireBuildFinishedを発行する。
	Project project = new Project();
	FolderType fd = null;
	Throwable error = null;
	// Steps run in this order: the start event, init, the ant.version and ant.file user
	// properties, parsing the build file, then registering the Sky data types, all before the
	// default target runs.
	try {
	    project.fireBuildStarted();
	    project.init();
	    project.setUserProperty("ant.version", Main.getAntVersion());
	    project.setUserProperty("ant.file" , buildFile.getAbsolutePath());
	    ProjectHelper.configureProject(project, buildFile);
	    project.addDataTypeDefinition("skyfolder", SkyFolder.class);
	    project.addDataTypeDefinition("monitorPolicy", SkyMonitorPolicy.class);
	    project.addDataTypeDefinition("monitorPattern", SkyMonitorPattern.class);
	    project.addDataTypeDefinition("skycontext", SkyContext.class);
	    project.addDataTypeDefinition("skyproperty", SkyProperty.class);
	    
	    project.executeTarget(project.getDefaultTarget());
	    
	    // The target is expected to store a SkyFolder under SkyFolder.getREF_ID(). If the
	    // reference is absent or of another type, null is returned without an error.
	    Object sfd = project.getReference(SkyFolder.getREF_ID());
	    if(sfd != null && sfd instanceof SkyFolder) {
		fd = ((SkyFolder)sfd).getFolder(project);
	    }
	} catch(Exception ex) {
	     // Errors as well as Exceptions are caught, so fireBuildFinished receives the failure and
	     // listeners always see the build end.
	     error= ex;
	} catch(Error err) {
	    error = err;
	} finally {
	    project.fireBuildFinished(error);
	}
	// The failure is rethrown only after the finish event, wrapped as IOException with the
	// original as its cause.
	if(error != null) {
	    IOException ex = new IOException("fail to load ant build file.");
	    ex.initCause(error);
	    throw ex;
	}
	return fd;
    }

    /**
     * 指定したファイルをAntビルドファイルとし、
     * SkyFolderタグの値をFileListTypeとして生成する。
     * @param buildFile Antビルドファイル
     * @return FileListType
     * @throws IOException Antビルドファイルのロードに失敗
     */
    private FileListType unmarshalFileListType(File buildFile) throws IOException {
	// 本メソッドは、unmarshalFolderTypeを参照
	Project project = new Project();
	FileListType fileListType = null;
	Throwable error = null;
	try {
	    project.fireBuildStarted();
	    project.init();
	    project.setUserProperty("ant.version", Main.getAntVersion());
	    project.setUserProperty("ant.file" , buildFile.getAbsolutePath());
	    ProjectHelper.configureProject(project, buildFile);
	    // Here the tag name skyfolder is bound to SkyFileList rather than SkyFolder, so the same
	    // element yields a file list on this path. The monitor types are not registered.
	    project.addDataTypeDefinition("skyfolder", SkyFileList.class);
	    project.addDataTypeDefinition("skyfile", SkyFile.class);
	    project.addDataTypeDefinition("skycontext", SkyContext.class);
	    project.addDataTypeDefinition("skyproperty", SkyProperty.class);
	    
	    project.executeTarget(project.getDefaultTarget());
	    
	    // As in unmarshalFolderType, a missing or mismatched reference gives null rather than an
	    // exception.
	    Object skyFileList = project.getReference(SkyFileList.getREF_ID());
	    if(skyFileList != null && skyFileList instanceof SkyFileList) {
		fileListType = ((SkyFileList)skyFileList).getFileList(project);
	    }
	} catch(Exception ex) {
	     error= ex;
	} catch(Error err) {
	    error = err;
	} finally {
	    project.fireBuildFinished(error);
	}
	if(error != null) {
	    IOException ex = new IOException("fail to load ant build file.");
	    ex.initCause(error);
	    throw ex;
	}
	return fileListType;
    }

}
