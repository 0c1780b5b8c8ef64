/*
 * Ant task that deletes one sync file, but only when its mode equals SYN_LOCAL from the "file"
 * resource. Any other mode, or a missing mode, resource, dir or file, makes it return without
 * touching disk.
 */
package vic.jft.sky.ant.task;

import java.io.File;

import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

public class FsatSyncDeleteTask extends Task{

	private static final String FLSP = "/";

	private String mode = null;
	private String dir = null;
	private String file = null;

	//パラメータ値を入力
	public void setDir(String dir){
		this.dir = dir;
	}

	public void setFile(String file){
		this.file = file;
	}

	public void setMode(String mode){
		this.mode = mode;
	}


	public void execute(){

		if (mode == null) {
			return;
		}

		//モード判別
		String FILE = "file";
		FuResource fileResource = FsatResourceManager.getResource(FILE);
		if(fileResource == null) {
			return;
		}

		//同期ファイルの削除(ローカル)
		if(mode.equals(fileResource.getValue("SYN_LOCAL"))){

			//パラメータエラーチェック
			if (dir == null || file == null) {
				return;
			}
			// Exactly one separator joins the parts. For example, dir "/a" and file "/b" give
			// "/a/b".
			if(!dir.endsWith(FLSP)){
				dir = dir.concat(FLSP);
			}
			if(file.startsWith(FLSP)){
				file = file.substring(1,file.length());
			}
			File delFile = new File(dir+file);
			delFile.delete();
		}
	}
}
