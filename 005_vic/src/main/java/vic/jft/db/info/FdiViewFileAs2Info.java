/*
 * Holds the AS2 file settings (file type, media type, AS2Cmp flag, subject, file name prefix,
 * pattern and extension, identifier, MDN user id and message-application type, name and parameter)
 * as strings, each paired with a null flag kept through setNull and isNull. The setters validate
 * only when check mode is on. They check either a length limit or membership in a code list held
 * by the FdiInfoItems objects that addItems builds and removeItems discards. getCheckFinishedInfo
 * copies this object's values into a fresh instance with check mode on, so each copied value
 * passes through the validating setters. relatedDtlCheck then applies cross-field rules that
 * depend on the file type and on the send or receive direction. When the file type is MDN,
 * relatedIndividualCheck overwrites the layout and naming fields with defaults from
 * FdiFileAs2Default.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

/**
 * View-side bean for AS2 file settings. Its getters return null whenever a field's null flag is
 * set, and its ByName accessors translate between stored codes and display messages through the
 * matching FdiInfoItems list.
 */
public class FdiViewFileAs2Info extends FdiViewFileWebInfo {

    private static final long serialVersionUID = -7924387256520277243L;

    /**
     * FILETYPEのレングス
     */
    public static final int LEN_FILETYPE = 1;
    /**
     * MEDIATYPEレングス
     */
    public static final int LEN_MEDIATYPE = 64;
    /**
     * AS_2CMPレングス
     */
    public static final int LEN_AS2CMP = 1;
    /**
     * SUBJECTレングス
     */
    public static final int LEN_SUBJECT = 256;

    /**
     * FLNMPFXレングス
     */
    public static final int LEN_FLNMPFX = 256;

    /**
     * FLNMPFXレングス(IDENTIFIERがFILE_NMの場合)
     */
    public static final int LEN_FLNMPFX2 = 64;

    /**
     * FLNMPTNレングス
     */
    public static final int LEN_FLNMPTN = 1;

    /**
     * FLNMEXTレングス
     */
    public static final int LEN_FLNMEXT = 256;

    /**
     * FLNMEXTレングス(IDENTIFIERがFILE_NMの場合)
     */
    public static final int LEN_FLNMEXT2 = 64;

    /**
     * IDENTIFIERレングス
     */
    public static final int LEN_IDENTIFIER = 1;

    /**
     * MDNUNYOIDレングス
     */
    public static final int LEN_MDNUNYOID = 12;

    /**
     * MSAPLTYPEレングス
     */
    public static final int LEN_MSAPLTYPE = 2;

    /**
     * MSAPLNAMEレングス
     */
    public static final int LEN_MSAPLNAME = 256;

    /**
     * MSAPLPARAMレングス
     */
    public static final int LEN_MSAPLPARAM = 256;

    /**
     * ファイル種別
     */
    public String fileType;

    /**
     * メディアタイプ
     */
    public String mediaType;

    /**
     * AS2Cmp通知使用区分
     */
    public String as2Cmp;

    /**
     * Subject
     */
    public String subject;

    /**
     * ファイル名接頭辞
     */
    public String flNmPfx;

    /**
     * ファイル名パターン
     */
    public String flNmPtn;

    /**
     * ファイル名拡張子
     */
    public String flNmExt;

    /**
     * IDENTIFIER
     */
    public String identifier;

    /**
     * MDN連携用ユーザ識別ID
     */
    public String mdnUnyoId;

    /**
     * メッセージ処理アプリ種別
     */
    public String msAplType;

    /**
     * メッセージ処理アプリ名
     */
    public String msAplName;

    /**
     * メッセージ処理アプリパラメータ
     */
    public String msAplParam;

    /**
     * IDENTIFIER用FdiInfoItemsオブジェクト
     */
    private FdiInfoItems identifierItems;

    /**
     * ファイル命名規約用FdiInfoItemsオブジェクト
     */
    private FdiInfoItems flNmPtnItems;

    /**
     * メッセージ処理アプリ種別用FdiInfoItemsオブジェクト
     */
    private FdiInfoItems msAplTypeItems;

    /**
     * FILETYPE用FdiInfoItemsオブジェクト
     */
    private FdiInfoItems fileTypeItems;

    /**
     * cmp
     */
    private FdiInfoItems cmpItems;

    /**
     * AS2Cmp通知使用区分用FdiInfoItemsオブジェクト
     */
    private FdiInfoItems as2CmpItems;

    /**
     * The superclass constructor runs before initialize. The code-list setters dereference the
     * FdiInfoItems fields, so they need addItems to have filled those fields; after removeItems
     * they are null again.
     */
    public FdiViewFileAs2Info() {
        super();
        initialize();
    }

    /**
     * FileType情報を設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setFileType(String ar) throws OutOfRangeException {
        // Unlike the other setters, this one tests for null only when checking is off. With
        // checking on, the argument, null included, must be accepted by
        // fileTypeItems.isStringCode, or OutOfRangeException is thrown.
        if (isCheck()) {
            if (fileTypeItems.isStringCode(ar) == false) {
                throw new OutOfRangeException(this, "FILETYPE");
            }
        } else {
            if (ar == null) {
                // setNull does not clear the stored field. A later getter call returns null
                // because of the flag, not because the field was emptied.
                setNull("fileType", true);
                return;
            }
        }
        // The flag is cleared before the assignment, so a value accepted here is visible to
        // getFileType straight away.
        setNull("fileType", false);
        this.fileType = ar;
    }

    public String getFileType() {
        // The flag decides the result. A field that still holds an earlier value is hidden while
        // the flag is set.
        if (isNull("fileType")) {
            return null;
        }
        return this.fileType;
    }

    /**
     * FileType名称を設定します。
     * 内部でFdiInfoItemsにより変換され、向後コードがセットされます。
     * @param ar
     * @throws OutOfRangeException
     */
    @JsonIgnore
    public void setFilTypeByName(String ar) throws OutOfRangeException {
        // The display name is converted to its code first, and the converted code then goes
        // through setFileType. That means the code-list validation still runs when check mode is
        // on.
        this.setFileType(fileTypeItems.getStringCode(ar));
    }

    @JsonIgnore
    public String getFileTypeByName() {
        if (isNull("fileType")) {
            return null;
        }
        // Maps the stored code back to its display message through the FILETYPE code list.
        return fileTypeItems.getStringMessage(this.fileType);
    }

    /**
     * MediaType情報を設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setMediaType(String ar) throws OutOfRangeException {
        // A null argument only raises the flag, so no length check is made for it.
        if (ar == null) {
            setNull("mediaType", true);
            return;
        }
        if (isCheck()) {
            // The length is counted in Java chars. With LEN_MEDIATYPE at 64, a 65-char value is
            // rejected and a 64-char value is accepted.
            if (ar.length() > LEN_MEDIATYPE) {
                throw new OutOfRangeException(this, "MEDIATYPE");
            }
        }
        setNull("mediaType", false);
        this.mediaType = ar;
    }

    public String getMediaType() {
        if (isNull("mediaType")) {
            return null;
        }
        return this.mediaType;
    }

    /**
     * as2Cmpの値を設定します
     *
     * @param ar as2Cmpの値
     * @throws OutOfRangeException
     */
    @JsonSetter("as2Cmp")
    public void setAS2Cmp(String ar) throws OutOfRangeException {
        // A null argument sets the flag and returns early, before the code-list check, so null is
        // always accepted here.
        if (ar == null) {
            setNull("as2Cmp", true);
            return;
        }

        // A non-null value must be a code in the AS2CMP list, which addItems builds from
        // FdiFileAs2Info.AS2CMP.
        if (this.isCheck()) {
            if (as2CmpItems.isStringCode(ar) == false) {
                throw new OutOfRangeException(this, "AS2CMP");
            }
        }

        setNull("as2Cmp", false);
        this.as2Cmp = ar;
    }

    /**
     * as2Cmpの値を取得します
     *
     * @return as2Cmpの値
     * NULLの場合 null を返却します
     */
    @JsonGetter("as2Cmp")
    public String getAS2Cmp() {
        if (isNull("as2Cmp")) {
            return null;
        }
        return this.as2Cmp;
    }

    /**
     * Subjectを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setSubject(String ar) throws OutOfRangeException {
        // A null subject is always allowed. The 256-char limit applies only to non-null values
        // while checking is on.
        if (ar == null) {
            setNull("subject", true);
            return;
        }
        if (isCheck()) {
            if (ar.length() > LEN_SUBJECT) {
                throw new OutOfRangeException(this, "SUBJECT");
            }
        }
        setNull("subject", false);
        this.subject = ar;
    }

    public String getSubject() {
        if (isNull("subject")) {
            return null;
        }
        return this.subject;
    }

    /**
     * フィアル名接頭辞を設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setFlNmPfx(String ar) throws OutOfRangeException {
        if (ar == null) {
            setNull("flNmPfx", true);
            return;
        }
        if (isCheck()) {
            // The length check runs before the character check, so an overlong value reports
            // OutOfRangeException even if it also holds invalid characters.
            if (ar.length() > LEN_FLNMPFX) {
                throw new OutOfRangeException(this, "FLNMPFX");
            }

            // StringObject runs in check mode 0, with -, . and _ added as allowed elements. Any
            // value it reports as invalid raises ValidationCheckException. The column label comes
            // from db.FdJFTFileAs2Table and the message from db.info.LocalStrings.
            StringObject so = new StringObject(ar);
            so.setCheckMode(0);
            so.addCheckElement("-._");
            if (!so.isValid()) {
                FrRes fr = FrRes.get("db.FdJFTFileAs2Table");
                String action = fr.getValue("flNmPfx");
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_ASCII_FLNMPFX"));
            }
        }
        // Only a value that passed both checks, or any value given while checking is off, reaches
        // the field.
        setNull("flNmPfx", false);
        this.flNmPfx = ar;
    }

    /**
     * フィアル名接頭辞を取得します。
     *
     * @return
     */
    public String getFlNmPfx() {
        if (isNull("flNmPfx")) {
            return null;
        }
        return this.flNmPfx;
    }

    /**
     * ファイル名パターンを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setFlNmPtn(String ar) throws OutOfRangeException {
        // The pattern is a code from the FLNMPTN list, not free text. The 1-char LEN_FLNMPTN is
        // not tested here; membership in the list is the only check.
        if (ar == null) {
            setNull("flNmPtn", true);
            return;
        }
        if (isCheck()) {
            if (flNmPtnItems.isStringCode(ar) == false) {
                throw new OutOfRangeException(this, "FLNMPTN");
            }
        }
        setNull("flNmPtn", false);
        this.flNmPtn = ar;
    }

    /**
     * ファイル名パターンを取得します。
     *
     * @return
     */
    public String getFlNmPtn() {
        if (isNull("flNmPtn")) {
            return null;
        }
        return this.flNmPtn;
    }

    /**
     * ファイル名パターンを名称で設定します。
     * @param ar
     * @throws OutOfRangeException
     */
    @JsonIgnore
    public void setFlNmPtnByName(String ar) throws OutOfRangeException {
        // Converts the display name to a code and then reuses setFlNmPtn, so the same null
        // handling and validation apply.
        this.setFlNmPtn(flNmPtnItems.getStringCode(ar));
    }

    /**
     * ファイル名パターンを取得します。
     * @return
     */
    @JsonIgnore
    public String getFlNmPtnByName() {
        if (isNull("flNmPtn")) {
            return null;
        }
        // Returns the display message for the stored pattern code, or null while the flag is set.
        return flNmPtnItems.getStringMessage(this.flNmPtn);
    }

    /**
     * フィアル名拡張子を設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setFlNmExt(String ar) throws OutOfRangeException {
        if (ar == null) {
            setNull("flNmExt", true);
            return;
        }
        // Extensions follow the same rules as prefixes: at most 256 chars, and the same
        // StringObject character check with -, . and _ allowed.
        if (isCheck()) {
            if (ar.length() > LEN_FLNMEXT) {
                throw new OutOfRangeException(this, "FLNMEXT");
            }
            StringObject so = new StringObject(ar);
            so.setCheckMode(0);
            so.addCheckElement("-._");
            if (!so.isValid()) {
                FrRes fr = FrRes.get("db.FdJFTFileAs2Table");
                String action = fr.getValue("flNmExt");
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_ASCII_FLNMEXT"));
            }
        }
        setNull("flNmExt", false);
        this.flNmExt = ar;
    }

    /**
     * ファイル名拡張子を取得します。
     *
     * @return
     */
    public String getFlNmExt() {
        if (isNull("flNmExt")) {
            return null;
        }
        return this.flNmExt;
    }

    /**
     * IDENTIFIERを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setIdentifier(String ar) throws OutOfRangeException {
        // Null is accepted without a check. A non-null value must be one of the IDENTIFIER codes
        // when check mode is on.
        if (ar == null) {
            setNull("identifier", true);
            return;
        }
        if (isCheck()) {
            if (identifierItems.isStringCode(ar) == false) {
                throw new OutOfRangeException(this, "IDENTIFIER");
            }
        }
        setNull("identifier", false);
        this.identifier = ar;
    }

    /**
     * IDENTIFIERを取得します。
     *
     * @return
     */
    public String getIdentifier() {
        if (isNull("identifier")) {
            return null;
        }
        return this.identifier;
    }

    /**
     * IDENTIFIERを名称で設定します。
     * FdiInfoItemsにより変換され、コードが設定されます。
     * FdiInfoItemsのチェックモードの状態に関わらず、必ず変換がかかります。
     * @param ar
     * @throws OutOfRangeException
     */
    @JsonIgnore
    public void setIdentifierByName(String ar) throws OutOfRangeException {
        // The conversion happens before setIdentifier sees the value, so an unknown name reaches
        // the setter as whatever getStringCode returns for it.
        this.setIdentifier(identifierItems.getStringCode(ar));
    }

    /**
     * IDENTIFIERを名称で取得します。
     * @return
     */
    @JsonIgnore
    public String getIdentifierByName() {
        // Returns the identifier's display message, or null while the flag is set.
        if (isNull("identifier")) {
            return null;
        }
        return identifierItems.getStringMessage(this.identifier);
    }

    /**
     * MDN連携用ユーザ識別IDを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setMdnUnyoId(String ar) throws OutOfRangeException {
        if (ar == null) {
            setNull("mdnUnyoId", true);
            return;
        }
        if (isCheck()) {
            // LEN_MDNUNYOID is 12, so a 13-char id is rejected while checking is on.
            if (ar.length() > LEN_MDNUNYOID) {
                throw new OutOfRangeException(this, "MDNUNYOID");
            }
        }
        setNull("mdnUnyoId", false);
        this.mdnUnyoId = ar;
    }

    /**
     * MDN連携用ユーザ識別IDを取得します。
     *
     * @return
     */
    public String getMdnUnyoId() {
        if (isNull("mdnUnyoId")) {
            return null;
        }
        return this.mdnUnyoId;
    }

    /**
     * MsAplTypeを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setMsAplType(String ar) throws OutOfRangeException {
        if (ar == null) {
            setNull("msAplType", true);
            return;
        }
        // Membership in the MSAPLTYPE code list is the only check. The 2-char LEN_MSAPLTYPE is not
        // tested here.
        if (isCheck()) {
            if (msAplTypeItems.isStringCode(ar) == false) {
                throw new OutOfRangeException(this, "MSAPLTYPE");
            }
        }
        setNull("msAplType", false);
        this.msAplType = ar;
    }

    /**
     * MsAplTypeを取得します。
     *
     * @return
     */
    public String getMsAplType() {
        if (isNull("msAplType")) {
            return null;
        }
        return this.msAplType;
    }

    /**
     * メッセージ処理アプリ名を設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setMsAplName(String ar) throws OutOfRangeException {
        // The whole body runs only when isSFile is true. On any other side the call is ignored:
        // neither the field nor its null flag changes, and no exception is thrown even for an
        // overlong name.
        if (isSFile()) {
            if (ar == null) {
                setNull("msAplName", true);
                return;
            }
            if (isCheck()) {
                if (ar.length() > LEN_MSAPLNAME) {
                    throw new OutOfRangeException(this, "MSAPLNAME");
                }
            }
            setNull("msAplName", false);
            this.msAplName = ar;
        }
    }

    /**
     * メッセージ処理アプリ名を取得します。
     *
     * @return
     */
    public String getMsAplName() {
        if (isNull("msAplName")) {
            return null;
        }
        return this.msAplName;
    }

    /**
     * メッセージ処理アプリパラメータを設定します。
     *
     * @param ar
     * @throws OutOfRangeException
     */
    public void setMsAplParam(String ar) throws OutOfRangeException {
        // Guarded by isSFile in the same way as setMsAplName. On other sides the parameter and its
        // flag are left untouched.
        if (isSFile()) {
            if (ar == null) {
                setNull("msAplParam", true);
                return;
            }
            if (isCheck()) {
                if (ar.length() > LEN_MSAPLPARAM) {
                    throw new OutOfRangeException(this, "MSAPLPARAM");
                }
            }
            setNull("msAplParam", false);
            this.msAplParam = ar;
        }
    }

    /**
     * メッセージ処理アプリパラメータを取得します。
     *
     * @return
     */
    public String getMsAplParam() {
        if (isNull("msAplParam")) {
            return null;
        }
        return this.msAplParam;
    }

    /**
     * 個別チェック処理を行います。<br>
     * ファイル種別やAS2が対処しているかを行います。
     *
     * @throws OutOfRangeException
     * @return FdiViewFileAs2Info
     */
    public FdiViewFileAs2Info relatedDtlCheck() throws OutOfRangeException {
        // The checks run against this object, and whatever instance the helpers return is passed
        // back. Both helpers return their argument unchanged.
        FdiViewFileAs2Info fileInfo = this;

        // The constant is the receiver of equals, so a null file type is not DATA and falls
        // through to the MDN check.
        if (getRVal("DATA").equals(getFileType())) {
            //ファイル種別が取引データの場合
            fileInfo = FdiDataCheck(fileInfo);

        } else {
            //ファイル種別が取引データ以外の場合
            fileInfo = FdiMdnCheck(fileInfo);
        }

        return fileInfo;
    }

    /**
     * ファイル種別として取引データが指定された場合のチェック処理。
     *
     * @param fileInfo
     * @return
     * @throws OutOfRangeException
     */
    private FdiViewFileAs2Info FdiDataCheck(FdiViewFileAs2Info fileInfo)
            throws OutOfRangeException {
        // Only two combinations are checked: center with send, and terminal with receive. Any
        // other combination returns the object without checks.
        FrRes fr = FrRes.get("db.FdJFTFileAs2Table");

        //センタ+送信
        if (fileInfo.isCenterAct() && fileInfo.isSend()) {
            //ファイル名接頭辞
            String flNmPfx = FSystemUtil
                    .convNull(fileInfo.getFlNmPfx());

            //ファイル命名規約
            if (flNmPfx == null) {
                //未入力
                throw new OutOfRangeException(fr
                        .getValue("FLNMPFX"));
            } else if (flNmPfx.startsWith(".")) {
                //.が先頭についた場合
                String action = fr.getValue("FLNMPFX");
                // A prefix starting with a dot is rejected. For example, ".tmp" fails here even
                // though the setter's character check allows dots.
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_FLNMPFX_UNIXSYSTEMFILE"));
            }

            //ファイル命名規約
            String flNmPtn = fileInfo.getFlNmPtn();

            //パターン
            String key = "";
            // Scans the FLNMPTN table for a code equal to the stored pattern. When none matches,
            // including when the pattern is null, key stays empty and the check below rejects it.
            for (int i = 0; i < FdiFileAs2Info.FLNMPTN.length; i++) {
                if (FdiFileAs2Info.FLNMPTN[i].getStringCode().equals(flNmPtn)) {
                    key = flNmPtn;
                    break;
                }
            }

            // On the send path the asterisk pattern (constant FLN_ASTERISK) is rejected as well as
            // an empty key.
            if (key == null || key.length() < 1
                    || getRVal("FLN_ASTERISK").equals(key)) {
                //未入力または、*
                throw new OutOfRangeException(fr
                        .getValue("FLNMPTN"));
            }

            // On the center send path an application id is required. Its absence is reported with
            // the FILEAS2_SHFLKBN_EXEID message.
            String exeId = FSystemUtil
                    .convNull(fileInfo.getExeId());

            //EXEID(アプリケーションID)
            if (exeId == null) {
                //未入力
                String action = fr.getValue("EXEID");
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_SHFLKBN_EXEID"));
            }
        } else if (fileInfo.isTermAct() && fileInfo.isReceive()) {
            //端末+受信
            String flNmPfx = FSystemUtil
                    .convNull(fileInfo.getFlNmPfx());
            // On the terminal receive path the prefix is optional. When it is present it still
            // must not begin with a dot.
            if (flNmPfx == null) {
                //未入力
            } else if (flNmPfx.startsWith(".")) {
                //.が先頭についた場合
                String action = fr.getValue("FLNMPFX");
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_FLNMPFX_UNIXSYSTEMFILE"));
            }

            //パターン
            String key = "";

            //ファイル命名規約
            String flNmPtn = fileInfo.getFlNmPtn();
            // The same table lookup as on the send path. Here only a missing or unknown pattern is
            // rejected, so the asterisk pattern is accepted.
            for (int i = 0; i < FdiFileAs2Info.FLNMPTN.length; i++) {
                if (FdiFileAs2Info.FLNMPTN[i].getStringCode().equals(flNmPtn)) {
                    key = flNmPtn;
                    break;
                }
            }

            if (key == null || key.length() < 1) {
                //未入力
                throw new OutOfRangeException(fr
                        .getValue("FLNMPTN"));
            }

            //IDENTIFIER
            if (getRVal("FILE_NM").equals(getIdentifier())) {
                //FILE_NMの場合
                //接頭辞
                String len = FSystemUtil.convEmp(fileInfo
                        .getFlNmPfx());
                // With identifier FILE_NM the prefix limit tightens to LEN_FLNMPFX2, which is 64.
                // A 70-char prefix passes setFlNmPfx, which allows 256, but fails here.
                if (len.length() > LEN_FLNMPFX2) {
                    String action = fr.getValue("FILE_NM");
                    FrRes frDI = FrRes.get("db.info.LocalStrings");
                    throw new ValidationCheckException(action,
                            frDI
                                    .getValue("FILEAS2_IDENTIFIER_FILNM"));
                }

                //拡張子
                String lenExt = FSystemUtil
                        .convEmp(fileInfo.getFlNmExt());
                // The extension is held to LEN_FLNMEXT2, which is 64, in the same way. convEmp
                // supplies the string whose length is compared.
                if (lenExt.length() > LEN_FLNMEXT2) {

                    String action = fr.getValue("LEN_FLNMEXT");
                    FrRes frDI = FrRes.get("db.info.LocalStrings");
                    throw new ValidationCheckException(action,
                            frDI
                                    .getValue("FILEAS2_IDENTIFIER_FILNMEXT"));
                }
            }
            // With identifier SUBJECT the prefix and extension are concatenated and their combined
            // length is compared with LEN_SUBJECT. For example, 200 + 60 = 260 chars exceeds 256
            // and fails.
            if (getRVal("SUBJECT").equals(getIdentifier())) {
                //SUBJECTの場合
                String len = FSystemUtil.convEmp(fileInfo
                        .getFlNmPfx())
                        + FSystemUtil.convEmp(fileInfo.getFlNmExt());
                if (len.length() > LEN_SUBJECT) {
                    //接頭辞と拡張子の合計長がSUBJECTの長さを超える場合
                    String action = fr.getValue("SUBJECT");
                    FrRes frDI = FrRes.get("db.info.LocalStrings");
                    throw new ValidationCheckException(action,
                            frDI
                                    .getValue("FILEAS2_IDENTIFIER_SUBJECT"));
                }
            }
            // On the terminal receive path the media type is cleared on the checked object itself,
            // so the caller sees the change.
            fileInfo.setMediaType(null);
            //メッセージ処理アプリ
            if (!getRVal("NOT_EXEC").equals(getMsAplType())) {
                String msAplName = FSystemUtil.convNull(fileInfo
                        .getMsAplName());
                if (msAplName == null) {
                    //未入力
                    String action = fr.getValue("MSAPLNAME");
                    FrRes frDI = FrRes.get("db.info.LocalStrings");
                    throw new ValidationCheckException(action,
                            frDI
                                    .getValue("FILEAS2_MSAPLTYPE_MSAPLNAME"));
                }
            }
        }

        return fileInfo;
    }

    /**
     * ファイル種別がMDNの場合のチェック処理を行う
     *
     * @param fileInfo
     * @return
     * @throws OutOfRangeException
     */
    private FdiViewFileAs2Info FdiMdnCheck(FdiViewFileAs2Info fileInfo)
            throws OutOfRangeException {
        FrRes fr = FrRes.get("db.FdJFTFileAs2Table");

        // For an MDN or any other non-DATA file type, the only rule is that the H side must have
        // an application id.
        if ((fileInfo.isHFile())) {
            //H側の場合
            String exeId = FSystemUtil
                    .convNull(fileInfo.getExeId());

            //EXEID(アプリケーションID)
            if (exeId == null) {
                //未入力
                String action = fr.getValue("EXEID");
                FrRes frDI = FrRes.get("db.info.LocalStrings");
                throw new ValidationCheckException(action,
                        frDI.getValue("FILEAS2_SHFLKBN_EXEID"));
            }
        }

        return fileInfo;
    }

    /**
     * FdiItemsを追加します。
     */
    @Override
    public void addItems() {
        // The superclass items are added first, and then the code lists that the setters in this
        // class consult are built from the FdiFileAs2Info tables.
        super.addItems();

        //IDENTIFIER用FdiInfoItemsオブジェクトの作成
        identifierItems = new FdiInfoItems(FdiFileAs2Info.IDENTIFIER);

        //ファイル命名規約用FdiInfoItemsオブジェクトの作成
        flNmPtnItems = new FdiInfoItems(FdiFileAs2Info.FLNMPTN);

        //メッセージ処理アプリ種別用FdiInfoItemsオブジェクトの作成
        msAplTypeItems = new FdiInfoItems(FdiFileAs2Info.MSAPLTYPE);

        //FILETYPE用FdiInfoItemsオブジェクトの作成
        fileTypeItems = new FdiInfoItems(FdiFileAs2Info.FILETYPE);

        // Backs setAS2Cmp's validation.
        as2CmpItems = new FdiInfoItems(FdiFileAs2Info.AS2CMP);

    }

    /**
     * FdiInfoItemsを無効にします。
     */
    @Override
    public void removeItems() {
        // Releases the code lists. Any code-list setter or ByName accessor called after this
        // dereferences null.
        super.removeItems();

        identifierItems = null;
        flNmPtnItems = null;
        msAplTypeItems = null;
        fileTypeItems = null;
        as2CmpItems = null;

    }

    /**
     * チェック後のFdiFileInfoを返します。
     * 送受信や端末区分ごとのチェック処理が行われます。
     *
     * @return FdiFileInfo
     * @throws OutOfRangeException
     */
    @Override
    @JsonIgnore
    public FdiFileInfo getCheckFinishedInfo() throws OutOfRangeException {
        // チェック仕様のFdiFileInfo作成
        FdiViewFileAs2Info info = new FdiViewFileAs2Info();
        // The copy is built with check mode on, so every setter that relatedCommonCheck and
        // relatedIndividualCheck call on it validates its input.
        info.onCheck();

        // Common fields are copied before the individual ones, so the AS2 rules below run on an
        // object whose common settings are already in place.
        try {
            // 取引情報
            relatedCommonCheck(info, this);

            // ファイル情報
            relatedIndividualCheck(info, this);
        } catch (OutOfRangeException e) {
            // Check mode is switched off before the OutOfRangeException is rethrown, so the
            // partially filled copy is not left in check mode.
            info.offCheck();
            throw e;
        }

        // On success the validated copy is returned with check mode off, and this object is
        // unchanged.
        info.offCheck();
        return info;
    }

    /**
     * ファイル種別情報チェック処理を行います。<br>
     * 現在のレイアウトとの不整合がおきないかをチェックします。<br>
     * チェックの対処は取引区分及びファイル種別によって異なります。
     *
     * @param afterInfo
     * @param beforeInfo
     * @throws OutOfRangeException
     */
    protected void relatedIndividualCheck(
            FdiViewFileAs2Info afterInfo, FdiViewFileAs2Info beforeInfo)
            throws OutOfRangeException {
        //ファイル種別
        //メディアタイプ
        afterInfo.setFileType(beforeInfo.getFileType());
        // The file type is copied first because the MDN branch at the end reads
        // afterInfo.getFileType.
        afterInfo.setMediaType(beforeInfo.getMediaType());
        //AS2Cmp通知使用区分
        afterInfo.setAS2Cmp(beforeInfo.getAS2Cmp());

        //ファイル命名規約
        afterInfo.setFlNmPtn(beforeInfo.getFlNmPtn());
        //IDENTIFIER
        afterInfo.setIdentifier(beforeInfo.getIdentifier());
        //MDN連携用ユーザ識別ID
        afterInfo.setMdnUnyoId(beforeInfo.getMdnUnyoId());

        //メッセージ処理アプリ種別
        if (afterInfo.isSFile()) {
            // The message-application type is copied only for the S side. It is copied before the
            // name and parameter because the NOT_EXEC test reads the value just stored in
            // afterInfo.
            afterInfo.setMsAplType(beforeInfo.getMsAplType());
            //メッセージ処理アプリ名
            if (!getRVal("NOT_EXEC").equals(afterInfo.getMsAplType())) {
                //メッセージ処理アプリ
                afterInfo.setMsAplName(beforeInfo.getMsAplName());
                // On other sides these setters ignore the value anyway, which is why this copy
                // sits inside the isSFile test.
                afterInfo.setMsAplParam(beforeInfo.getMsAplParam());
            }
        }

        //ファイル名接頭辞
        afterInfo.setFlNmPfx(beforeInfo.getFlNmPfx());
        // ファイル名拡張子
        afterInfo.setFlNmExt(beforeInfo.getFlNmExt());

        //メッセージ処理アプリ種別
        if ((!getRVal("NOT_EXEC").equals(afterInfo.getMsAplType()))) {
            //メッセージ処理アプリ
            afterInfo.setMsAplName(beforeInfo.getMsAplName());
            // This second copy runs for every side. When afterInfo is not S-side, the
            // message-application setters discard their input, so only S-side objects actually
            // receive these values.
            afterInfo.setMsAplParam(beforeInfo.getMsAplParam());
        }

        // Subject and application id are carried over only for the H side. The other sides keep
        // whatever afterInfo already held.
        if (afterInfo.isHFile()) {
            //Subject・EXEID
            afterInfo.setSubject(beforeInfo.getSubject());
            afterInfo.setExeId(beforeInfo.getExeId());
        }

        // For an MDN file type, the values copied above are replaced with defaults.
        // FdiFileAs2Default.setDefault chooses them from the send/receive code, the storage
        // direction code and the file type. These calls also run in check mode, so the defaults
        // must pass validation too.
        if (getRVal("MDN").equals(afterInfo.getFileType())) {
            //MDN
            FdiViewFileAs2Info infoDefault = new FdiFileAs2Default()
                    .setDefault(afterInfo.getShFlKbn(), afterInfo.getStrDrcKbn(),
                            afterInfo.getFileType());

            //レイアウト情報をデフォルト値に合わせる
            //レイアウト区分
            afterInfo.setFxVrKbn(infoDefault.getFxVrKbn());
            //優先順
            afterInfo.setPriority(infoDefault.getPriority());

            //パーティション
            //キッティング区分
            afterInfo.setFlPrtKbn(infoDefault.getFlPrtKbn());

            //マージ
            //半角漢字同居区分
            afterInfo.setHMrgKbn(infoDefault.getHMrgKbn());
            //マージ方式
            afterInfo.setHMrgMth(infoDefault.getHMrgMth());
            //マージ値
            afterInfo.setHMrgMd(infoDefault.getHMrgMd());
            //S側優先区分
            afterInfo.setSSjKbn(infoDefault.getSSjKbn());
            //ゼロ明細区分
            afterInfo.setZeroSKbn(infoDefault.getZeroSKbn());
            //ファイル番号チェック
            //NTFile区分
            afterInfo.setFlNoKbn(infoDefault.getFlNoKbn());

            //ゼロ明細区分
            afterInfo.setZeroHKbn(infoDefault.getZeroHKbn());
            //圧縮
            //圧縮区分
            afterInfo.setCmpKbn(infoDefault.getCmpKbn());

            //電文区番管理
            //電文区番管理区分
            afterInfo.setCycMngKbn(infoDefault.getCycMngKbn());
            //電文区番チェック区分
            afterInfo.setSeqChkKbn(infoDefault.getSeqChkKbn());

            //電文区番MIN
            afterInfo.setCycNoMin(infoDefault.getCycNoMin());
            //電文区番MAX
            afterInfo.setCycNoMax(infoDefault.getCycNoMax());

            //電文区番暗号区分
            afterInfo.setCNoCryMth(infoDefault.getCNoCryMth());

            //F・C番号チェック
            //F・C番号チェック区分
            afterInfo.setFNoCNoKbn(infoDefault.getFNoCNoKbn());

            //ファイル命名規約
            //ファイル名接頭辞
            afterInfo.setFlNmPfx(infoDefault.getFlNmPfx());
            //ファイル名パターン
            afterInfo.setFlNmPtn(infoDefault.getFlNmPtn());
            //ファイル名拡張子
            afterInfo.setFlNmExt(infoDefault.getFlNmExt());

            //IDENTIFIER
            afterInfo.setIdentifier(infoDefault.getIdentifier());
            // MDN連携用ユーザ識別ID
            afterInfo.setMdnUnyoId(infoDefault.getMdnUnyoId());

            //メッセージ処理アプリ種別
            afterInfo.setMsAplType(infoDefault.getMsAplType());
            //メッセージ処理アプリ名,パラメータ
            afterInfo.setMsAplName(infoDefault.getMsAplName());
            // As with the copied values, the default message-application name and parameter are
            // stored only when afterInfo is S-side.
            afterInfo.setMsAplParam(infoDefault.getMsAplParam());
        }
    }

    /**
     * ネームスペースを返します。
     *
     * @return
     */
    @Override
    @JsonIgnore
    public String getNameSpace() {
        // A fixed namespace string that is returned whatever the object's state.
        return "FdJFTFileAs2View";
    }

    /**
     * 送信かを判定します。
     *
     * @return
     */
    @JsonIgnore
    public boolean isSend() {
        // Only the code "H" counts as sending. A null or any other code returns false, so isSend
        // and isReceive can both be false.
        if ("H".equals(this.getShFlKbn())) {
            return true;
        }
        return false;
    }

    /**
     * 受信かを判定します。
     *
     * @return
     */
    @JsonIgnore
    public boolean isReceive() {
        // Only the code "S" counts as receiving.
        if ("S".equals(this.getShFlKbn())) {
            return true;
        }
        return false;
    }

    /**
     * resrouceから定数に対応した文字列を取得します。<br>
     * 各種定数クラスのメソッドを呼びつけるためのラッパー。
     *
     * @param resKey 文字列を取得したい定数のKey
     * @return
     */
    @JsonIgnore
    public String getRVal(String resKey){
        // Every constant compared in this class comes through here from
        // FdiFileAs2Info.getConstantValue. The callers put the constant on the left of equals, so
        // a null field value simply fails the comparison.
        return FdiFileAs2Info.getConstantValue(resKey);
    }
}
