package vic.jft.ao.main.moni;

import vic.jft.ao.main.com.FamSupportHulCycleNo;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;

/**
 * The HULFT cycle-number support under the name the hookups use; the code is
 * FamSupportHulCycleNo (convertCycNo2String, getCycNoByString).
 */
public class SupportHulCycleNo extends FamSupportHulCycleNo {

	public SupportHulCycleNo(FdJFTFileMngTable file, FdJFTCycNoMngTable cycleno) {
		super(file, cycleno);
	}
}
