/*
 * Sends one HTTP request to a set URL and reads the reply. A non-empty body makes it a POST
 * carrying that body, otherwise it is a GET; both add the optional header list. The response is
 * cached after the first execute or getStatusCode call, and later header lookups and status checks
 * reuse it without reconnecting. execute returns the body bytes only for status 200 and then
 * aborts the request, while release shuts down the client. Each request creates its own
 * HttpClientWrapper, so instances never share a client.
 */
package unnamed;

import android.content.Context;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Http 连接类
 */
public class HttpConnection
{
	private String url;
	private ArrayList<Header> headers;
	/**
	 * Cached response; once it is set, execute and getStatusCode do not open a new connection.
	 */
	private HttpResponse response = null;  
	HttpClientWrapper clientWrapper = null;
	HttpPost postRequest = null;
	HttpGet getRequest = null;
	/**
	 * Returned by getStatusCode when no response could be obtained.
	 */
	private int statusCode = -1;
	private byte[] body = null;
	private Context context;

    /**
     * 初始化
     */
    public HttpConnection(Context context, String url) {
    	this.context = context;
    	setUrl(url);
    }
    
    /**
     * 从response 获取返回的数据
     * @param response
     * @return byte[]
     */
	private byte[] readResponseBody(HttpResponse response) {
        // Stays null when there is no entity or stream, or when reading throws.
        byte[] byteContent = null;
        InputStream inStream = null;
        BufferedInputStream inBuff = null;
        ByteArrayOutputStream outStream = null;
        
		try {
	        HttpEntity entity = response.getEntity();
	        if(null != entity){
	        	inStream = entity.getContent();
	        	if(null != inStream){
	        		inBuff = new BufferedInputStream(inStream);  
	        	}
	        }
	        if(null!= inBuff){
	        	outStream = new ByteArrayOutputStream();  
	            // Copies the stream in reads of up to 8192 bytes until read returns -1. For
	            // example, a 20,000-byte body can arrive as 8192, 8192 and 3616 bytes.
	            byte[] buffer = new byte[8192];  
	            int bufferedReadResult = 0;  
                   
	            while ((bufferedReadResult = inBuff.read(buffer)) != -1)  
	            {  
	            	outStream.write(buffer, 0, bufferedReadResult);  
	            }  
	             
	            byteContent = outStream.toByteArray();  
	            outStream.flush();
	        }
        
		} catch (Exception ex) {
			// A read error is passed to recordNothing with only the exception class name, and the
			// method then returns null.
			UmengAnalytics.recordNothing(SMapApiApp.instance, "[ getDataFromRespone ] : " + ex.getClass().getName());
		} finally{
			// Streams are closed outer to inner, each in its own try, so one failed close does not
			// stop the others.
			if( null != outStream){
				try {
					outStream.close();
				} catch (Exception in) {
					in.printStackTrace();
				}
			}
			if(null != inBuff)     
			{
				try {
					inBuff.close();
				} catch (Exception in) {
					in.printStackTrace();
				}
			}
			if( null != inStream)
			{
				try {
					inStream.close();
				} catch (Exception in) {
					in.printStackTrace();
				}
			}
		}          
        return byteContent;
    }

    /**
     * 打开Http 连接
     * @return
     */
    private HttpResponse openConnection( ) {
    	HttpResponse response = null;
    	
        /*
         * 如果URL字符串为空，则不建立连接。
         */
        if (!StringUtils.isEmpty(url)) {
        	try {
        		// A null or zero-length body selects GET; any body bytes select POST.
        		if ((getBody() != null) && (getBody().length > 0)) {
        			postRequest = new HttpPost(new URI(url));
        			ByteArrayEntity entityByte = new ByteArrayEntity(getBody());

					if (headers != null)
					{
						for(Header header : headers)
						{
							postRequest.addHeader(header);
						}
					}
					postRequest.setEntity(entityByte);
					
        			// Each request replaces any earlier wrapper, so release shuts down only the
        			// latest one.
        			clientWrapper = new HttpClientWrapper();
        			response = clientWrapper.execute(context, postRequest);
        		} else {
        			getRequest = new HttpGet(url);
        			if (headers != null) {
        				for(Header header : headers) {
        					getRequest.addHeader(header);
        				}
        			}
        			
        			clientWrapper = new HttpClientWrapper();
        			response = clientWrapper.execute(context, getRequest);
        		}
            } catch (Exception e) {
                e.printStackTrace();
                UmengAnalytics.recordNothing(SMapApiApp.instance, "[ openConnection ] : " + e.getClass().getName());
				// Any failure, such as a malformed URI or an I/O error, leaves the response null,
				// so callers see no response instead of an exception.
				response = null;
            }

        }
        return response;
    }
    
    /**
     * 根据Header名字，获取响应头的值
     * @param headerName
     */
    public String getHeaderValue(String headerName)
    {
    	// Returns the value of the first header with this name, or null when there is no response
    	// yet or no such header. It never opens a connection.
    	Header header = null;
    	if(response != null)
    	{
    		header = response.getFirstHeader(headerName);
    		if(header != null)
    		{
    			return header.getValue();
    		}
    		else
    		{
    			return null;
    		}
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * 设置请求头
     * @param headers
     */
    public void setHeaders(ArrayList<Header> headers) {
    	this.headers = headers;
    }
    
    /**
     * 设置实体body
     */
    public void setBody(byte[] body)
    {
    	this.body = body;
    }
    
    /**
     * 请求URL并且取得返回的数据
     */
    public byte[] execute()
    {
    	byte[] result = null;
    	/*
    	 * 若connection 为空，则建立连接。
    	 */
    	if (response == null) {
    		// Reuses a response already fetched by getStatusCode, so calling getStatusCode and
    		// then execute sends only one request.
    		response = openConnection();
    		if (response == null) {
    			return result;
    		}
    	}
    	try {
    		// 判断服务器响应码是否为200
            int status = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null without reading the body.
            if (status == 200) {
            	result = readResponseBody(response);
            }
        } catch (Exception e) {
        }finally{
        	// Runs on success as well; by then the body has already been copied into memory.
        	abort();
        }
    	return result;
    }
  
    /**
     * 释放链接
     */
	public void abort() {
		try {
			if(postRequest != null)
			{
				postRequest.abort();
				// Clearing the fields after abort makes a second call do nothing.
				postRequest = null;
			}
            if(getRequest != null) {
            	getRequest.abort();
            	getRequest = null;
            }
        } catch (Exception ignored) {
        }
    }

	/**
	 * 从response 中获取Header
	 * @param headerName
	 */
	public Header[] getHeaderArray(String headerName)
	{
		
		if(response != null)
		{
			// Returns all headers with this name, or null before any response exists.
			return response.getHeaders(headerName);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 获取http错误码信息
	 */
	public int getStatusCode() {
		// Stays -1 when no response can be obtained.
		int status = statusCode;
		if(response == null){
			// Opens the connection if needed and keeps the response, so a later execute reads the
			// body of this same response.
			response = openConnection();
			if(response == null){
				return status;
			}
		}
		/*
         * 取得http的错误码
         */
		
        status = response.getStatusLine().getStatusCode();
        
        return status;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public byte[] getBody() {
		return body;
	}
	
	public void release(){
		// Does nothing if no request was made; otherwise shuts down only the wrapper from the
		// latest request.
		if(clientWrapper != null){
			clientWrapper.shutdown();
		}
	}
	
	public ArrayList<Header> getHeaderList() {
		return headers;
	}
}
