package vic.jplan.db;

/**
 * A column of the result does not fit the fields of the map class.
 */
public class MappingException extends DBException {

	public MappingException(String s) {
		super(s);
	}

	public MappingException(Exception e, String s) {
		super(e, s);
	}

	public MappingException(Exception e, String s, String sql) {
		super(e, s, sql);
	}
}
