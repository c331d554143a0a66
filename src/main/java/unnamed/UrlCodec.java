/*
 * A lazily created singleton whose encode and decode pass text and the caller's charset straight
 * to URLEncoder and URLDecoder; an unknown charset name throws UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlCodec {
	private static UrlCodec instance;
	private String charset = "utf-8";
	public static UrlCodec getInstance(){
		if(instance==null){
			instance = new UrlCodec();			
		}
		return instance;
	}
	public String encode(String text,String charset) throws UnsupportedEncodingException{
		// Form encoding turns a space into '+': "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(text,charset);
	}
	
	public String decode(String text,String charset) throws UnsupportedEncodingException{
		return URLDecoder.decode(text,charset);
	}
}
