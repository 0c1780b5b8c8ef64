/*
 * Picks a transfer extension from the protocol code in supportFM.infoFILE. "HUL" and "ZGN" each
 * get one instance, created lazily and cached in this factory. "FTP", "WEB", "AS2" and "JX_" get
 * null, meaning no extension, and any other code, including null, raises JFTAOMainException.
 * reflesh passes on to whichever cached instances exist.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jplan.util.TraceLog;

public class FamSkyFileTransExtFactory {

    private FamSkyFileTransExt hulExt = null;
    private FamSkyFileTransExt zgnExt = null;

    public FamSkyFileTransExtFactory(){
    }


    /**
     * FLSHPRTから付加機能のあるクラスのインスタンスを取得する。
     * 未対応のものでは必ず未対応の例外が発生するようにする。
     */
    public FamSkyFileTransExt getFileTransExt( FaAOBase ao, FamSupportComFileMng supportFM ) throws JFTAOMainException {

        // A JFTAOMainException is rethrown unchanged. Any other exception, such as one from a null
        // infoFILE, is logged and wrapped, so callers only ever see JFTAOMainException.
        try {

            supportFM.infoFILE.getFlShPrt();

            if( "HUL".equals( supportFM.infoFILE.getFlShPrt() ) ){
                // The instance is created on first use with that call's ao and reused afterwards,
                // even when a later call passes a different ao.
                if( hulExt == null ){
                    hulExt = new FamSkyFileTransExtHUL( ao );
                    TraceLog.println(TraceLog.INFORMATION
                                   , "CREATE FamSkyFileTransExtHUL", this);
                }
                return hulExt;
            }


            if( "FTP".equals( supportFM.infoFILE.getFlShPrt() ) ){
                return null;
            }

            if( "WEB".equals( supportFM.infoFILE.getFlShPrt() ) ){
                return null;
            }

            if( "AS2".equals( supportFM.infoFILE.getFlShPrt() ) ){
                return null;
            }

            if( "JX_".equals( supportFM.infoFILE.getFlShPrt() ) ){
                return null;
            }

            if(  "ZGN".equals( supportFM.infoFILE.getFlShPrt() ) ){
                if( zgnExt == null ){
                    zgnExt = new FamSkyFileTransExtZGN( ao );
                    TraceLog.println(TraceLog.INFORMATION
                                   , "CREATE FamSkyFileTransExtZGN", this);
                }
                return zgnExt;
            }

            String msg = "INVALID FILE PROTOCOL. FLSHPRT=" + supportFM.infoFILE.getFlShPrt();
            TraceLog.println(TraceLog.INFORMATION, msg, this);
            throw new JFTAOMainException( msg );

        }catch( JFTAOMainException aoe ){
            throw aoe;
        }catch( Exception e ){
            TraceLog.println(TraceLog.FATAL, e.getMessage(), this, e );
            throw new JFTAOMainException( e, e.getMessage() );
        }

    }

    public void reflesh(){

        if( hulExt != null ){
            hulExt.reflesh();
        }

        if( zgnExt != null ){
            zgnExt.reflesh();
        }

    }

}
