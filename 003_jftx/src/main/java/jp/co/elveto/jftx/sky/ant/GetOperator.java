/*
 * Extends the list operation by attaching file contents: it takes the parent's result and, for
 * each listed script whose "<scriptId>.xml" exists in the script directory, sets a file-backed
 * DataHandler as that script's body. Any exception during this pass becomes an AxisFault with code
 * SKYAE053W.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileInputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public class GetOperator extends GetListOperator {

	@Override
	public AntOprResultType operate(AntOprReqType req) throws AxisFault {
		// The parent operation supplies the script entries; this method only fills in their
		// bodies.
		AntOprResultType result = super.operate(req);

		FileInputStream fis = null;
		try {
			// make dataSources
			AntScriptType[] scripts = result.getScript();
			int count = scripts.length;
			if (count == 0) {
				return result;
			}

			File scriptDir = getScriptDir();

			for (int i = 0; i < count; i++) {
				AntScriptType script = scripts[i];
				String fileName = script.getScriptId() + ".xml";
				File antScript = new File(scriptDir, fileName);
				// A script with no file on disk keeps an unset body instead of failing the
				// request.
				if (antScript.exists()) {
					DataHandler dh = new DataHandler(new FileDataSource(antScript));
					script.setScriptBody(dh);
				}
			}

		} catch (Exception ex) {
			SkyUtils.throwAxisFault("SKYAE053W", req.getScriptId(), ex);

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignore) {
				}
			}
		}

		return result;
	}
}
