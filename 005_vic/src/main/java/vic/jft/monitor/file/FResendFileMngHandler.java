/*
 * Derives, from one FMonitorFileMngInfo held for the object's lifetime, the screen rules and
 * output values for sending or resending a transfer file. The constructor fixes minValue once, and
 * every later method that reads the info uses only that value and the held info, returning false
 * or null when no info was given. The panel calls the display, enable and range methods to build
 * its fields. It then passes the entered start, end and cycle numbers to
 * getResendMonitorFileMngInfo, which fills a fresh FMonitorFileMngInfo in stages: total count,
 * minimum, start number, end number. Range results are clamped by checkMinVal and checkMaxVal.
 */
package vic.jft.monitor.file;

import vic.jft.monitor.info.FMonitorFileMngInfo;

/**
 * 転送情報設定再送設定クラス。
 */
public class FResendFileMngHandler {

    private FMonitorFileMngInfo monitorFileMngInfo;
    /**
     * Offset added to the info's stored numbers in getFromTxtNoValues and getToTxtNoValues, and
     * subtracted from entered start numbers when building resend info; it is set only in the
     * constructor.
     */
    private int minValue;
    /**
     * True only when minValue came from getTotalCnt(). getResendMonitorFileMngInfo then forces
     * minFrom to minValue after all the earlier minimum rules.
     */
    private boolean isUpdMinValue = false;

    /**
     * Serves both as the default end number and as the ceiling applied by checkMaxVal.
     */
    public static final int TXTNO_MAX = 65535;      // 伝票番号最大値

    /**
     * このクラスのコンストラクタ。
     * 
     * @param monitorFileMngInfo モニタファイル管理情報クラス
     */
    public FResendFileMngHandler(FMonitorFileMngInfo monitorFileMngInfo) {
        this.monitorFileMngInfo = monitorFileMngInfo;
        // With null info the fields keep their defaults (minValue 0, isUpdMinValue false), and
        // every method that reads the info returns early through isNull().
        if (isNull()) {
            return;
        }
        // An explicit min-from value wins. Without one, JCA files counted by day take the total
        // count and all others use 0.
        if (monitorFileMngInfo.getMinFromByString() == null) {
            if (monitorFileMngInfo.isJCA() && monitorFileMngInfo.isDataCntByDay()) {
                this.minValue = monitorFileMngInfo.getTotalCnt();
                this.isUpdMinValue = true;
            } else {
                this.minValue = 0;
            }
        } else {
            this.minValue = monitorFileMngInfo.getMinFrom();
        }
    }

    /**
     * 伝送ファイル管理情報を保持しているかどうか判断する。
     *
     * @return 保持していなければtrue
     */
    public boolean isNull() {
        return (monitorFileMngInfo == null) ? true : false;
    }

    /**
     * 伝送ファイルの設定情報に送信/要求の転送情報が未完了か判断する。
     *
     * @return 未完了であればtrue
     */
    public boolean isNotFinishedHFile() {
        if (isNull()) {
            return false;
        }
        String flSts = monitorFileMngInfo.getFlSts();
        // Calling equals on the literal means a null flSts matches none of the codes and gives
        // false.
        return ("110".equals(flSts) ||
                "130".equals(flSts) ||
                "151".equals(flSts) ||
                "152".equals(flSts) ||
                "153".equals(flSts)
        );
    }

    /**
     * 伝送ファイルの設定情報に通知の転送情報が未完了か判断する。
     *
     * @return 未完了であればtrue
     */
    public boolean isNotFinishedSFile() {
        if (isNull()) {
            return false;
        }
        String flSts = monitorFileMngInfo.getFlSts();
        // Same matching as isNotFinishedHFile, with the notify-side codes.
        return ("230".equals(flSts) ||
                "251".equals(flSts) ||
                "252".equals(flSts) ||
                "253".equals(flSts)
        );
    }

    /**
     * 伝送ファイルの設定情報に転送情報が未完了か判断する。
     *
     * @return 未完了であればtrue
     */
    public boolean isNotFinishedFile() {
        if (isNull()) {
            return false;
        }
        return isNotFinishedHFile() || isNotFinishedSFile();
    }

    /**
     * 伝送ファイルの設定情報に伝票番号再送設定が関係するか判断する。<br>
     *
     * @return 伝票番号再送設定が関係する場合はtrue
     */
    public boolean isZXH() {
        if (isNull()) {
            return false;
        }
        String flShPrt = monitorFileMngInfo.getFlShPrt();
        // Only these two flShPrt values count; a null value gives false.
        return ("ZBH".equals(flShPrt) ||
                "ZTH".equals(flShPrt)
        );
    }

    /**
     * 再送後のFMonitorFileMngInfoを取得する。
     *
     * @param isResend 再送の場合true
     * @param fromTxtNo 開始番号
     * @param toTxtNo 終了番号
     * @param cycNo サイクル番号
     *
     * @return FMonitorFileMngInfo
     */
    public FMonitorFileMngInfo getResendMonitorFileMngInfo(boolean isResend, String fromTxtNo,
                                                           String toTxtNo, String cycNo) {
        if (isNull()) {
            return null;
        }

        // A new object is built on each call. Fields not set in the chosen branch are left as the
        // new object's defaults.
        FMonitorFileMngInfo info = new FMonitorFileMngInfo();

        if (isResend) {

            //*****************************************************************************
            // サイクル番号用
            //*****************************************************************************
            if (monitorFileMngInfo.isCycManage()) {
                // Set only for cycle-managed files; otherwise the cycle number is left unset.
                info.setCycNo(cycNo);
            }

            //*****************************************************************************
            // 伝票設定番号用
            //*****************************************************************************
            // 伝票番号再送対象外の場合
            if (!isZXH() && !monitorFileMngInfo.isJCA()) {
                // Files that are neither ZBH/ZTH nor JCA return here with start 0 and end
                // TXTNO_MAX, so the later stages and their parseInt calls are never reached.
                info.setCmLTxtSum(0);
                info.setMinFrom(0);
                info.setFromTxtNo(0);
                info.setToTxtNo(TXTNO_MAX);
                return info;
            }

            // 伝送ファイルに送信ファイルが無い場合、かつ、伝票番号再送を可能としていない場合
            if (!monitorFileMngInfo.isHGyom() && !monitorFileMngInfo.isRetransmitable()) {
                // With no send side and no retransmit, minFrom (and, for non-ZXH files, the end
                // number) is set to null rather than 0, the same as the not-resend branch at the
                // end.
                info.setCmLTxtSum(0);
                info.setMinFrom(null);
                info.setFromTxtNo(0);
                if (isZXH()) {
                    info.setToTxtNo(TXTNO_MAX);
                } else {
                    info.setToTxtNo(null);
                }
                return info;
            }

            // 送信完了の場合、または、センター処理ファイルの通知完了の場合
            if (monitorFileMngInfo.isFinishedHFile() ||
                    (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isCenterActFile())) {

                //-------------------------------------------------------------------------
                // 総件数の設定を行う。
                //-------------------------------------------------------------------------
                if (monitorFileMngInfo.isZGN()) {

                    // ZGN total: a finished notify without text resend gives 0. A finished send
                    // gives the entered start minus one, floored at 0 (start "1" gives 0, "120"
                    // gives 119). Otherwise the existing total is kept.
                    if (monitorFileMngInfo.isFinishedSFile() && !monitorFileMngInfo.isResendByTxt()) {
                        info.setCmLTxtSum(0);
                    } else if (monitorFileMngInfo.isFinishedHFile()) {
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // fromTxtNo, so the caller must supply a numeric start whenever this path
                        // is taken.
                        info.setCmLTxtSum(checkMinVal(Integer.parseInt(fromTxtNo) - 1));
                    } else {
                        info.setCmLTxtSum(monitorFileMngInfo.getCmLTxtSum());
                    }

                } else if (monitorFileMngInfo.isJCA()) {
                    if (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isCenterActFile()) {
                        // Session-counted JCA keeps the existing total. Otherwise the total is
                        // kept only if start minus one reaches minValue: with minValue 100, start
                        // "150" keeps it and start "50" gives 0.
                        if (monitorFileMngInfo.isDataCntBySes()) {
                            info.setCmLTxtSum(monitorFileMngInfo.getCmLTxtSum());
                        } else {
                            int min = checkMinVal(Integer.parseInt(fromTxtNo) - 1);
                            if (min < this.minValue) {
                                info.setCmLTxtSum(0);
                            } else {
                                info.setCmLTxtSum(monitorFileMngInfo.getCmLTxtSum());
                            }
                        }
                    } else {
                        // A JCA file whose send finished, without a finished notify on a center
                        // file, has its total reset to 0.
                        info.setCmLTxtSum(0);
                    }
                }
            }

            //-------------------------------------------------------------------------
            // 最小値の設定を行う。;
            //-------------------------------------------------------------------------

            if (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isCenterActFile()){
                // Day-counted JCA with text resend takes the smaller of start minus one (floored)
                // and minValue, e.g. minValue 100 and start "60" give 59. Without text resend it
                // takes minValue. ZGN gets 0, and any other case leaves minFrom unset here.
                if (monitorFileMngInfo.isJCA() && monitorFileMngInfo.isDataCntByDay()) {
                    if (monitorFileMngInfo.isResendByTxt()) {
                        // 伝票番号再送がONの場合
                        int min = checkMinVal(Integer.parseInt(fromTxtNo) - 1);
                        if (min < this.minValue) {
                            info.setMinFrom(min);
                        } else {
                            info.setMinFrom(this.minValue);
                        }
                    } else {
                        // 伝票番号再送がOFFの場合
                        info.setMinFrom(this.minValue);
                    }
                } else if (monitorFileMngInfo.isZGN()) {
                    info.setMinFrom(0);
                }
            }

            // 最小値を総件数から取得した場合
            if (isUpdMinValue) {
                // Runs after the block above and overrides it. Since isUpdMinValue implies
                // day-counted JCA, the smaller-start result chosen above is replaced by minValue.
                info.setMinFrom(this.minValue);
            }

            //-------------------------------------------------------------------------
            // 開始番号の設定を行う。;
            //-------------------------------------------------------------------------
            if (monitorFileMngInfo.isZGN()) {
                // 通知の転送情報があり、伝票番号再送がOFFの場合
                if ((monitorFileMngInfo.isFinishedSFile() || isNotFinishedSFile()) &&
                        !monitorFileMngInfo.isResendByTxt()) {
                    // 常に0にする。
                    info.setFromTxtNo(0);
                } else {
                    // ZGN keeps the entered start unless notify information exists (finished or
                    // not) with text resend off, in which case the start is 0.
                    info.setFromTxtNo(Integer.parseInt(fromTxtNo));
                }

            } else if (monitorFileMngInfo.isJCA()) {

                // 日単位のデータ件数の場合
                if (monitorFileMngInfo.isDataCntByDay() &&
                        !(monitorFileMngInfo.isTermActFile() &&
                            monitorFileMngInfo.isSGyom() &&
                            "02".equals(monitorFileMngInfo.getDataCnt())
                    )
                ) {
                    // Here the start is stored relative to minValue and floored at 0; with
                    // minValue 100, "150" becomes 50 and "80" becomes 0. The day-count path
                    // excludes term-act S-gyom files whose data count is "02".
                    if (isNotFinishedHFile() ||
                            ((isNotFinishedSFile() && monitorFileMngInfo.isResendByTxt())) ||
                            (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isResendByTxt() && monitorFileMngInfo.isTermActFile()) ) {
                        // 入力値から最小値を差し引く。
                        info.setFromTxtNo(checkMinVal(Integer.parseInt(fromTxtNo) - this.minValue));

                    } else {
                         // Finished notify on a center file with text resend: start minus one is
                         // compared with minValue. With minValue 100, "100" gives 99, which is
                         // below 100, so 0; "151" gives 150 + 1 - 100 = 51.
                         if (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isResendByTxt() && monitorFileMngInfo.isCenterActFile()) {
                             int min = checkMinVal(Integer.parseInt(fromTxtNo) - 1);
                             if (min < this.minValue) {
                                 info.setFromTxtNo(0);
                             } else {
                                 info.setFromTxtNo(min + 1 - this.minValue);
                             }
                         } else {
                             info.setFromTxtNo(0);
                         }
                     }
                } else {
                    // Other JCA files keep the raw start when the send is unfinished, or for
                    // S-gyom files with text resend; otherwise the start is 0.
                    if (isNotFinishedHFile() || (monitorFileMngInfo.isSGyom() && monitorFileMngInfo.isResendByTxt())) {
                        info.setFromTxtNo(Integer.parseInt(fromTxtNo));
                    } else {
                        info.setFromTxtNo(0);
                    }
                }
            }

            //-------------------------------------------------------------------------
            // 終了番号の設定を行う。;
            //-------------------------------------------------------------------------
            // 通知完了かつ伝票番号再送がONの場合は入力値、それ以外は最大値とする
            if (isZXH()) {
                // Only ZXH files get an end number here; for other file types it stays unset on
                // the resend path.
                if (monitorFileMngInfo.isFinishedSFile() && monitorFileMngInfo.isResendByTxt()) {
                    info.setToTxtNo(Integer.parseInt(toTxtNo));
                } else {
                    info.setToTxtNo(TXTNO_MAX);
                }
            }

        } else {
            // Initial send: total 0, minFrom null, start 0, and end TXTNO_MAX for ZXH files or
            // null otherwise. No entered number is parsed on this path.
            info.setCmLTxtSum(0);
            info.setMinFrom(null);
            info.setFromTxtNo(0);
            if (isZXH()) {
                info.setToTxtNo(TXTNO_MAX);
            } else {
                info.setToTxtNo(null);
            }
        }

        return info;
    }

    /**
     * 伝票番号再送の対象かチェックする。
     *
     * @return 伝票番号再送の対象ならtrue
     */
    public boolean txtNoCheck() {
        if (isNull()) {
            return false;
        }
        String flShPrt = monitorFileMngInfo.getFlShPrt();
        // True for ZBH, ZTH or JCA files that either have a send side, or have an S side that is
        // both retransmittable and set for text resend. isFromTxtNoDisp, isToTxtNoDisp and
        // isToTxtNoEnabled are all gated by this result.
        return ((isZXH() || "JCA".equals(flShPrt)) &&
                    (
                    monitorFileMngInfo.isHGyom() ||
                        (monitorFileMngInfo.isSGyom() && monitorFileMngInfo.isRetransmitable() && monitorFileMngInfo.isResendByTxt())
                    )
        );
    }

    /**
     * 発信が可能かどうか判断する。
     *
     * @return 可能であればtrue
     */
    public boolean isSendEnabled() {
        if (isNull()) {
            return false;
        }
        // 端末処理ファイルかつ通知完了の場合、送信は不可能
        return (!monitorFileMngInfo.isTermActFile() || !monitorFileMngInfo.isFinishedSFile()) ? true : false;
    }

    /**
     * 再送が可能かどうか判断する。
     *
     * @return 可能であればtrue
     */
    public boolean isResendEnabled() {
        if (isNull()) {
            return false;
        }
        // JCAかつ送信完了の場合、再送は不可能
        return (!monitorFileMngInfo.isJCA() || !monitorFileMngInfo.isFinishedHFile()) ? true : false;
    }

    /**
     * 送信"/"再送"の[開始番号]欄表示可否を判断する。
     *
     * @return 表示可であればtrue
     */
    public boolean isFromTxtNoDisp() {
        if (!txtNoCheck()) {
            return false;
        }
        // A finished send counts only for ZGN files; any unfinished send, or any notify state
        // matched here, shows the field.
        return (isNotFinishedHFile() || (monitorFileMngInfo.isFinishedHFile() && monitorFileMngInfo.isZGN())
                || isNotFinishedSFile() || monitorFileMngInfo.isFinishedSFile()
        );
    }

    /**
     * 送信"/"再送"の[開始番号]の値情報[開始番号の最小値、開始番号の最大値、開始番号の初期値]を取得する。
     *
     * @return 開始番号の値[開始番号の最小値、開始番号の最大値、開始番号の初期値]
     */
    public int[] getFromTxtNoValues() {
        if (isNull()) {
            return null;
        }

        // 最小値
        int vMin;
        // 最大値
        int vMax;

        // 初期値
        int vFrom;

        // Returns {min, max, initial}. After a finished send or notify the numbers are absolute:
        // min 0, max is minValue plus the total, and initial is minValue plus the stored start.
        if (monitorFileMngInfo.isFinishedHFile() || monitorFileMngInfo.isFinishedSFile()){

            vMin = 0;
            vMax = this.minValue + monitorFileMngInfo.getCmLTxtSum();
            vFrom = this.minValue + monitorFileMngInfo.getFromTxtNo();

        } else if (monitorFileMngInfo.isJCA() && monitorFileMngInfo.isTermActFile() &&
                monitorFileMngInfo.isSGyom() && "02".equals(monitorFileMngInfo.getDataCnt())) {

            // JCA term-act S-gyom files with data count "02" keep relative values, with max one
            // above the total.
            vMin = 0;
            vMax = monitorFileMngInfo.getCmLTxtSum() + 1;
            vFrom = monitorFileMngInfo.getFromTxtNo();

        } else {
            // Otherwise the range starts at minValue and ends one past minValue plus the total;
            // minValue 100, total 20 and start 5 give {100, 121, 105}.
            vMin = this.minValue;
            vMax = this.minValue + monitorFileMngInfo.getCmLTxtSum() + 1;
            vFrom = this.minValue + monitorFileMngInfo.getFromTxtNo();

        }

        // Each value is capped at TXTNO_MAX but not floored; e.g. minValue 100 with a total of
        // 65500 gives a max of 65535 instead of 65600.
        vMin = checkMaxVal(vMin);
        vMax = checkMaxVal(vMax);
        vFrom = checkMaxVal(vFrom);

        return new int[] { vMin, vMax, vFrom };
    }

    /**
     * 再送の[終了番号]欄表示可否を判断する。
     *
     * @return 表示可であればtrue
     */
    public boolean isToTxtNoDisp() {
        if (!txtNoCheck()) {
            return false;
        }
        // Shown only for ZGN files that have notify information, finished or not.
        return monitorFileMngInfo.isZGN()
                && (isNotFinishedSFile() || monitorFileMngInfo.isFinishedSFile());
    }

    /**
     * 再送の[終了番号]欄編集可否を判断する。
     *
     * @return 編集可であればtrue
     */
    public boolean isToTxtNoEnabled() {
        if (!txtNoCheck()) {
            return false;
        }
        // Unlike the display check, this requires the notify to have finished.
        return monitorFileMngInfo.isZGN() && monitorFileMngInfo.isFinishedSFile();
    }

    /**
     * 再送の[終了番号]の値情報[終了番号の最小値、終了番号の最大値、終了番号の初期値]を取得する。
     *
     * @return 終了番号の値[終了番号の最小値、終了番号の最大値、終了番号の初期値]
     */
    public int[] getToTxtNoValues() {
        if (isNull()) {
            return null;
        }

        // 最小値
        int vMin;
        // 最大値
        int vMax;

        // 初期値
        int vTo;

        // Returns {min, max, initial}. After a finished stage the range is 0 to minValue plus the
        // total, with initial TXTNO_MAX even if that exceeds max; otherwise all three are
        // TXTNO_MAX.
        if (monitorFileMngInfo.isFinishedHFile() || monitorFileMngInfo.isFinishedSFile()) {
            vMin = 0;
            vMax = this.minValue + monitorFileMngInfo.getCmLTxtSum();
            vTo = TXTNO_MAX;
        } else {
            vMin = TXTNO_MAX;
            vMax = TXTNO_MAX;
            vTo = TXTNO_MAX;
        }
        vMin = checkMaxVal(vMin);
        vMax = checkMaxVal(vMax);
        vTo = checkMaxVal(vTo);
        return new int[] {vMin, vMax, vTo };
    }

    /**
     * [サイクル番号]欄表示可否を判断する。
     *
     * @return 表示可であればtrue
     */
    public boolean isCycNoDisp() {
        if (isNull()) {
            return false;
        }
        return monitorFileMngInfo.isCycManage();
    }

    /**
     * [サイクル番号]欄編集可否を判断する。
     *
     * @return 編集可であればtrue
     */
    public boolean isCycNoEnabled() {
        if (isNull()) {
            return false;
        }
        // HULの場合、ステータスが153,141,250,253のときは変更不可
        if ("HUL".equals(monitorFileMngInfo.getFlShPrt())) {
            // HUL files are judged only by this status list, regardless of whether notify has
            // finished.
            String flSts = monitorFileMngInfo.getFlSts();
            monitorFileMngInfo.getStrDrcKbn();

            return !("153".equals(flSts)
                    || "141".equals(flSts)
                    || "250".equals(flSts)
                    || "253".equals(flSts)
            );
        }
        // Non-HUL files lock the cycle number once notify has finished.
        return !monitorFileMngInfo.isFinishedSFile();
    }

    /**
     * 負数を0にするチェックを行う。
     *
     * @param num 値
     *
     * @return 値
     */
    public int checkMinVal(int num) {
        // Floors at 0, e.g. -3 gives 0 and 7 gives 7; applied to "start minus one" and "start
        // minus minValue".
        return (num < 0) ? 0 : num;
    }

    /**
     * 伝票番号再送設定の欄の最大値チェックを行う。
     *
     * @param num 値
     *
     * @return 値
     */
    public int checkMaxVal(int num) {
        // Caps at TXTNO_MAX, e.g. 70000 gives 65535; there is no lower bound.
        return (num > TXTNO_MAX) ? TXTNO_MAX : num;
    }

}
