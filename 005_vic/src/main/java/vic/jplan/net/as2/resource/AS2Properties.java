/*
 * Holds AS2 settings as a Properties map, which is either empty or loaded from a named file in a
 * given directory.
 */
package vic.jplan.net.as2.resource;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class AS2Properties extends Properties {
    
	protected AS2Properties(){
		super();
	}
	
	/**
	 * If the file is missing or cannot be read, the map stays empty instead of an exception being
	 * thrown.
	 */
	protected AS2Properties(File dir, String name) {
		//Get properties from configuration directory
		File f = new File(dir, name);
		if(f.exists() == false){
			return;
		}
		
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(f);
			this.load(fis);
		}catch(Exception e){
			//Ignored: the properties stay empty
		}finally{
			if(fis != null){
				try{
					fis.close();
				}catch(Exception e){
					//NO-OP
				}
			}
		}
	}

}
