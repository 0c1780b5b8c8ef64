/*
 * Block stream file whose writeRecord first brings each record's encoding into line with the write
 * encoding held by the given FfStreamNormalExtFile, converting through that object, and then
 * writes it through the superclass.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * FfNormalBlockStreamFile.java<br>
 * ブロック化されていないstreamファイル操作クラス<br>
 */
public class FfNormalBlockStreamFile extends BlockStreamFile {
	/** 外部連携ファイルオブジェクト */
	private FfStreamNormalExtFile readFile = null;

	/**
	 * Same as the five-argument form with isUseHeader false.
	 */
	public FfNormalBlockStreamFile(String name, String accessKind, int blocksize, FfStreamNormalExtFile readFile) throws IOException	{
		this(name, accessKind, blocksize, false, readFile);
	}

	public FfNormalBlockStreamFile(String name, String accessKind, int blocksize, boolean isUseHeader, FfStreamNormalExtFile readFile) throws IOException	{
		super(name, accessKind, blocksize, isUseHeader);

		// This check runs after the superclass constructor has already been called with the name
		// and access kind.
		if(readFile == null) {
			throw new IOException("Encode can't convert.");
		}
		this.readFile = readFile;
	}

	/**
	 * 指定されたレコードを出力する。
	 * @param rec 出力レコード
	 */
	@Override
	public synchronized void writeRecord(vic.jplan.file.Record rec) throws IOException {
		if(rec == null) {
			throw new IOException("Record is null.");
		}
		/*
		 * 書き出すときのエンコードがnullの場合
		 * または
		 * 連携ファイルとしてエンコードが同じの場合
		 * なにもしない(そのまま書き出す)
		 */
		if (readFile.getEncodeForWrite() == null
			|| readFile.getEncodeForWrite().equals(rec.getEncode())){
		} else {
			/* ここにくるとエンコードが違っている場合のみなので
			 * ファイルとして保持しているエンコードに一致するようにレコード側の
			 * エンコードを対応させる。
			 */
			readFile.convertingEncode(rec);
		}
		super.writeRecord(rec);
	}
}
