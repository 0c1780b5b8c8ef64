/*
 * Deletes a user's old upload files when called at session end. It lists the directory named by
 * upload.path, keeps only the files the inner filter accepts, and deletes each of them.
 */
package jp.co.elveto.jftx.webedi.common;

import java.io.File;
import java.io.FileFilter;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;

/**
 *	セッション終了時に不要な　ファイルを削除する<br>
 *    propertyの設定値を保存日数として、削除する<br>
 *
 */
class UploadFileElimination implements  SessionEndOperator  {
	public void execute(LoginUserInfo info, MessageResources mess){
		//Upload Pathからファイルを削除する
		String path = mess.getMessage("upload.path");
		String userId = info.getUserId();
		_UploadFileFilter fileFilter = new _UploadFileFilter(userId, mess);

		File f = new File(path);
		File [] files =f.listFiles(fileFilter);
		// listFiles returns null when the path is not a directory or cannot be read, and then
		// nothing is deleted.
		if (files == null) {
		}else{
		  for (int i = 0; i < files.length; i++){
		    files[i].delete();
		   }
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	private class _UploadFileFilter implements FileFilter{
		private String userId = null;
		private MessageResources mess = null;
		public _UploadFileFilter(String userId, MessageResources mess){
				this.userId=  userId;
				this.mess = mess;
		}
		public boolean accept(File pathName){
			String name = pathName.getName();
			// Names must split into three dot-separated parts, where the first equals the user ID
			// and the third begins with yyyyMMdd. A file is accepted once now is at or after
			// midnight of that day plus save.days, e.g. a file stamped on day D with save.days 7
			// is kept until the start of day D+7.
			int saveDays = Integer.parseInt(mess.getMessage("save.days"));
			Object [] para = null;
			MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
			try {
				para = fmt.parse(name);
			}catch(ParseException e) {
				return false;
			}
			if (!userId.equals((String)para[0])) return false;
			//XXXX.XXXX.XXXXXXXXXXXXX
			SimpleDateFormat simpdate = new SimpleDateFormat("yyyyMMddhhmmssSSS");
			Calendar calendar = Calendar.getInstance();
			Date nowDate = calendar.getTime();
			calendar.clear();
			int year = Integer.parseInt( ((String)para[2]).substring(0, 4  ) );
			int mon = Integer.parseInt(  ((String)para[2]).substring(4, 6   ) );
			int date  = Integer.parseInt( ((String)para[2]).substring(6, 8  ) );
			calendar.set( year, mon - 1, date);
			calendar.add( Calendar.DATE, saveDays );
			Date  delDate = calendar.getTime();
			if (delDate.after(nowDate)){
			    //まだ削除してはいけない
			    return false;
		    }
		    return true;
		}
	}
}
