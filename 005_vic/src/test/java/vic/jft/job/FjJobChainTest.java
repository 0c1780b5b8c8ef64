/*
 * Covers FjJobChain and FjJobParam. FjJobChain follows job-chain rows along their success and
 * failure links. FjJobParam expands %name% placeholders. The chain table is given in non-root
 * order; the parameter test covers expansion, independent copies and null input.
 */
package vic.jft.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import vic.jft.db.info.FdiJobChnInfo;

public class FjJobChainTest {

	/**
	 * Builds a chain row. Root "Y" marks the start job, sNo is the next job on success, fNo is the
	 * next job on failure, and null ends that branch.
	 */
	private static FdiJobChnInfo job(String no, String root, String sNo, String fNo) throws Exception {
		FdiJobChnInfo info = new FdiJobChnInfo();
		info.setJobNo(no);
		info.setRootJob(root);
		info.setSJobNo(sNo);
		info.setFJobNo(fNo);
		return info;
	}

	/** 1 -ok-> 2 -ok-> end, 1 -ng-> 3 -> end; job 2 is first in the table but 1 is the root. */
	@Test
	public void branchesOnResult() throws Exception {
		Vector<FdiJobChnInfo> v = new Vector<FdiJobChnInfo>();
		v.add(job("2", "N", null, null));
		v.add(job("1", "Y", "2", "3"));
		v.add(job("3", "N", null, null));
		FjJobChain chain = new FjJobChain(v);

		FdiJobChnInfo root = chain.getRootJob();
		assertEquals("1", root.getJobNoByString());
		assertTrue(chain.hasNext(root, true));
		assertEquals("2", chain.nextJob().getJobNoByString());
		assertFalse(chain.hasNext(chain.nextJob(), true));
		assertTrue(chain.hasNext(root, false));
		assertEquals("3", chain.nextJob().getJobNoByString());
		assertEquals("3", chain.getNextJob("1", false).getJobNoByString());
		assertNull(chain.getNextJob("2", true));
		assertEquals("3", chain.getFailedJob("3").getJobNoByString());
		// An unknown job number "0" yields the root job 1, while a known number "3" yields that
		// job itself.
		assertEquals("1", chain.getFailedJob("0").getJobNoByString());
	}

	@Test
	public void convertValueExpandsKnownNamesOnly() {
		FjJobParam p = new FjJobParam();
		p.set("termid", "T01");
		p.set("PHSFLNM", "a.dat");
		// Names match regardless of case (%TermId% against TERMID, %phsflnm% against PHSFLNM). The
		// unknown %X% and the lone trailing % stay as written.
		assertEquals("/d/T01/a.dat.bak %X% 100%", p.convertValue("/d/%TermId%/%phsflnm%.bak %X% 100%"));
		FjJobParam copy = new FjJobParam(p);
		copy.set("TERMID", "T02");
		assertEquals("T01", p.get("TERMID"));
		assertNull(p.convertValue(null));
	}
}
