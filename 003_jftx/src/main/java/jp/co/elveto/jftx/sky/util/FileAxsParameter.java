package jp.co.elveto.jftx.sky.util;

/**
 * One named value handed to or read back from a FileAxs file. retVal names the property that
 * receives the value on load; it is carried here only so that the readers can keep it.
 */
public class FileAxsParameter {

	private String name;
	private String value;
	private String retVal;

	public FileAxsParameter(String name, String value, String retVal) {
		this.name = name;
		this.value = value;
		this.retVal = retVal;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRetVal() {
		return retVal;
	}
}
