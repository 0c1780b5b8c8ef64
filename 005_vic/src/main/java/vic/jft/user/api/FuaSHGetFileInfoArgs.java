package vic.jft.user.api;

import java.io.File;

import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Option;

/**
 * An argument of the file status acquisition command is analyzed.
 */
public class FuaSHGetFileInfoArgs extends FuaSHCommandBaseArgs {

	/** template name (option) */
	protected Option template;
	/** Name of the output file (option) */
	protected Option outputFile;
	/** Comma separated customized items (option) */
	protected Option params;
	/** Subdirectory corresponding to domain (option)*/
	protected Option domain = null;

	/** The template and the output file output (option)*/
	protected KeyOption output;

	/**
	 * This is the default template file name, resolved with the domain when -template is absent.
	 */
	public static String FILEINFO_TEMPLATE = "fileinfo.template";

//------------------------------------------------------------------
//    Public method
//------------------------------------------------------------------

	/**
	 * The constructor to argument discrimination.
	 * 
	 * @param cmdname command name
	 * @param args parameter string
	 */
	public FuaSHGetFileInfoArgs(String cmdname, String[] args) {

		super(cmdname, args);
	}

	/**
	 * Defines the command arguments and their relations.
	 */
	@Override
	public void initialize() {

		// Setting the definition command argument.

		// Template name (option)*** -template arguments
		template = new Option("-template");
		template.setExp(FrRes.getValue("user.LocalStrings", "EXP_TEMPLATE_ARG"));
		// The name of the output file (option)
		outputFile = new Option("-f");
		outputFile.setExp(FrRes.getValue("user.LocalStrings", "EXP_OUTPUTFILE"));
		// Customized items (option)
		params = new Option("-params");
		params.setExp(FrRes.getValue("user.LocalStrings", "EXP_PARAMS"));
		// The template and the output file output*** (option) -output arguments
		output = new KeyOption("-output");
		// -output only chooses emptying the -f file over keeping its content, which is why it is
		// tied to -f.
		output.setExp(FrRes.getValue("user.LocalStrings", "EXP_OUTPUT"));

		// Setting relation
		outputFile.requireIfSet(output);

		// Addition command argument
		add(template);
		add(outputFile);
		add(params);
		add(output);

		// It is done by the super class.
		super.initialize();
	}

	/**
	 * The analysis process of argument.
	 */
	@Override
	public void analyze() {

		// It is done to an extent by the super class.
		super.analyze();

		// New definition of the template file name
		if (!isSpecifiedTemplate()) {
			// Whether given or defaulted, the template file must exist; otherwise main shows usage
			// and exits -1.
			template.setValue(new FuPathName(FuPathName.PN_DATA, FILEINFO_TEMPLATE, getDomain()).getAbsolute());
		}
		File f = new File(getTemplate());
		if (!f.exists()) {
			throw new IllegalArgumentException("A template does not exist.");
		}
	}

	/**
	 * A file ID or terminal ID of "*" is treated as not specified.
	 */
	@Override
	protected void checkRules() {

		//----------------------
		// File management information, file number, and the domain related check
		//----------------------
		if (hasFileId() && "*".equals(fileId.getValue())) {
			// "*" is cleared before super.checkRules(), so the base rules see the value as
			// cleared.
			fileId.setValue(null);
		}
		if (hasTermId() && "*".equals(termId.getValue())) {
			termId.setValue(null);
		}

		super.checkRules();
	}

//------------------------------------------------------------------
//    The definitions of public method and private / protected method.
//------------------------------------------------------------------

	/**
	 * It is discrimination whether the output file name is specified.
	 * 
	 * @return "true" : If a file name is specified*** <br>
	 *          "false" : If a file name is not specified.
	 */
	public boolean isSpecifiedOutputFile() {

		if (outputFile.isSet()) return true;
		return false;
	}

	/**
	 * It is received when the output file name is specified, 
	 * and the output file name is returned.
	 * Null is returned when not specified.
	 * 
	 * @return output file name
	 */
	public String getOutputFile() {

		// Returns null without -f. _OutputObject tests isSpecifiedOutputFile() before calling
		// this.
		if (outputFile.isSet()) return outputFile.getValue();
		return null;
	}

	/**
	 * It is discrimination whether the customized items are specified.
	 * 
	 * @return "true" : If a specification exists*** <br>
	 *          "false" : If a specification does not exist
	 */
	public boolean hasParams() {

		if (params.isSet()) return true;
		return false;
	}

	/**
	 * The customized items are returned.
	 * 
	 * @return null is when a character is not set.
	 */
	public String getParams() {

		// The caller splits this value on commas.
		if (params.isSet()) return params.getValue();
		return null;
	}

	/**
	 * It is discrimination whether the template name is specified.
	 * 
	 * @return "true" : If a template name is specified*** <br>
	 *          "false" : If a template name is not specified.
	 */
	public boolean isSpecifiedTemplate() {

		if (template.isSet()) return true;
		return false;
	}

	/**
	 * Returns the template name.
	 * After analysis, the default template path is returned when not specified.
	 * 
	 * @return template name
	 */
	public String getTemplate() {

		// After analyze() this is never unset, because the default path is filled in.
		return template.getValue();
	}

	/**
	 * It is discrimination whether the output file is to be created anew.
	 * 
	 * @return "true" : When*** the output material is specified <br>
	 *          "false" : When the output material is not*** specified 
	 */
	public boolean isOutput() {

		// When true, the -f file is emptied before writing. When false, records are added after
		// its existing content.
		if (output.isSet()) return true;
		return false;
	}

}
