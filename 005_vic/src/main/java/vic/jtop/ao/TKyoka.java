package vic.jtop.ao;

import vic.jplan.sys.Kyoka;

/**
 * Licence information of the jtop based products. The licence key is verified by Kyoka; each product
 * extends this class with the option bits of its own licence (vic.jft.ao.FaKyoka).
 */
public class TKyoka extends Kyoka {

	protected TKyoka() {
	}
}
