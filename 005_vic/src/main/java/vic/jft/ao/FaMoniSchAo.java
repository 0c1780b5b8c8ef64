/*
 * Handles schedule maintenance requests for the monitor. moniInit builds four sub-handlers, each
 * given this AO. moniMsgRecved routes each message by its class and, for maintenance messages, by
 * its command to the handler's list, select, insert, update or delete method. Unlike the master
 * AO, there is no license check and nothing is loaded from properties. Unrecognised message
 * classes or commands only log the JFTUX001W warning.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamMoniSchBusi;
import vic.jft.ao.main.FamMoniSchCal;
import vic.jft.ao.main.FamMoniSchDay;
import vic.jft.ao.main.FamMoniSchSiji;
import vic.jft.message.FmBusiSchMainteMsg;
import vic.jft.message.FmCalListMsg;
import vic.jft.message.FmCalMainteMsg;
import vic.jft.message.FmDaySchListMsg;
import vic.jft.message.FmDaySchMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSijiSchListMsg;
import vic.jft.message.FmSijiSchMainteMsg;
import vic.jplan.apbase.AOMessage;

/**
 * Monitor AO for schedule maintenance.
 */
public class FaMoniSchAo extends FaMoniAoBase {

    private FamMoniSchDay famMoniSchDay;

    private FamMoniSchBusi famMoniSchBusi;

    private FamMoniSchSiji famMoniSchSiji;

    private FamMoniSchCal famMoniSchCal;

    /**
     * Initializes the sub-handlers.
     */
    @Override
    public void moniInit() {
        // These fields must be set before moniMsgRecved runs; a message arriving earlier would
        // find them null.
        famMoniSchDay = new FamMoniSchDay( this );
        famMoniSchBusi = new FamMoniSchBusi( this );
        famMoniSchSiji = new FamMoniSchSiji( this );
        famMoniSchCal = new FamMoniSchCal( this );
    }

    /**
     * JPlan AOMessage receive handler; does nothing.
     * 
     * @param aoMessage
     *                received message
     */
    @Override
    public void moniRecv( AOMessage aoMessage ) {
    }

    /**
     * Dispatches a received monitor message to the matching sub-handler.
     * 
     * @param moniMsg
     *                received message
     */
    @Override
    public void moniMsgRecved( FmJftMonitorMsg moniMsg ) {
        // List messages ignore the command; a null command throws at the first equals call it
        // reaches.
        String command = moniMsg.getCommand();

        if ( moniMsg instanceof FmDaySchListMsg ) {
            famMoniSchDay.selectList();
        } else if ( moniMsg instanceof FmDaySchMainteMsg ) {
            // Day schedule maintenance has no REFER case, so REFER falls through to the JFTUX001W
            // warning like any unknown command.
            if ( command.equals( "ADD" ) ) {
                famMoniSchDay.insertRecord();
            }
            else if ( command.equals( "UPDATE" ) ) {
                famMoniSchDay.updateRecord();
            }
            else if ( command.equals( "DELETE" ) ) {
                famMoniSchDay.deleteRecord();
            }
            else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmBusiSchMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                // Business schedules accept REFER as well as the three write commands.
                famMoniSchBusi.selectRecord();
            }
            else if ( command.equals( "ADD" ) ) {
                famMoniSchBusi.insertRecord();
            }
            else if ( command.equals( "UPDATE" ) ) {
                famMoniSchBusi.updateRecord();
            }
            else if ( command.equals( "DELETE" ) ) {
                famMoniSchBusi.deleteRecord();
            }
            else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmSijiSchListMsg ) {
            famMoniSchSiji.selectList();
        } else if ( moniMsg instanceof FmSijiSchMainteMsg ) {
            // Siji schedule maintenance has no REFER case either.
            if ( command.equals( "ADD" ) ) {
                famMoniSchSiji.insertRecord();
            }
            else if ( command.equals( "UPDATE" ) ) {
                famMoniSchSiji.updateRecord();
            }
            else if ( command.equals( "DELETE" ) ) {
                famMoniSchSiji.deleteRecord();
            }
            else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmCalListMsg ) {
            famMoniSchCal.selectList();
        } else if ( moniMsg instanceof FmCalMainteMsg ) {
            // Calendar maintenance accepts REFER as well as ADD, UPDATE and DELETE.
            if ( command.equals( "REFER" ) ) {
                famMoniSchCal.selectRecord();
            }
            else if ( command.equals( "ADD" ) ) {
                famMoniSchCal.insertRecord();
            }
            else if ( command.equals( "UPDATE" ) ) {
                famMoniSchCal.updateRecord();
            }
            else if ( command.equals( "DELETE" ) ) {
                famMoniSchCal.deleteRecord();
            }
            else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else {
            // Any other message class is only logged and left unhandled.
            writeMULog( "JFTUX001W", null, (Exception) null );
            return;
        }
    }
}
