/*
 * Validates an XML data file against W3C XML Schema files and throws SchemaValidationException on
 * any problem. The four-argument constructor finds the schemas itself. It reads
 * jx/schemainfo.properties under the installed schema directory, takes the directory named in the
 * version's entry, and picks the .xsd whose name matches the document type; for SecondGenEDI it
 * also adds StandardBusinessDocumentHeader.xsd found in that tree. The two-argument constructor
 * takes the schema paths directly. Both pass a comma-separated schema list to doCheckSchema, which
 * compiles it into one Schema and validates the data.
 */
package vic.jft.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.Properties;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import vic.jft.tool.JftPropertiesFile;

public class ChkXMLSchema {

	/**
	 * Every failure in this class is reported through this type. doThrow always throws, so callers
	 * use it as a statement, and control never continues past it.
	 */
	public static class SchemaValidationException extends Exception {
		public SchemaValidationException(String msg) {
			super(msg);
		}

		public SchemaValidationException(String msg, Throwable cause) {
			super(msg, cause);
		}

		static void doThrow(String msg, Throwable cause) throws Exception {
			throw new SchemaValidationException(msg, cause);
		}

		static void doThrow(String msg) throws Exception {
			throw new SchemaValidationException(msg);
		}
	}

	/**
	 * スキーマバリデーションチェック
	 *
	 * @param sSchemaVersion
	 * @param sFmtType
	 * @param sDocType
	 * @param dataPath
	 * @throws Exception
	 */
	public ChkXMLSchema(String sSchemaVersion, String sFmtType, String sDocType, String dataPath) throws Exception {
		// SecondGenEDI selects a different file-name filter and adds the standard business
		// document header schema.
		final boolean isSGE = "SecondGenEDI".equals(sFmtType);

		JftPropertiesFile jpf = new JftPropertiesFile();
		String sschemaDir = jpf.get("vic.aom.dir.inst") + File.separator + "schema";
		// data Chk
		File fData = new File(dataPath);
		if (!fData.exists() || fData.isDirectory()) {
			SchemaValidationException.doThrow("Data file not found", new FileNotFoundException());
		}
		// schema dir Chk
		File fschemaDir = new File(sschemaDir);
		if ((!fschemaDir.exists()) || (!fschemaDir.isDirectory())) {
			SchemaValidationException.doThrow("Schema directory not found", new FileNotFoundException());
		}
		// schemainfo.properties有無Chk
		File jxpropf = new File(sschemaDir + File.separator + "jx" + File.separator + "schemainfo.properties");
		if ((!jxpropf.exists()) || (jxpropf.isDirectory())) {
			SchemaValidationException.doThrow("Schema property file not found", new FileNotFoundException());
		}
		// load schemainfo.properties
		Properties props = new Properties();
		// A read failure is swallowed and leaves props empty, so it shows up below as the
		// version-not-found error.
		try (FileInputStream fis = new FileInputStream(jxpropf)) {
			props.load(fis);
		} catch (Exception ex) {
			;
		}
		String sVerInfo = props.getProperty(sSchemaVersion);
		if (sVerInfo == null) {
			SchemaValidationException.doThrow("Schema version not found", new FileNotFoundException());
		}
		// The version's value must have at least two comma-separated fields; only the second, the
		// schema directory, is used.
		String infos[] = sVerInfo.split(",");
		if (infos.length < 2) {
			SchemaValidationException.doThrow("Schema directory not found", new FileNotFoundException());
		}
		sschemaDir = infos[1] + File.separator;
		fschemaDir = new File(sschemaDir);
		File schemafiles[] = fschemaDir.listFiles(new FilenameFilter() {
			// Spaces, hyphens, underscores and dots are stripped and case is ignored on both
			// sides. Example: document type Order-Response gives orderresponse, which matches
			// Order_Response_v2.xsd (orderresponsev2xsd); for SecondGenEDI the filter becomes
			// sgeorderresponseproxy.
			final String snameFilter = (isSGE ? ("SGE_" + sDocType + "Proxy").toLowerCase() : sDocType.toLowerCase())
					.replaceAll("[ \\-_\\.]", "");

			@Override
			public boolean accept(File dir, String name) {
				if (!name.endsWith(".xsd")) {
					return false;
				}
				String nameWOSpace = name.replaceAll("[ \\-_\\.]", "");
				boolean isTarget = nameWOSpace.toLowerCase().contains(snameFilter);
				return isTarget;
			}
		});
		// listFiles returns null when the directory is missing or cannot be read, and that case is
		// reported here as no schema files.
		if (schemafiles == null || schemafiles.length < 1) {
			SchemaValidationException.doThrow("Schema files not found", new FileNotFoundException());
		}
		String sschemafiles = "";
		String sfoundfile = "";
		if (isSGE) {
			// The header schema is searched recursively and, when found, comes first in the list.
			String sSBDHschema = getSchemaPath(sschemaDir, "StandardBusinessDocumentHeader.xsd");
			if (sSBDHschema != null) {
				sschemafiles = sSBDHschema;
			}
		}
		// Of several matches, the shortest file name wins; for example, Invoice.xsd (11
		// characters) is chosen over InvoiceExtension.xsd (20).
		if (schemafiles.length > 1) {
			int idxHit = -1;
			int maxLen = 9999;
			for (int i = 0; i < schemafiles.length; i++) {
				int namelen = schemafiles[i].getName().length();
				if (namelen < maxLen) {
					maxLen = namelen;
					idxHit = i;
				}
			}
			sfoundfile = schemafiles[idxHit].getPath();
		} else if (schemafiles.length > 0) {
			sfoundfile = schemafiles[0].getPath();
		}
		if (!sfoundfile.isEmpty()) {
			if (!sschemafiles.isEmpty()) {
				sschemafiles += ",";
			}
			sschemafiles += sfoundfile;
		}
		if (sschemafiles.isEmpty()) {
			SchemaValidationException.doThrow("Schema files not found", new FileNotFoundException());
		}

		// vailidation chk
		doCheckSchema(sschemafiles, dataPath);
	}

	/**
	 * スキーマバリデーションチェック
	 * @param sSchemaPath
	 * @param dataPath
	 * @throws Exception
	 */
	public ChkXMLSchema(String sSchemaPath, String dataPath) throws Exception {
		//vailidation chk
		doCheckSchema(sSchemaPath, dataPath);
	}

	/**
	 * スキーマ検索
	 *
	 * @param parentDir
	 * @param schemaName
	 * @return 対象のフルパスまたはnull
	 */
	private String getSchemaPath(String parentDir, String schemaName) {
		File fdir = new File(parentDir);
		if (fdir.exists() && fdir.isDirectory()) {
			for (File file : fdir.listFiles()) {
				if (file.isDirectory()) {
					// The search is depth-first: a match in a subdirectory is returned before
					// later entries of this directory are checked, and names are compared ignoring
					// case.
					String sret = getSchemaPath(file.getPath(), schemaName);
					if (sret != null) {
						return sret;
					}
				} else {
					if (file.getName().compareToIgnoreCase(schemaName) == 0) {
						return file.getPath();
					}
				}
			}
		}
		return null;
	}

	/**
	 * XMLスキーマチェック
	 *
	 * @param sSchemaPath
	 * @param dataPath
	 * @throws Exception
	 */
	private void doCheckSchema(String sSchemaPath, String dataPath) throws Exception {

		File fData = new File(dataPath);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.newDocumentBuilder();

		// 1. Lookup a factory for the W3C XML Schema language
		SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		try {
			Vector<StreamSource> schemaFiles = new Vector<>();
			// Each comma-separated path becomes one source, and all of them are compiled into a
			// single Schema, so the data is validated against their combination.
			String[] sfiles = sSchemaPath.split(",");
			for (int i = 0; i < sfiles.length; i++) {
				schemaFiles.add(new StreamSource(new File(sfiles[i])));
			}

			Source schemas[] = null;
			Schema schema = null;

			// 2. Compile the schema.
			if (schemaFiles.size() <= 0) {
				throw new FileNotFoundException("Schema files not found");
			} else {
				schemas = new Source[schemaFiles.size()];
				for (int i = 0; i < schemaFiles.size(); i++) {
					schemas[i] = schemaFiles.get(i);
				}
			}
			schema = factory.newSchema(schemas);

			// 3. Get a validator from the schema.
			Validator validator = schema.newValidator();
			// 検証対象データからの外部DTD・外部エンティティ参照を禁止する
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

			// 4. Check the document
			validator.validate(new StreamSource(fData));
		} catch (Exception ex) {
			// Any failure while compiling or validating, including the validator's report on
			// invalid data, is rethrown as SchemaValidationException with the original message and
			// cause.
			SchemaValidationException.doThrow(ex.getMessage(), ex);
		}
	}

	public static void main(String[] args) throws Exception {
		// Four or more arguments run the schema lookup, and exactly two give a schema path list
		// and a data path. With one or two arguments, DONOTHING as the first returns at once;
		// other counts do nothing. A failure leaves main as an exception.
		if (args.length > 3) {
			new ChkXMLSchema(args[0], args[1], args[2], args[3]);
		} else if (args.length == 2) {
			if ("DONOTHING".equals(args[0])) {
				return;
			}
			new ChkXMLSchema(args[0], args[1]);
		} else if (args.length == 1) {
			if ("DONOTHING".equals(args[0])) {
				return;
			}
		}
		return;
	}

}
