/*
 * Handles list, lookup, insert, update and delete requests for message records kept in a
 * TMSGTable. Each method reads its input from the request object, writes results or an error code
 * back into that same object and returns it. Writes run between begin and commit and roll back
 * when the record is missing or duplicated, or an exception occurs. Unexpected exceptions are
 * logged through writeULog and passed to destroyAO, while not-found and duplicate cases go to
 * writeDLog.
 */
package vic.jtop.ao.main;

import java.util.Vector;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.ao.TMessageAo;
import vic.jtop.db.TMSGTable;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TMessageReqInfo;
import vic.jtop.resource.FrRes;

public class TMessageAoMain  extends  TMainBase  implements  TMessageAoMainHandler {

  /**
   * Year to minute, used for both the creation and last-update stamps.
   */
  private final String    DATE_FORMAT  = "yyyyMMddHHmm";

  private TMSGTable table = null;

  public TMessageAoMain(TMessageAo ao) {
    super( ao );

    // If the table cannot be built, the failure is logged under "INIT", destroyAO is called and
    // table stays null.
    try{
      table =new  TMSGTable(ao.getDBConnection());
    }catch(Exception e){
      writeULog("JFTUL001E" ,"INIT" ,"xxxxxxxx" ,e);
      destroyAO( e );
    }

  }

  @Override
  public TMessageListMsg selectAllMessage(TMessageListMsg msg){
    TMessageReqInfo req = msg.getMessageReqInfo();

    int dspCnt = req.getDspCnt();
    // A display count below one is reported as MSG_DATAOVER_IM without querying.
    if( dspCnt < 1){
      msg.setError( "MSG_DATAOVER_IM");
      return msg;
    }
    try{
      String[] msgCds = req.getMsgCd();
      String[] texts = req.getText();

      // Returns the first matching record; later ones come from getRecNext.
      TMessageInfo info = table.selectAllMessage(msgCds ,texts);
      if( info == null ){
        String wherePart = getConditions(msgCds,texts);
        writeDLog("JFTUL001I" ,FrRes.getValue("message",msg.getCommand()) , wherePart ,null);

        msg.setError( "MSG_NOTFOUND_EM");
        return msg;
      }

      Vector infoData = new Vector(dspCnt);
      infoData.addElement(info);

      // Reads at most dspCnt records in total, stopping early when the results run out.
      for( int i = 1; i < dspCnt; i++ ){

        if((info = table.getRecNext()) == null ){
          break;
        }
        infoData.addElement(info);
      }

      // info is non-null only when the loop filled all dspCnt slots; one more read then shows
      // whether rows remain. Example: dspCnt 3 with five matches returns three records plus
      // MSG_DATAOVER_IM; with exactly three matches they come back with no error.
      if(( info != null )&&( table.getRecNext() != null)){
        msg.setError( "MSG_DATAOVER_IM" );
      }
      msg.setMessageInfo( infoData );
    }catch( Exception ex ){
      writeULog("JFTUL001E" ,FrRes.getValue("message",msg.getCommand()) ,"xxxxxxxx" ,ex);
      destroyAO(ex);
    }
    return msg;
  }

  /**
   * Builds the search conditions for the log, e.g. codes {"A","B"} with no texts give "MSGCD:[A B]
   * TEXT:[NOTHING]".
   */
  private String getConditions(String[] msgCds,String[] texts){
    StringBuffer sb = new StringBuffer(256);

    sb.append("MSGCD:[");
    if( msgCds == null || msgCds.length == 0){
      sb.append("NOTHING");
    }else{
      sb.append(msgCds[0]);
      for(int i=1;i<msgCds.length;i++){
        sb.append(" ").append(msgCds[i]);
      }
    }   
    sb.append("] TEXT:[");
    if( texts == null || texts.length == 0){
      sb.append("NOTHING");
    }else{
      sb.append(texts[0]);
      for(int i=1;i<texts.length;i++){
        sb.append(" ").append(texts[i]);
      }
    }
    sb.append("]");
    return new String(sb);
  }
  @Override
  public TMessageMsg selectMessage(TMessageMsg msg){

    TMessageInfo req = msg.getMessageInfo();
    try {

      TMessageInfo  info  = table.selectMessage( req.getMsgCd() );

      if( info != null ){
        msg.setMessageInfo( info );
      }else{
        writeDLog("JFTUL001W" ,FrRes.getValue("message",msg.getCommand()),req.getMsgCd(),null);

        msg.setResult( false );
        msg.setError("MSG_NOTFOUND_EM");
      }
    }catch(Exception ex){
      writeULog("JFTUL001E" ,msg.getCommand() ,req.getMsgCd() ,ex);
      destroyAO(ex);
    }
    return msg;
  }

  @Override
  public TMessageMsg insertMessage( TMessageMsg msg ){

    TMessageInfo info = msg.getMessageInfo();

    begin();

    try {

      // One DateTimeObject stamps both fields, so a new record's creation and update times match.
      DateTimeObject dto = new DateTimeObject( DATE_FORMAT );
      info.setNewYmdhm( dto.getDateString());
      info.setLstYmdhm( dto.getDateString());
      info.setUpdCnt(1);

      int result = table.insertMessage(info);
      // A result of 0 is treated as a duplicate code.
      if( result == 0 ){
        writeDLog("JFTUL002W" ,FrRes.getValue("message",msg.getCommand()),info.getMsgCd(),null);
        rollback();
        msg.setResult( false );
        msg.setError( "MSG_DUPLICATE_EM");
        return msg;
      }

    }catch(Exception ex){
      writeULog("JFTUL001E" ,msg.getCommand() ,info.getMsgCd() ,ex);
      rollback();
      destroyAO( ex );
    }
    commit();
    return msg;
  }

  @Override
  public TMessageMsg updateMessage(TMessageMsg msg){

    TMessageInfo req = msg.getMessageInfo();
    begin();

    try {

      TMessageInfo info = table.selectMessage4Update( req.getMsgCd() );

      if( info == null ){
        writeDLog("JFTUL001W" ,FrRes.getValue("message",msg.getCommand()),req.getMsgCd(),null);

        rollback();
        msg.setResult( false );
        msg.setError( "MSG_NOTFOUND_EM");
        return msg;
      }

      DateTimeObject dto = new DateTimeObject( DATE_FORMAT );
      info.setLstYmdhm(dto.getDateString());
      // The update count grows by one per change, e.g. 4 becomes 5; the code and creation stamp
      // are kept from the stored row.
      info.setUpdCnt(info.getUpdCnt() + 1);

      // Only these fields come from the request; every other field keeps its stored value.
      info.setOutKbn( req.getOutKbn());
      info.setBgClr( req.getBgClr());
      info.setFrClr( req.getFrClr());
      info.setAlmKbn( req.getAlmKbn());
      info.setSndSpkKbn( req.getSndSpkKbn());
      info.setAlmEqpKbn( req.getAlmEqpKbn());
      info.setPckBlKbn( req.getPckBlKbn());
      info.setTrapKbn( req.getTrapKbn());
      info.setText( req.getText() );

       table.updateMessage( info );

    }catch(Exception ex){
      writeULog("JFTUL001E" ,msg.getCommand() ,req.getMsgCd() ,ex);
      rollback();
      destroyAO( ex );
    }
    commit();

    return msg;
  }

  @Override
  public TMessageMsg deleteMessage(TMessageMsg msg){

    TMessageInfo req = msg.getMessageInfo();

    begin();

    try {

      // Reading the record first lets a missing code be reported as MSG_NOTFOUND_EM.
      TMessageInfo info = table.selectMessage4Update( req.getMsgCd() );
      if( info == null ){
        writeDLog("JFTUL001W" ,FrRes.getValue("message",msg.getCommand()),req.getMsgCd(),null);
        rollback();
        msg.setResult( false );
        msg.setError( "MSG_NOTFOUND_EM");
        return msg;
      }
      table.deleteMessage(req.getMsgCd());

    }catch(Exception ex){
      writeULog("JFTUL001E" ,msg.getCommand() ,req.getMsgCd() ,ex);
      rollback();
      destroyAO(ex);
    }
    commit();


    return msg;
  }

  /**
   * Joins action to hint with a comma; a null action logs hint alone.
   */
  private void writeULog(String msgID, String hint,String action, Exception ex){
    if( action == null ){

      writeULog(msgID ,hint ,ex);
      
    }else{

     writeULog( msgID ,hint + "," + action ,ex);
      
    }

  }
  

  private void writeDLog(String msgID, String hint,String action, Exception ex){

    if( action == null ){
      writeDLog( msgID ,hint ,ex);
    }else{
      writeDLog( msgID ,hint + "," + action,ex);
    }

  }

}
