/*
 * Turns one user-master record into the two-column label/value rows of a detail table, one row per
 * displayed field, by repeatedly building a two-element Vector and passing it to the inherited
 * addRow. The transport kind (flShPrt) and send/receive class (sndRcvKbn) are read once and then
 * pick which blocks of rows are added. Labels and coded values are looked up in resource bundles
 * rather than shown raw. Row order is fixed by statement order, so moving a block moves its rows
 * in the table. For the FTP, WEB, HUL and AS2 kinds the same object must also be the matching
 * view-info subtype, because it is cast again near the end.
 */
package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <code>THIS CLASS IS '使用者マスタ 情報詳細' TERM_TABLE_MODEL CLASS.</code>
 * <p>
 * <b>チェック機構はOnにして設定して比較すること</b>
 */
public class FTermInfoTableModel extends AbstractInfoTableModel {

  /**
   * データをテーブルに追加.
   * @param o テーブルに追加するデータ
   */
  @Override
  public void addTableRecord(Object o) {

    // The argument must be an FdiTermInfo or this cast throws ClassCastException; every getter
    // below is read between this onCheck call and the offCheck call at the very end, so an early
    // return added in between would skip offCheck.
    FdiTermInfo info = (FdiTermInfo) o;
    info.onCheck();

    // Both derived strings are computed once and reused by every branch below, and also as bundle
    // keys for the SNDRCVKBN and FLSHPRT rows, so changing how they are produced changes both the
    // branching and the displayed text.
    String sndRcvKbn = FSystemUtil.convEmp( info.getSndRcvKbnByName());
    String flShPrt   = FSystemUtil.convEmp( info.getFlShPrtByName());

    // Labels come from the table bundles (and from LocalStrings for the LBL_ keys), while coded
    // values from the ByName getters are translated through the info bundles; plain text fields
    // such as IDs, names and addresses are shown without translation.
    FrRes fr = FrRes.get( "monitor.LocalStrings");
    FrRes frDbTerm    = FrRes.get( "db.FdJFTTermTable");
    FrRes frInfoTerm = FrRes.get( "db.info.FdiTermInfo");
    FrRes frDbTremact   = FrRes.get( "db.FdJFTTermActTable");
    FrRes frDbTermftp   = FrRes.get( "db.FdJFTTermFtpTable");
    FrRes frDbTermHul    = FrRes.get( "db.FdJFTTermHulTable");
    FrRes frInfoTermHul = FrRes.get( "db.info.FdiTermHulInfo");
    FrRes frDbTermWeb    = FrRes.get( "db.FdJFTTermWebTable");
    FrRes frDbTermAs2    = FrRes.get( "db.FdJFTTermAs2Table");

    // Every row is a new two-element Vector of label then value; a fresh Vector is made per row
    // instead of reusing one, and the next four rows are added for every record.
    Vector rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "TERMID"));
    rowData.addElement( FSystemUtil.convEmp( info.getTermId()));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "TERMNM"));
    rowData.addElement( FSystemUtil.convEmp( info.getTermNm()));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "TERMSNM"));
    rowData.addElement( FSystemUtil.convEmp( info.getTermSNm()));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "COMPANYCD"));
    rowData.addElement( FSystemUtil.convEmp( info.getCompanyCd()));
    addRow( rowData);

    // The model-code row appears only when FPurchaseBit reports option 64; the same check with
    // option 8 gates every CALID row further down.
    if( FPurchaseBit.isPurchase(64)){
      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "MODELCD"));
      rowData.addElement( FSystemUtil.convEmp( info.getModelCd()));
      addRow( rowData);
    }

    // PRIORITY is shown for every FTP, WEB, HUL or AS2 record regardless of direction; any other
    // kind shows it only in the else branch when it can send, which this code tests as
    // CANT_RECEIVE or CAN_SEND_RECEIVE.
    if( "FTP".equals( flShPrt) ||
        "WEB".equals( flShPrt) ||
        "HUL".equals( flShPrt) ||
        "AS2".equals( flShPrt)) {

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "PRIORITY"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getPriorityByName())));
      addRow( rowData);

    } else {

      if(( sndRcvKbn.equals( "CANT_RECEIVE") ||
           sndRcvKbn.equals( "CAN_SEND_RECEIVE"))){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "PRIORITY"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getPriorityByName())));
        addRow( rowData);

      }

    }

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "OFFKBN"));
    rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getOffKbnByName())));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "CNCTKBN"));
    rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getCnctKbnByName())));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "SNDRCVKBN"));
    // The already-converted sndRcvKbn string is looked up directly as a key, so the text shown is
    // the bundle entry named, for example, CAN_SEND_RECEIVE.
    rowData.addElement( frInfoTerm.getValue( sndRcvKbn));
    addRow( rowData);

    rowData = new Vector();
    // The SHGMKBN label comes from the term-act table bundle while its value is translated through
    // the FdiTermInfo bundle.
    rowData.addElement( frDbTremact.getValue( "SHGMKBN"));
    rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getShGmStsByName())));
    addRow( rowData);

    // EGRPID follows exactly the same rule as PRIORITY above, so a record either gets both rows or
    // neither.
    if( "FTP".equals( flShPrt) ||
        "WEB".equals( flShPrt) ||
        "HUL".equals( flShPrt) ||
        "AS2".equals( flShPrt) ) {

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "EGRPID"));
      rowData.addElement( FSystemUtil.convEmp( info.getEGrpId()));
      addRow( rowData);

    } else {

      if(( sndRcvKbn.equals( "CANT_RECEIVE") ||
           sndRcvKbn.equals( "CAN_SEND_RECEIVE"))){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "EGRPID"));
        rowData.addElement( FSystemUtil.convEmp( info.getEGrpId()));
        addRow( rowData);
      }

    }

    // BLOCKLEN is limited to the seven kinds ZBH, ZBP, ZTH, ZTP, JCA, TWX and NTH; the four
    // network kinds never get it.
    if( flShPrt.equals( "ZBH") ||
        flShPrt.equals( "ZBP") ||
        flShPrt.equals( "ZTH") ||
        flShPrt.equals( "ZTP") ||
        flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX") ||
        flShPrt.equals( "NTH")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "BLOCKLEN"));
      rowData.addElement( FSystemUtil.convEmp( info.getBlockLenByString()));
      addRow( rowData);

    }

    // The telephone pair and the IP-address pair below use disjoint kind sets, so a record gets at
    // most one pair: ZBH, ZBP, JCA and NTH get TEL and TEL2, ZTH, ZTP and TWX get IPADR and
    // IPADR2, and only when sndRcvKbn is CANT_RECEIVE or CAN_SEND_RECEIVE.
    if(( flShPrt.equals( "ZBH") ||
         flShPrt.equals( "ZBP") ||
         flShPrt.equals( "JCA") ||
         flShPrt.equals( "NTH")) &&
       ( sndRcvKbn.equals( "CANT_RECEIVE") ||
         sndRcvKbn.equals( "CAN_SEND_RECEIVE"))){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "TEL"));
      rowData.addElement( FSystemUtil.convEmp( info.getTel()));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "TEL2"));
      rowData.addElement( FSystemUtil.convEmp( info.getTel2()));
      addRow( rowData);

    }

    if(( flShPrt.equals( "ZTH") ||
         flShPrt.equals( "ZTP") ||
         flShPrt.equals( "TWX")) &&
       ( sndRcvKbn.equals( "CANT_RECEIVE") ||
         sndRcvKbn.equals( "CAN_SEND_RECEIVE"))){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "IPADR"));
      rowData.addElement( FSystemUtil.convEmp( info.getIpAdr()));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "IPADR2"));
      rowData.addElement( FSystemUtil.convEmp( info.getIpAdr2()));
      addRow( rowData);

    }

    // TELSUB is always shown for these seven kinds, but the retry count and retry interval rows
    // also need the sending direction checked just below.
    if( flShPrt.equals( "ZBH") ||
        flShPrt.equals( "ZBP") ||
        flShPrt.equals( "ZTH") ||
        flShPrt.equals( "ZTP") ||
        flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX") ||
        flShPrt.equals( "NTH") ){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "TELSUB"));
      rowData.addElement( FSystemUtil.convEmp( info.getTelSub()));
      addRow( rowData);

      if(( sndRcvKbn.equals( "CANT_RECEIVE") ||
           sndRcvKbn.equals( "CAN_SEND_RECEIVE"))){

        // A stored retry count of 3 is shown through getMaxRetryCntByString, while -1 is replaced
        // by the localized UN_LIMITED text from the FdiTermInfo bundle.
        rowData = new Vector();
        rowData.addElement( fr.getValue( "LBL_MAXRTRY"));
        // -1 はリトライ回数無制限
        if( info.getMaxRetryCnt() == -1 ){
          rowData.addElement( frInfoTerm.getValue( "UN_LIMITED"));
        } else {
          rowData.addElement( FSystemUtil.convEmp( info.getMaxRetryCntByString()));
        }
        addRow( rowData);

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "RSINTVAL"));
        rowData.addElement( FSystemUtil.convEmp( info.getRsIntvalByString()));
        addRow( rowData);

      }
    }

    // RSNDUNTKBN is added by at most one of these two blocks because their kind sets do not
    // overlap: ZBH and ZTH need getFlEstKbn to equal "1", JCA and TWX always get it.
    if(( flShPrt.equals( "ZBH") ||
         flShPrt.equals( "ZTH")) &&
        info.getFlEstKbn().equals( "1")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSNDUNTKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getRsndUntKbnByName())));
      addRow( rowData);

    }

    if( flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSNDUNTKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getRsndUntKbnByName())));
      addRow( rowData);

    }

    // ZBH, ZBP, ZTH and ZTP show counterpart and own centre codes with LocalStrings labels, while
    // JCA and TWX in the next block show CNTRCD and CNTPCD with table labels.
    if( flShPrt.equals( "ZBH") ||
        flShPrt.equals( "ZBP") ||
        flShPrt.equals( "ZTH") ||
        flShPrt.equals( "ZTP") ){

      rowData = new Vector();
      rowData.addElement( fr.getValue( "LBL_CNTPCNCD"));
      rowData.addElement( FSystemUtil.convEmp( info.getCntpCntrCd()));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( fr.getValue( "LBL_THISCNTCD"));
      rowData.addElement( FSystemUtil.convEmp( info.getThisCntrCd()));
      addRow( rowData);

    }

    if( flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "CNTRCD"));
      rowData.addElement( FSystemUtil.convEmp( info.getCntrCd()));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "CNTPCD"));
      rowData.addElement( FSystemUtil.convEmp( info.getCntpCd()));
      addRow( rowData);

    }

    // FLSHPRT is added here for the seven kinds and again inside the network-kind block, and the
    // two sets are disjoint, so each of the eleven listed kinds gets exactly one FLSHPRT row and
    // any other value gets none.
    if( flShPrt.equals( "ZBH") ||
        flShPrt.equals( "ZBP") ||
        flShPrt.equals( "ZTH") ||
        flShPrt.equals( "ZTP") ||
        flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX") ||
        flShPrt.equals( "NTH")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLSHPRT"));
      rowData.addElement( frInfoTerm.getValue( flShPrt));
      addRow( rowData);
    }

    // ZBH and ZTH share this block; MLTFLKBN additionally needs a sending direction and MODCHG
    // needs isMultiFileSupported to return true, while the remaining rows are unconditional here.
    if(( flShPrt.equals( "ZBH") ||
         flShPrt.equals( "ZTH"))){

      if(
         sndRcvKbn.equals( "CANT_RECEIVE") ||
         sndRcvKbn.equals( "CAN_SEND_RECEIVE")){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "MLTFLKBN"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMltFlKbnByName())));
        addRow( rowData);

      }

      if( info.isMultiFileSupported()){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "MODCHG"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getModChgByName())));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSNDFLMKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getRsndFlmKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLESTKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlEstKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLRTRKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlRtrKbnByName())));
      addRow( rowData);

      if( FPurchaseBit.isPurchase(8)){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "CALID"));
        rowData.addElement( FSystemUtil.convEmp( info.getCalId()));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLSTRYMD"));
      // The date string is passed through convEmp and then changeFormatDate before display, in
      // that order; the same pair of start and end rows is repeated in each kind-specific block.
      String date = FSystemUtil.convEmp( info.getAplStrYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLENDYMD"));
      date = FSystemUtil.convEmp( info.getAplEndYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      // MULTISES is shown for ZBH, ZTH, ZBP and ZTP only when getFlEstKbn is "1", but
      // unconditionally for JCA and TWX further down.
      if( info.getFlEstKbn().equals( "1")){
        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "MULTISES"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMultiSesByName())));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "MDCHGKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMdChgKbnByName())));
      addRow( rowData);

    }

    // ZBP and ZTP repeat the ZBH/ZTH rows without MLTFLKBN, MODCHG and MDCHGKBN, so a ZBP record
    // with CANT_SEND ends with RSNDFLMKBN, FLESTKBN, FLRTRKBN, optional CALID, the two dates and
    // optional MULTISES.
    if(( flShPrt.equals( "ZBP") ||
         flShPrt.equals( "ZTP"))){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSNDFLMKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getRsndFlmKbnByName())));
      addRow( rowData);


      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLESTKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlEstKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLRTRKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlRtrKbnByName())));
      addRow( rowData);

      if( FPurchaseBit.isPurchase(8)){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "CALID"));
        rowData.addElement( FSystemUtil.convEmp( info.getCalId()));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLSTRYMD"));
      String date = FSystemUtil.convEmp( info.getAplStrYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLENDYMD"));
      date = FSystemUtil.convEmp( info.getAplEndYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      if( info.getFlEstKbn().equals( "1")){
        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "MULTISES"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMultiSesByName())));
        addRow( rowData);
      }
      
    }

    // JCA and TWX add no FLESTKBN row here but add both data-count rows, in DATACNT2 then DATACNT
    // order, plus MULTISES without any condition.
    if( flShPrt.equals( "JCA") ||
        flShPrt.equals( "TWX")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSNDFLMKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getRsndFlmKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLRTRKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlRtrKbnByName())));
      addRow( rowData);

      if( FPurchaseBit.isPurchase(8)){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "CALID"));
        rowData.addElement( FSystemUtil.convEmp( info.getCalId()));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLSTRYMD"));
      String date = FSystemUtil.convEmp( info.getAplStrYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLENDYMD"));
      date = FSystemUtil.convEmp( info.getAplEndYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "DATACNT2"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getDataCnt2ByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "DATACNT"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getDataCntByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "MULTISES"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMultiSesByName())));
      addRow( rowData);

      // This test uses the raw getShGmSts code, not the translated name used for the SHGMKBN row,
      // so EDREQKBN appears only for the codes "1" and "3".
      if( info.getShGmSts().equals( "1") ||
         info.getShGmSts().equals( "3")){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "EDREQKBN"));
        rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getEdReqKbnByName())));
        addRow( rowData);

      }

    }

    // NTH gets MLTFLKBN without the direction check applied to ZBH and ZTH, and ends with the NTLA
    // terminal ID row labelled from LocalStrings.
    if( flShPrt.equals( "NTH")){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "MLTFLKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getMltFlKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLESTKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlEstKbnByName())));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "FLRTRKBN"));
      rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlRtrKbnByName())));
      addRow( rowData);

      if( FPurchaseBit.isPurchase(8)){

        rowData = new Vector();
        rowData.addElement( frDbTerm.getValue( "CALID"));
        rowData.addElement( FSystemUtil.convEmp( info.getCalId()));
        addRow( rowData);

      }

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLSTRYMD"));
      String date = FSystemUtil.convEmp( info.getAplStrYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "APLENDYMD"));
      date = FSystemUtil.convEmp( info.getAplEndYmd());
      rowData.addElement( FSystemUtil.changeFormatDate( date));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( fr.getValue( "LBL_NTLATERMID"));
      rowData.addElement( FSystemUtil.convEmp( info.getNtlaCd()));
      addRow( rowData);

    }    

  // The four network kinds share these common rows, which come before the kind-specific rows
  // below; for an FTP record with CAN_SEND_RECEIVE the full order is the four ID rows, optional
  // MODELCD, PRIORITY, OFFKBN, CNCTKBN, SNDRCVKBN, SHGMKBN, EGRPID, TELSUB, MAXRTRY, RSINTVAL,
  // FLSHPRT, FLRTRKBN, optional CALID, both dates, then IPADR, user and home directory.
  if( "FTP".equals( flShPrt) ||
      "WEB".equals( flShPrt) ||
      "HUL".equals( flShPrt) ||
      "AS2".equals( flShPrt)){

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "TELSUB"));
    rowData.addElement( FSystemUtil.convEmp( info.getTelSub()));
    addRow( rowData);

      // Unlike the seven-kind block, the retry count and interval rows here are added for every
      // direction, with -1 again mapped to the UN_LIMITED text.
      rowData = new Vector();
      rowData.addElement( fr.getValue( "LBL_MAXRTRY"));
      // -1 はリトライ回数無制限
      if( info.getMaxRetryCnt() == -1 ){
        rowData.addElement( frInfoTerm.getValue( "UN_LIMITED"));
      } else {
        rowData.addElement( FSystemUtil.convEmp( info.getMaxRetryCntByString()));
      }
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "RSINTVAL"));
      rowData.addElement( FSystemUtil.convEmp( info.getRsIntvalByString()));
      addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "FLSHPRT"));
    rowData.addElement( frInfoTerm.getValue( flShPrt));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "FLRTRKBN"));
    rowData.addElement( frInfoTerm.getValue( FSystemUtil.convEmp( info.getFlRtrKbnByName())));
    addRow( rowData);

    if( FPurchaseBit.isPurchase(8)){

      rowData = new Vector();
      rowData.addElement( frDbTerm.getValue( "CALID"));
      rowData.addElement( FSystemUtil.convEmp( info.getCalId()));
      addRow( rowData);

    }

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "APLSTRYMD"));
    String date = FSystemUtil.convEmp( info.getAplStrYmd());
    rowData.addElement( FSystemUtil.changeFormatDate( date));
    addRow( rowData);

    rowData = new Vector();
    rowData.addElement( frDbTerm.getValue( "APLENDYMD"));
    date = FSystemUtil.convEmp( info.getAplEndYmd());
    rowData.addElement( FSystemUtil.changeFormatDate( date));
    addRow( rowData);

  }

    if( "FTP".equals( flShPrt)) {
      // The same object is cast a second time, so an FTP record must be an FdiViewTermFtpInfo
      // instance; the WEB, HUL and AS2 blocks below need their own view subtypes in the same way
      // or throw ClassCastException.
      FdiViewTermFtpInfo ftpInfo = ( FdiViewTermFtpInfo) o;

      if(
         sndRcvKbn.equals( "CANT_RECEIVE") ||
         sndRcvKbn.equals( "CAN_SEND_RECEIVE")){

        rowData = new Vector();
        rowData.addElement( frDbTermftp.getValue( "IPADR"));
        rowData.addElement( FSystemUtil.convEmp( ftpInfo.getIpAdr()));
        addRow( rowData);

        rowData = new Vector();
        rowData.addElement( fr.getValue( "LBL_WHLUSER"));
        rowData.addElement( FSystemUtil.convEmp( ftpInfo.getUserId()));
        addRow( rowData);

      }

      // The home-directory condition overlaps the address condition above only at
      // CAN_SEND_RECEIVE, which therefore shows all three FTP rows; CANT_SEND shows only the home
      // directory and CANT_RECEIVE only the address and user.
      if(
         sndRcvKbn.equals( "CANT_SEND") ||
         sndRcvKbn.equals( "CAN_SEND_RECEIVE")){

        rowData = new Vector();
        rowData.addElement( fr.getValue( "LBL_WHLHOMEDIR"));
        rowData.addElement( FSystemUtil.convEmp( ftpInfo.getHomeDir()));
        addRow( rowData);

      }
    }

    // WEB records add only the home-directory row, with no direction check.
    if( "WEB".equals( flShPrt)) {
      FdiViewTermWebInfo webInfo = ( FdiViewTermWebInfo) o;

        rowData = new Vector();
        rowData.addElement( frDbTermWeb.getValue( "HOMEDIR"));
        rowData.addElement( FSystemUtil.convEmp( webInfo.getHomeDir()));
        addRow( rowData);

    }

    // HUL records add five rows in fixed order; host type, kanji code type and JIS year are coded
    // values translated through the FdiTermHulInfo bundle, while host name and comment are shown
    // as stored.
    if( "HUL".equals( flShPrt)) {
      FdiViewTermHulInfo hulInfo = ( FdiViewTermHulInfo) o;

        rowData = new Vector();
        rowData.addElement( frDbTermHul.getValue( "HOSTNAME"));
        rowData.addElement( FSystemUtil.convEmp( hulInfo.getHostName()));
        addRow( rowData);

        rowData = new Vector();
        rowData.addElement( frDbTermHul.getValue( "HOSTTYPE"));
        rowData.addElement( frInfoTermHul.getValue( FSystemUtil.convEmp( hulInfo.getHostTypeByName())));
        addRow( rowData);

        rowData = new Vector();
        rowData.addElement( frDbTermHul.getValue( "KCODETYPE"));
        rowData.addElement( frInfoTermHul.getValue( FSystemUtil.convEmp( hulInfo.getKCodeTypeByName())));
        addRow( rowData);
        
        rowData = new Vector();
        rowData.addElement( frDbTermHul.getValue( "JISYEAR"));
        rowData.addElement( frInfoTermHul.getValue( FSystemUtil.convEmp( hulInfo.getJisYearByName())));
        addRow( rowData);
        
        rowData = new Vector();
        rowData.addElement( frDbTermHul.getValue( "COMMENTSTR"));
        rowData.addElement( FSystemUtil.convEmp( hulInfo.getCommentStr()));
        addRow( rowData);
        
    }

    // AS2 records always show the from and to identifiers, and add the URL row only for
    // CANT_RECEIVE or CAN_SEND_RECEIVE.
    if( "AS2".equals( flShPrt)) {
      FdiViewTermAs2Info as2Info = ( FdiViewTermAs2Info) o;

      rowData = new Vector();
      rowData.addElement( frDbTermAs2.getValue( "AS2FROM"));
      rowData.addElement( FSystemUtil.convEmp( as2Info.getAs2From()));
      addRow( rowData);

      rowData = new Vector();
      rowData.addElement( frDbTermAs2.getValue( "AS2TO"));
      rowData.addElement( FSystemUtil.convEmp( as2Info.getAs2To()));
      addRow( rowData);

      if(
        sndRcvKbn.equals( "CANT_RECEIVE") ||
        sndRcvKbn.equals( "CAN_SEND_RECEIVE")
        ) {

        rowData = new Vector();
        rowData.addElement( frDbTermAs2.getValue( "URL"));
        rowData.addElement( FSystemUtil.convEmp( as2Info.getUrl()));
        addRow( rowData);

      }

    }

    // Closes the onCheck bracket opened at the start, after the last row has been added.
    info.offCheck();
  }
} // end of FTermInfoTableModel.java
