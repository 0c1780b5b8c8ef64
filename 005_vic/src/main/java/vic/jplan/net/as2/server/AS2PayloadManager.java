/*
 * Saves each received MIME part to a work file and queues it for later retrieval. When the session
 * is signed, it also digests the part's headers and raw content. Call init once per part;
 * getNextData then hands the parts back in arrival order and expands S/MIME compressed content.
 * getHash returns the digest from the most recent signed init, turned into a string by the
 * DigestManager. For chunked requests, the RecvReqMaxSize setting caps the bytes saved, and the
 * MIC.calc.CRLF setting names content types whose unencoded content has bare LF digested as CRLF.
 */
package vic.jplan.net.as2.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.internet.MimeBodyPart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;
import org.bouncycastle.mail.smime.SMIMECompressedParser;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.file.WorkFileManager;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.DigestManager;

public class AS2PayloadManager {
	
	
	private static Log log = LogFactory.getLog(AS2PayloadManager.class);
	
	private DigestManager DM = null;
	
	private ArrayList<MimeBodyPart> bodies = new ArrayList<MimeBodyPart>();
	/**
	 * Index of the next part that getNextData will return; parts are never removed from bodies.
	 */
	private int curr = 0;
	private String hash = null;
	/**
	 * Creates a object.
	 */
	public AS2PayloadManager(DigestManager DM) {
		this.DM = DM;
	}
	
	public String getHash(){
		return this.hash;
	}
	
	/**
	 * Destroys resources
	 */
	public void destroy(){
		this.DM = null;
		this.bodies.clear();
		this.bodies = null;
		this.hash = null;
	}
	
	/**
	 * Initialize
	 * @param req request object
	 * @param body body data
	 * @param contentType content type
	 * @param param parameter
	 * @param isChunked whether the request is chunked
	 * @throws Exception any exception
	 */
	public void init(AS2ServerSession req,
			MimeBodyPart body,
			String contentType,
			AS2ServerParameter param,
			boolean isChunked)
	throws Exception{
		// Size checking is on only for chunked requests whose RecvReqMaxSize is set and which
		// getMaxSize turns into zero or more; -1 means no limit.
		boolean isCheckSize = false;
		long totalLength = 0L;
		long rMax = -1L;
		if(isChunked){
			AS2Properties p = AS2PropertiesManager.getServerAction();
			String rvMax = p.getProperty("RecvReqMaxSize");
			if((rvMax != null) && (rvMax.length() > 0)){
				rMax = param.getMaxSize(rvMax);
			}
			if(rMax > -1){
				isCheckSize = true;
			}
		}
		 
		
		File file = null;
		FileOutputStream fos = null;
		InputStream ris = null;
		MessageDigest md = null;
		InputStream in = null;
		try{
			String mid = req.getMessageId();
			// The work file is named by the absolute hash code of the message id, or 0 when there
			// is no id.
			int hash = (mid == null) ? 0 : mid.hashCode();
			if (hash < 0)
				hash *= -1;
			mid = String.valueOf(hash);
			
			file = WorkFileManager.create("RV", mid);
			fos = new FileOutputStream(file);
			in = body.getInputStream();
			// When the part gives no stream, its content is tried as a stream, a DataHandler or a
			// DataSource. If none of these match, writeTo below saves the whole part and nothing
			// is digested.
			if(in == null){
				Object obj = body.getContent();
				if(obj instanceof InputStream){
					in = (InputStream)obj;
				}else if(obj instanceof DataHandler){
					DataHandler dh = (DataHandler)obj;
					in = dh.getDataSource().getInputStream();
				}else if(obj instanceof DataSource){
					in = ((DataSource)obj).getInputStream();
				}
			}
			
			if(in != null){
				byte[] b = new byte[8192];
				int size = -1;
				while ((size = in.read(b)) > 0) {
					if(isCheckSize){
						totalLength += size;
						// For example, with rMax 1000, a read of 800 bytes passes, but a following
						// read of 300 brings the total to 1100 and throws before that buffer is
						// written.
						if(totalLength > rMax){
							String v = Long.toString(rMax);
							throw new  AS2Exception("ServerEngine.OverRecvMaxChunked", v);
						}
					}
					fos.write(b, 0, size);
				}
				
				if(req.isSign()){
					AS2SignInfo as2sign = req.getSign();
					// The session's signature algorithm name is used as the digest algorithm.
					md = MessageDigest.getInstance(as2sign.getSignAlg()); 
					
					//Header
					Enumeration e = body.getAllHeaderLines();
					boolean hasHeader = e.hasMoreElements();
					while(e.hasMoreElements()){
						String h = (String)e.nextElement();
						md.update((h + "\r\n").getBytes());
					}
					if(hasHeader){
						md.update("\r\n".getBytes());
					}
					
					//Content
					ris = body.getRawInputStream();
					String[] enc = body.getHeader("Content-Transfer-Encoding");
					// Encoded content, and content whose type is not in MIC.calc.CRLF, is digested
					// byte for byte. Otherwise a missing encoding, 7bit or 8bit has each bare LF
					// digested as CRLF.
					if (((enc != null) && (enc[0] != null) 
						&& !("7bit"	.equals(enc[0])) 
						&& !("8bit" 	.equals(enc[0]))) 
						|| !isMICcalcByCRLF(contentType)
					){
						while ((size=ris.read(b)) > 0) {
							md.update(b, 0 , size);
						}
					}else{
						//Digest with bare LF converted to CRLF
						byte[] CR = {'\r'};
						// LAST keeps the final byte of the previous buffer, so a CR and LF split
						// across two reads does not get an extra CR.
						byte LAST = 0;
						
						while ((size = ris.read(b)) > 0) {
							int pos = 0;
							for(int i=0; i<size; i++){
								// For example, the buffer a\nb digests "a", then CR, then "\nb"
								// through the final update. The buffer a\r\nb goes through
								// unchanged because its LF follows a CR.
								if((b[i] == '\n')){
									if(i == 0){
										if(LAST == CR[0]){
											//Already updated
										}else{
											md.update(CR, 0, 1);
										}
									}else{
										if(b[i-1] == CR[0]){
											//Already updated
										}else{
											md.update(b, pos, i-pos);
											md.update(CR, 0 , 1);
											pos = i;
										}
									}
								}
							}//end :for
							
							// Flushes the rest of the buffer from pos, including any LF waiting at
							// pos.
							md.update(b, pos , size-pos);
							//Remember last byte for the next buffer
							LAST = b[size-1];
						}//end: while
					}
				}
			}else{
				body.writeTo(fos);
			}
		}catch(AS2Exception ex){
			throw ex;
		}catch(Exception ex){
			String str = (file == null) ? "" : file.getName();
			throw new AS2Exception("ServerEngine.SaveDataError", str, ex);
		}finally{
			// The hash is stored whenever a digest was created, even if reading stopped partway.
			if(md != null){
				this.hash = this.DM.getMessageDigest(md);
			}
			
			if(ris != null){
				try{
					 ris.close();
				}catch(Exception e){
					//NO-OP
				}
			}
			
			if(in != null){
				try{
					 in.close();
				}catch(Exception e){
					//NO-OP
				}
			}
			
			if(fos != null){
				try{
					 fos.close();
				}catch(Exception e){
					//NO-OP
				}
			}
		}
		
		// Only parts saved without an exception are queued.
		bodies.add(body);
	}
	
	
	
	private boolean isMICcalcByCRLF(String ct){
		
		if((ct == null) || (ct.trim().length() == 0)){
			return false;
		}
		
		AS2Properties p = AS2PropertiesManager.getServerAction();
		String list = p.getProperty("MIC.calc.CRLF");
		if((list == null) || (list.trim().length() == 0)){
			return false;
		}
		
		StringTokenizer st = new StringTokenizer(list, ",");
		while(st.hasMoreTokens()){
			String c = st.nextToken();
			if(c == null){
				continue;
			}
			
			c = c.trim();
			if(c.length() == 0){
				continue;
			}
			
			int pos = c.indexOf("*");
			if(pos == 0){
				return true;
			}else if(pos < 0){
				if(c.equalsIgnoreCase(ct)){
					return true;
				}else{
					continue;
				}
			}
			
			String head = c.substring(0, pos);
			
			if(ct.startsWith(head)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * get Next MimeBodyPart
	 * @return MimeBodyPart
	 * @throws Exception Exception
	 */
	public MimeBodyPart getNextData()
	throws Exception{
		
		// Returns null once every queued part has been handed out.
		if( curr >= bodies.size()){
			return null;
		}

		MimeBodyPart body = bodies.get(curr);
		curr++;
		
		InputStream cis = null;
		try{
			String ct = body.getContentType();
			//Decompress S/MIME compressed data
			if((ct.toLowerCase(Locale.ROOT).indexOf("application/pkcs7-mime") > -1)
				&& (ct.toLowerCase(Locale.ROOT).indexOf("compressed-data") > -1)){
				SMIMECompressedParser parser = 
					new SMIMECompressedParser(body);

		        CMSTypedStream cts = 
		        	parser.getContent(new ZlibExpanderProvider());
		        cis = cts.getContentStream();
		        // The decompressed content becomes a new part that is returned in place of the
		        // queued one, which is left unchanged.
		        body = new MimeBodyPart(cis);
		        
		        ct = body.getContentType();
		        cis.close();
			}
		}catch(Exception ex){
			throw new  AS2Exception("ServerEngine.DecompressError", ex);
		}finally{
			if(cis != null){
				try{
					cis.close();
				}catch(Exception e){
					//NO-OP
				}
			}
		}
		return body;
	}

}
