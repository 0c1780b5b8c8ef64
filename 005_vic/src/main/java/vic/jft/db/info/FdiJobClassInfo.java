/*
 * Holds one job-class row (namespace FdJFTJobClassTable): a class name and a parameter string on
 * top of FdiJobBaseInfo. Each has a validating setter and a getter that honours the null flag. It
 * has no code tables, so addItems and removeItems do nothing.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiJobClassInfo extends FdiJobBaseInfo{
	private static final long serialVersionUID = -4250920798414511384L;
	public static final int LEN_CLASSNM = 256;
	public static final int LEN_PARAM = 256;

	public String classNm = null;
	public String param = null;

	public FdiJobClassInfo(){
		super();
		initialize();
	}
	@Override
	public void addItems() {
	}
	@Override
	public void removeItems() {
	}
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobClassTable";
	}

	/**
	 * classNm is required in check mode: null, empty or over 256 characters throws.
	 */
	public void setClassNm(final String pNm)throws OutOfRangeException{
		if(isCheck()){
			if(pNm == null){
				throw new OutOfRangeException(this,"CLASSNM");
			}
			if(pNm.length() > LEN_CLASSNM) {
				throw new OutOfRangeException(this,"CLASSNM");
			}
			if(pNm.length() == 0) {
				throw new OutOfRangeException(this,"CLASSNM");
			}
		}else{
			if(pNm == null){
				setNull("classNm",true);
				return;
			}
		}
		setNull("classNm",false);
		classNm = pNm;
	}
	public String getClassNm(){
		if(isNull("classNm")){
			return null;
		}
		return classNm;
	}

	public void setParam(final String pParam)throws OutOfRangeException{
		// param is optional: null is flagged null even in check mode, and an empty string is
		// stored.
		if(pParam == null){
			setNull("param",true);
			return;
		}
		if(isCheck()){
			if(pParam.length() > LEN_PARAM) {
				throw new OutOfRangeException(this,"PARAM");
			}
		}
		setNull("param",false);
		param = pParam;
	}
	public String getParam(){
		if(isNull("param")){
			return null;
		}
		return param;
	}

}
