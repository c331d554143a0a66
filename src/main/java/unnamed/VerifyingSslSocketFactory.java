package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class VerifyingSslSocketFactory extends SSLSocketFactory {  
    SSLContext sslContext = SSLContext.getInstance ("TLS");  
  
    public VerifyingSslSocketFactory (KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {  
        super(truststore);

        SystemTrustManager tm = new SystemTrustManager (this);  
          
        sslContext.init(null, new TrustManager[] {tm}, null);  
    }  
  
    @Override  
    public Socket createSocket () throws IOException {  
        return sslContext.getSocketFactory().createSocket();  
    }  
  
    @Override  
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {  
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;  
    }
}
