/*
 * Covers the job-chain tree editor. A chain whose failure link loops back to its root must still
 * build a finite tree, and each FMstJftJobChainModel must keep the columns it was built with.
 */
package vic.jft.monitor.mainte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;

public class FMstJobChainTreeTest {

	private static FdiJobChnInfo job(String no, String root, String sNo, String fNo) throws Exception {
		FdiJobChnInfo info = new FdiJobChnInfo();
		info.setJobChnId("C1");
		info.setJobNo(no);
		info.setRootJob(root);
		info.setSJobNo(sNo);
		info.setFJobNo(fNo);
		return info;
	}

	/** 1 -ok-> 2 -ng-> 1 (retry loop): the chain opens in the tree editor instead of overflowing. */
	@Test(timeout = 10000)
	public void loopBackOpens() throws Exception {
		Vector<FdiJobChnInfo> v = new Vector<FdiJobChnInfo>();
		// Job 2 fails back to job 1, so a walk that followed every link would never stop. The
		// timeout ends the test if it does.
		v.add(job("1", "Y", "2", null));
		v.add(job("2", "N", null, "1"));
		FMstJobChainBean jcb = new FMstJobChainBean();
		assertTrue(jcb.setup(v, new Vector<FdiJobPrmInfo>()));
		FMstJobTreeNode root = new FMstJobTreeNodeCtrl(null).setup(jcb);
		// The root has one child and that child has none, so the back link to job 1 adds no
		// further node.
		assertEquals(1, root.getChildren().length);
		assertEquals(0, root.getChildren()[0].getChildren().length);
	}

	/** A second tree table with other columns leaves the first model's columns as they were. */
	@Test
	public void modelsKeepOwnColumns() {
		FMstJobTreeColumnInfo three = new FMstJobTreeColumnInfo(3);
		for (int i = 0; i < 3; i++) three.setColumnname(i, new String[] {"c" + i});
		FMstJftJobChainModel first = new FMstJftJobChainModel(three);
		FMstJobTreeColumnInfo one = new FMstJobTreeColumnInfo(1);
		one.setColumnname(0, new String[] {"other"});
		// This second model is only built, never used. Its single column must not change the first
		// model's three.
		new FMstJftJobChainModel(one);
		assertEquals(3, first.getColumnCount());
		assertEquals("c2", first.getColumnName(2));
	}
}
