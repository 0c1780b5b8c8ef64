package vic.jft.dbhandler;

import vic.jplan.db.DBMapClass;

/**
 * DBのbeanの抽象クラス
 */
public abstract class FdhAbstractDBInfo
  extends DBMapClass
  implements FdhDBInfo {
}
