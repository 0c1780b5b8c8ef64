/*
 * Holds a job's parameters as key → (value, comment) pairs in a Hashtable, and converts them to
 * and from lists of FdiJobPrmInfo rows. setup copies in only the rows that match the given
 * FMstJobBean's chain ID and job number. outputTo appends one row for each held key, stamped with
 * that bean's chain ID and job number. Keys come out in Hashtable iteration order, not sorted.
 */
package vic.jft.monitor.mainte;

import java.util.Hashtable;
import java.util.Vector;

import vic.jft.db.info.FdiJobPrmInfo;

/**
 * <p>タイトル : モニタ端末用パラメータ情報クラス </p>
 *
 * <p>説明 : モニタ端末指示ジョブのパラメータ情報を保持するクラスです</p>
 */
public class FMstJobParameterBean {
    // 一時情報
    private Hashtable<String, ParamData> prmVals=new Hashtable<>();

    public FMstJobParameterBean(){}

    public void clear() {
        prmVals.clear();
    }

    /**
     * A null key is ignored, because Hashtable.remove would throw a NullPointerException.
     */
    public void removePrm(String prmKey) {
        if(prmKey==null){
            return;
        }

        prmVals.remove(prmKey);
    }

    /**
     * prmKey must not be null, since Hashtable.get throws on null. A missing key returns null.
     */
    public String getPrmVal(String prmKey) {
        ParamData pd=prmVals.get(prmKey);
        if (pd != null) {
          return pd.getPrmVal();
        } else {
          return null;
        }
    }

    public String getCome(String prmKey) {
        ParamData pd=prmVals.get(prmKey);
        if (pd != null) {
          return pd.getPrmCom();
        } else {
          return null;
        }
    }

    /**
     * Null or blank keys are skipped, and a repeated key replaces the earlier pair. A null value
     * or comment is allowed because it is stored inside ParamData.
     */
    public void setParam(String prmKey, String prmVal, String come) {
        if(prmKey==null || prmKey.trim().equals("")){
            return;
        }
        ParamData pd=new ParamData();
        pd.setPrmVal(prmVal);
        pd.setPrmCom(come);
        prmVals.put(prmKey, pd);
    }

    /**
     * The held pairs are not cleared first, so earlier keys stay and matching keys are
     * overwritten. jb must be non-null whenever db is not null.
     */
    public void setup(FMstJobBean jb, Vector<FdiJobPrmInfo> db)
    {
      if(db==null){
        return;
      }
      int sz=db.size();
      String chnid=jb.getJobchain().getJobchnid();
      int jobno=jb.getJobno();

      for(int i=0; i<sz; i++){
        FdiJobPrmInfo x=db.elementAt(i);
        int xjobno=x.getJobNo();
        // Example: for a bean with job number 3 and chain "C1", a row (3, "C1") is copied, while
        // (3, "C2") and (4, "C1") are skipped.
        if(jobno==xjobno && chnid.equals(x.getJobChnId())){
          setParam(x.getPrmKey(), x.getPrmVal(),x.getCome());
        }
      }
    }

    public String[] getPrmKeyList()
    {
      String keys[]=new String[prmVals.size()];
      prmVals.keySet().toArray(keys);
      return keys;
    }

    /**
     * Appends to db without clearing it, so db must not be null.
     */
    public void outputTo(Vector<FdiJobPrmInfo> db, FMstJobBean jb)
    {
      String chnid = jb.getJobchain().getJobchnid();
      int jobno = jb.getJobno();

      FdiJobPrmInfo dinfo = null;
      String[] keys = getPrmKeyList();
      for (int i = 0; i < keys.length; i++) {
        dinfo = new FdiJobPrmInfo();
        dinfo.setJobChnId(chnid);
        dinfo.setJobNo((short) jobno);
        dinfo.setPrmKey(keys[i]);
        dinfo.setPrmVal(getPrmVal(keys[i]));
        dinfo.setCome(getCome(keys[i]));
        db.addElement(dinfo);
      }
    }

    @Override
    public String toString()
    {
      // The output looks like "[{key=A,value=1,comment=x},{key=B,value=2,comment=y}]". With no
      // keys it gives "[]".
      String keys[] = getPrmKeyList();
      String rlt = "[";
      for (int i = 0; i < keys.length; i++) {
        if (i == 0) {
          rlt = rlt + "{key=" + keys[i] + ",value=" + getPrmVal(keys[i]) +
              ",comment=" + getCome(keys[i]) + "}";
        } else {
          rlt = rlt + ",{key=" + keys[i] + ",value=" + getPrmVal(keys[i]) +
              ",comment=" + getCome(keys[i]) + "}";
        }
      }
      rlt = rlt + "]";

      return rlt;
    }

    /**
     * One parameter's value and comment, kept together under a single key in prmVals.
     */
    private class ParamData
    {

      private String prmVal;
      private String prmCom;

      public String getPrmCom()
      {
        return prmCom;
      }

      public void setPrmCom(String prmCom)
      {
        this.prmCom = prmCom;
      }

      public String getPrmVal()
      {
        return prmVal;
      }

      public void setPrmVal(String prmVal)
      {
        this.prmVal = prmVal;
      }

    }

}
