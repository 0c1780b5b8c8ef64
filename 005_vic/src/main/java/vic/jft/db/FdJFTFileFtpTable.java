/*
 * Gives typed access to JFTFILE_FTP rows as FdiFileFtpInfo objects on top of FdJFTFilePrtBase.
 * Lookups, emptiness checks and deletes forward to the superclass, mostly to its _prtBase
 * variants. Lookup results are cast to FdiFileFtpInfo, and booleans or counts are returned
 * unchanged. Only insert and updateByPk4MM build their own column maps; the update reads the row
 * for update first and fails when it is missing.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileFtpTable extends FdJFTFilePrtBase {



	/**
	 * Hands the superclass the JFTFILE_FTP name and the class name of FdiFileFtpInfo, the type
	 * each lookup result here is cast to.
	 */
	public FdJFTFileFtpTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTFILE_FTP", "vic.jft.db.info.FdiFileFtpInfo");
	}

	/**
	 * The cast throws ClassCastException if the base lookup returns a non-null object of another
	 * type; null passes through.
	 */
	public FdiFileFtpInfo selectByPk(String unyoId, String termId)
		throws JFTTableException {

		return (FdiFileFtpInfo) super.selectByPk_prtBase(unyoId, termId);
	}

	public FdiFileFtpInfo select() throws JFTTableException {

		return (FdiFileFtpInfo) super.select_prtBase();

	}

	public FdiFileFtpInfo selectByUnyoId(String unyoId)
		throws JFTTableException {

		return (FdiFileFtpInfo) super.selectByUnyoId_prtBase(unyoId);
	}

	/**
	 * Looks up by SHFLKBN alone, without the UNYOID and TERMID key.
	 */
	public FdiFileFtpInfo selectByShFlKbn(String shFlKbn)
		throws JFTTableException {

		return (FdiFileFtpInfo) super.selectByShFlKbn_prtBase(shFlKbn);
	}

	/**
	 * Reads through the base class's selectNext_prtBase with no arguments.
	 */
	public FdiFileFtpInfo selectNext() throws JFTTableException {
		return (FdiFileFtpInfo) super.selectNext_prtBase();
	}

	public FdiFileFtpInfo selectByPk4Update(String unyoId, String termId)
		throws JFTTableException {
		return (FdiFileFtpInfo) super.selectByPk4Update_prtBase(unyoId, termId);
	}

	/**
	 * Forwards unchanged to the superclass.
	 */
	public boolean isEmptyByPk(String unyoId, String termId)
		throws JFTTableException {

		return super.isEmptyByPk(unyoId, termId);

	}

	public boolean isEmptyByPkAllAst(String unyoId, String termId)
		throws JFTTableException {

		return super.isEmptyByPkAllAst(unyoId, termId);
	}

	public boolean isEmptyByUnyoId(
		String unyoId
		)
		throws JFTTableException {

		return super.isEmptyByUnyoId(unyoId);

	}

	public boolean isEmptyByUnyoIdPlus(String unyoId, String shFlKbn)
		throws JFTTableException {

		return super.isEmptyByUnyoIdPlus(unyoId, shFlKbn);

	}

	/**
	 * Takes the key values from obj instead of separate strings; which of its fields are used is
	 * decided by the superclass.
	 */
	public boolean isEmptyByUnyoIdPlus(FdiFileFtpInfo obj)
		throws JFTTableException {

		return super.isEmptyByUnyoIdPlus(obj);

	}

	public boolean isEmptyByShFlKbn(String shFlKbn)
		throws JFTTableException {

		return super.isEmptyByShFlKbn(shFlKbn);

	}

	/**
	 * Maps each FdiFileFtpInfo property to its upper-case column key and passes the map to addRec
	 * under the "insert" query, returning addRec's int result.
	 */
	public int insert(FdiFileFtpInfo obj) throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("EXEID", obj.getExeId());
		data.put("FILEPATH", obj.getFilePath());
		// Some keys differ from their getters: TRNMD holds getTrnMode and RPLCNAME holds
		// getRPlcName, and the update below keeps the same pairing.
		data.put("TRNMD", obj.getTrnMode());
		data.put("MONSYNC", obj.getMonSync());
		data.put("PLCEXEID", obj.getPlcExeId());
		data.put("TARGET", obj.getTarget());
		data.put("TREATFILE", obj.getTreatFile());
		data.put("NAME", obj.getName());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMPTN", obj.getFlNmPtn());
		data.put("FLNMEXT", obj.getFlNmExt());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		data.put("RELFLNMPTN", obj.getRelFlNmPtn());
		data.put("RELFLNMEXT", obj.getRelFlNmExt());
		data.put("PLCMODE", obj.getPlcMode());
		data.put("MONMODE", obj.getMonMode());
		data.put("SYNMODE", obj.getSynMode());
		data.put("PREMODE", obj.getPreMode());
		data.put("RELMODE", obj.getRelMode());
		data.put("PSTMODE", obj.getPstMode());
		data.put("CMPMODE", obj.getCmpMode());
		data.put("SYNTYPE", obj.getSynType());
		data.put("SYNDIR", obj.getSynDir());
		data.put("SYNFLNM", obj.getSynFlNm());
		data.put("SYNSFLNM", obj.getSynSFlNm());
		data.put("SYNRFLNM", obj.getSynRFlNm());

		// SYNFLLMT is put only when obj does not report the property "synfllmt" as null, so a null
		// value leaves the key absent from the map rather than mapped to null.
		if (!obj.isNull("synfllmt")) {
			data.put("SYNFLLMT", obj.getSynFlLmt());
		}

		data.put("PREMVDIR", obj.getPreMvDir());

		data.put("PREFLNMPTN", obj.getPreFlNmPtn());
		data.put("PREFLNMEXT", obj.getPreFlNmExt());
		data.put("PSTMVDIR", obj.getPstMvDir());
		data.put("PSTFLNMAPD", obj.getPstFlNmApd());

		data.put("PSTFLNMPTN", obj.getPstFlNmPtn());
		data.put("PSTFLNMID", obj.getPstFlNmId());

		data.put("RELFLTEMP", obj.getRelFlTemp());
		data.put("RELFLENC", obj.getRelFlEnc());
		data.put("RELFLBRK", obj.getRelFlBrk());
		data.put("CMPMVDIR", obj.getCmpMvDir());
		data.put("CMPFLNMAPD", obj.getCmpFlNmApd());
		data.put("CMPFLNMPTN", obj.getCmpFlNmPtn());
		data.put("CMPFLNMID", obj.getCmpFlNmId());
		data.put("PLCMTD", obj.getPlcMtd());
		data.put("PLCNAME", obj.getPlcName());
		data.put("PLCFLNMPTN", obj.getPlcFlNmPtn());
		data.put("PLCFLNMID", obj.getPlcFlNmId());
		data.put("PLCMVDIR", obj.getPlcMvDir());
		data.put("RPLCNAME", obj.getRPlcName());
		data.put("MLTMODE", obj.getMltMode());
		data.put("MLTDUP", obj.getMltDup());

		data.put("TRNSDIR", obj.getTrnsDir());

		return addRec("insert", data);

	}

	/**
	 * Checks existence with the base for-update lookup on UNYOID and TERMID, then writes every
	 * column from obj through setRec; unlike the ETC table's update, TYPE is not part of the
	 * match.
	 */
	public void updateByPk4MM(FdiFileFtpInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		FdiFilePrtBaseInfo orgObj =
			selectByPk4Update_prtBase(
				obj.getUnyoId(),
				obj.getTermId());

		// A missing row is an error here rather than an update that touches nothing.
		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}

		// S-prefixed keys hold the new column values and the W-prefixed keys (WUNYOID, WTERMID,
		// placed further down) the match condition; both come from obj, so the key columns are
		// rewritten with their own values.
		data.put("SUNYOID", obj.getUnyoId());
		data.put("STERMID", obj.getTermId());
		data.put("SSHFLKBN", obj.getShFlKbn());
		data.put("SEXEID", obj.getExeId());
		data.put("SFILEPATH", obj.getFilePath());
		data.put("STRNMD", obj.getTrnMode());
		data.put("SMONSYNC", obj.getMonSync());
		data.put("SPLCEXEID", obj.getPlcExeId());
		data.put("STARGET", obj.getTarget());
		data.put("STREATFILE", obj.getTreatFile());
		data.put("SNAME", obj.getName());
		data.put("SFLNMPFX", obj.getFlNmPfx());
		data.put("SFLNMPTN", obj.getFlNmPtn());
		data.put("SFLNMEXT", obj.getFlNmExt());
		data.put("SRELFLNMPFX", obj.getRelFlNmPfx());
		data.put("SRELFLNMPTN", obj.getRelFlNmPtn());
		data.put("SRELFLNMEXT", obj.getRelFlNmExt());
		data.put("SPLCMODE", obj.getPlcMode());
		data.put("SMONMODE", obj.getMonMode());
		data.put("SSYNMODE", obj.getSynMode());
		data.put("SPREMODE", obj.getPreMode());
		data.put("SRELMODE", obj.getRelMode());
		data.put("SPSTMODE", obj.getPstMode());
		data.put("SCMPMODE", obj.getCmpMode());
		data.put("SSYNTYPE", obj.getSynType());
		data.put("SSYNDIR", obj.getSynDir());
		data.put("SSYNFLNM", obj.getSynFlNm());
		data.put("SSYNSFLNM", obj.getSynSFlNm());
		data.put("SSYNRFLNM", obj.getSynRFlNm());
		// As in insert, SSYNFLLMT is left out of the map when synfllmt is null.
		if (!obj.isNull("synfllmt")) {
		data.put("SSYNFLLMT", obj.getSynFlLmt());

		}

		data.put("SPREMVDIR", obj.getPreMvDir());

		data.put("SPREFLNMPTN", obj.getPreFlNmPtn());
		data.put("SPREFLNMEXT", obj.getPreFlNmExt());
		data.put("SPSTMVDIR", obj.getPstMvDir());
		data.put("SPSTFLNMAPD", obj.getPstFlNmApd());

		data.put("SPSTFLNMPTN", obj.getPstFlNmPtn());
		data.put("SPSTFLNMID", obj.getPstFlNmId());
		data.put("SRELFLTEMP", obj.getRelFlTemp());
		data.put("SRELFLENC", obj.getRelFlEnc());
		data.put("SRELFLBRK", obj.getRelFlBrk());
		data.put("SCMPMVDIR", obj.getCmpMvDir());
		data.put("SCMPFLNMAPD", obj.getCmpFlNmApd());
		data.put("SCMPFLNMPTN", obj.getCmpFlNmPtn());
		data.put("SCMPFLNMID", obj.getCmpFlNmId());
		data.put("SPLCMTD", obj.getPlcMtd());
		data.put("SPLCNAME", obj.getPlcName());
		data.put("SPLCFLNMPTN", obj.getPlcFlNmPtn());
		data.put("SPLCFLNMID", obj.getPlcFlNmId());
		data.put("SPLCMVDIR", obj.getPlcMvDir());
		data.put("SRPLCNAME", obj.getRPlcName());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WTERMID", obj.getTermId());
		data.put("SMLTMODE", obj.getMltMode());
		data.put("SMLTDUP", obj.getMltDup());

		data.put("STRNSDIR", obj.getTrnsDir());

		setRec("updateByPk4MM", data);

	}


	/**
	 * Delegates to the base class with obj widened to its base type; the existence check and the
	 * key columns used are decided there.
	 */
	public void deleteByPk4MM(FdiFileFtpInfo obj) throws JFTTableException {
		super.deleteByPk4MM(obj);
	}

	public int deleteByPk(String unyoId, String termId)
		throws JFTTableException {
		return super.deleteByPk(unyoId, termId);
	}
}
