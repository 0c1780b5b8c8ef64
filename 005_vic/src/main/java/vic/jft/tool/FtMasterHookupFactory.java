/*
 * Chooses which protocol registers a run uses, based on the protocol given at construction. With
 * no protocol it returns FTP, HUL and WEB in that order. With "FTP", "HUL" or "WEB" it returns a
 * one-element array, and any other value throws. Registers are cached in fields, so repeated
 * getRegister calls hand back the same objects together with their termid maps and skip flags.
 * Each new register reads its properties in its constructor, so that work happens on the first
 * request only.
 */
package vic.jft.tool;

import vic.jft.monitor.util.FSystemUtil;

public class FtMasterHookupFactory 
{

    /** 送配信プロトコル */
    private String flShPrt;
    
    /** ドメイン */
    private String domain;
    
    /** FtMasterHookupRegisterFTP */
    private FtMasterHookupRegisterFTP registFTP = null;

    /** FtMasterHookupRegisterHUL */
    private FtMasterHookupRegisterHUL registHUL = null;

    /** FtMasterHookupRegisterWEB */
    private FtMasterHookupRegisterWEB registWEB = null;

    /**
     * FtMasterHookupFactory コンストラクタ。
     * 
     *@param String  flShPrt 送配信プロトコル
     *@param String  domain  ドメイン
     */
    public FtMasterHookupFactory( String flShPrt, String domain )
    {
        this.flShPrt = FSystemUtil.convNull( flShPrt );
        this.domain  = FSystemUtil.convNull( domain );
    }

    /**
     * FtMasterHookupRegister を取得します。
     * 
     * @return FtMasterHookupRegister[]
     * 
     * @throws Exception
     */
    public FtMasterHookupRegister[] getRegister() throws Exception
    {
        FtMasterHookupRegister[] registers;

        // A null protocol selects all three registers. The controller's termid check then visits
        // FTP first, then HUL, then WEB.
        if ( this.flShPrt == null )
        {
            if ( registFTP == null )
            {
                registFTP = new FtMasterHookupRegisterFTP( this.domain );
            }
            
            if ( registHUL == null )
            {
                registHUL = new FtMasterHookupRegisterHUL( this.domain );
            }
            
            if ( registWEB == null )
            {
                registWEB = new FtMasterHookupRegisterWEB( this.domain );
            }
            
            registers = new FtMasterHookupRegister[3];
            registers[0] = registFTP;
            registers[1] = registHUL;
            registers[2] = registWEB;
        }
        else if ( "FTP".equals( this.flShPrt ) )
        {
            if ( registFTP == null )
            {
                registFTP = new FtMasterHookupRegisterFTP( this.domain );
            }
            
            registers = new FtMasterHookupRegister[1];
            registers[0] = registFTP;
        }
        else if ( "HUL".equals( this.flShPrt ) )
        {
            if ( registHUL == null )
            {
                registHUL = new FtMasterHookupRegisterHUL( this.domain );
            }
            
            registers = new FtMasterHookupRegister[1];
            registers[0] = registHUL;
        }
        else if ( "WEB".equals( this.flShPrt ) )
        {
            if ( registWEB == null )
            {
                registWEB = new FtMasterHookupRegisterWEB( this.domain );
            }
            
            registers = new FtMasterHookupRegister[1];
            registers[0] = registWEB;
        }
        else
        {
            // The controller catches this and ends with -1.
            throw new Exception( "key's value is invalid. flShPrt=[" + this.flShPrt + "]" );            
        }
        return registers;
    }
    
    /**
     * The value is stored as given, without convNull. The next getRegister call uses it, and
     * registers created earlier stay cached.
     */
    public void setFlShPrt(String flShPrt) {
        this.flShPrt = flShPrt;
    }


}
