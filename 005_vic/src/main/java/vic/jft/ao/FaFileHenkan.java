/*
 * Application object that creates a FamFileHenkan at init, sets its force-expand flag from the
 * ForceExpand property and hands each FmFileConvReq body to its executeFileConv. Other bodies are
 * logged as invalid. ForceExpand changes are forwarded to the same instance, and destroy finalizes
 * that instance and drops it.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamFileHenkan;
import vic.jft.message.FmFileConvReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;

public class FaFileHenkan extends FaAOBase
{

    //----------------------------------------------------
    // メンバ変数
    //----------------------------------------------------
    /** ファイル展開クラスを保持する。 */
    private FamFileHenkan fileHenkanM = null;
    /** 強制圧縮ファイル展開指定文字 */
    private static final String PN_FORCE_EXPAND = "ForceExpand";

	@Override
	public void faobInit()
	{
        // ファイル展開クラスの生成
        fileHenkanM = new FamFileHenkan(this);
	    
	   
        Boolean prop = getBooleanAOMProperty("AO", PN_FORCE_EXPAND);
        // A missing property defaults to true, so expansion is forced unless the property is
        // explicitly false.
        boolean forceExpand = (prop == null) ? true : prop.booleanValue();
        fileHenkanM.setForceExpand(forceExpand);

        // プロパティの設定(初期表示用)
        AOMProperty pForceExpand = new AOMProperty(PN_FORCE_EXPAND, AOMProperty.Boolean);
        pForceExpand.setProperty(forceExpand);
        // Registered under the name that faobPropertiesChanged matches, so later edits reach
        // setForceExpand.
        addProperty(pForceExpand);

	    
	}

	public void faobStart()
	{
	}

	@Override
	public void faobRecv(AOMessage inputMsg)
	{
		Object obj = inputMsg.getBody();
		
		// ファイル変換要求受信 
		if(obj instanceof FmFileConvReq)
		{
			FmFileConvReq fm = (FmFileConvReq)obj;
			fileHenkanM.executeFileConv(fm);
		}
		else
		{
			// JFTXX001W = "受信したメッセージが無効です, {0}."
			writeULog("JFTXX001W", obj);
		}
	}

	@Override
	public void faobStop()
	{
        destroyAO(null);
	}	
	
	@Override
	public void faobDestroy()
    {
        // Relies on faobInit having created fileHenkanM.
        fileHenkanM.finalizeAO();
        fileHenkanM = null;
    }

    @Override
    public void faobPropertiesChanged(AOMProperty[] aoPpty)
    {
        String propName = "";
        int count = aoPpty.length;
        for (int i = 0; i < count; i++) {
            propName = aoPpty[i].getPropertyName();

            // Any property name other than ForceExpand is ignored.
            if (PN_FORCE_EXPAND.equals(propName)) {
                fileHenkanM.setForceExpand(aoPpty[i].getBooleanValue());
                continue;
            }

        }
    }

}
