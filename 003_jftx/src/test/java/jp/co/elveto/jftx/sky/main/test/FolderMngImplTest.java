/*
 * Checks that FolderMngImpl answers a file operation other than create with the requested folder's
 * id and path. For the folders test and jft_recovery_folder, the test writes a folder definition
 * build and an FI_ file-list build into a temporary folder. It points sky.folder.info and
 * sky.folder.file at that folder before init reads them, then sends an update for a.txt in folder
 * test.
 */
package jp.co.elveto.jftx.sky.main.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderMngImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A file operation other than create answers with the folder asked for, path included. */
	@Test
	public void otherActionAnswersRequestedFolder() throws Exception {
		File dir = tmp.getRoot();
		for (String id : new String[] { "test", "jft_recovery_folder" }) {
			String attrs = " folderId=\"" + id + "\" folderPath=\"" + new File(dir, id).getPath() + "\"/>";
			Files.write(new File(dir, id + ".xml").toPath(), ("<project default=\"all\"><target name=\"all\">"
					+ "<skyfolder id=\"skyfolder_common\" checkLevel=\"0\"" + attrs + "</target></project>").getBytes("UTF-8"));
			Files.write(new File(dir, "FI_" + id + ".xml").toPath(), ("<project default=\"all\"><target name=\"all\">"
					+ "<skyfolder id=\"skyfilelist_common\"" + attrs + "</target></project>").getBytes("UTF-8"));
		}
		AppBase.setProperty("sky.folder.info", dir.getPath());
		AppBase.setProperty("sky.folder.file", dir.getPath());
		FolderMngImpl mng = new FolderMngImpl();
		mng.init();
		FileOprReqType req = new FileOprReqType();
		req.setAction("update");
		req.setFolderId("test");
		req.setFileName("a.txt");
		FileOprResultType resp = mng.operateFile(req);
		assertEquals("test", resp.getFolderId());
		// The folder path of the answer must equal the path carried by its file list.
		assertEquals(resp.getFileList().getFolderPath(), resp.getFolderPath());
	}
}
