/*
 * Supplies the SSL sockets that Commons HttpClient opens for secure connections. Each createSocket
 * overload gets a socket factory from an SSL context, which is built on first use with a
 * HiveX509TrustManager holding the client callback. It then passes the new socket through
 * verifyHost, so the handshake also checks the certificate against the host name. The context is
 * reused for later sockets from the same instance, while equality and hash code depend only on the
 * class.
 */
package com.norridor.hive.comms.http.ssl;

import com.norridor.hive.HiveClientCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * This class is used by Client's Http communications to retrieve ProtocolSocket(s).
 *
 */

public class HiveSSLProtocolSocketFactory implements SecureProtocolSocketFactory
{
  /**
   * Built lazily by getEasySSLSocketFactory; despite the name, each instance holds its own context
   * rather than sharing one across the class.
   */
  private javax.net.ssl.SSLContext SSL_CONTEXT_SINGLETON = null;
  /**
   * Handed to the trust manager when the context is created.
   */
  private HiveClientCallback _clientCallback;
  
  public HiveSSLProtocolSocketFactory(HiveClientCallback clientCallback)
  {
    _clientCallback = clientCallback;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int)
   */
  public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
    throws IOException, UnknownHostException
  {    
    // clientHost and clientPort give the local address and port that the new socket binds to.
    final Socket socket = getEasySSLSocketFactory().createSocket(host, port, clientHost,
                                                                  clientPort);    
    return verifyHost(socket);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.lang.String,int)
   */
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException
  {
    return verifyHost(getEasySSLSocketFactory().createSocket(host, port));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory#createSocket(java.net.Socket,java.lang.String,int,boolean)
   */
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                      throws IOException, UnknownHostException
  {      
    return verifyHost(getEasySSLSocketFactory().createSocket(socket, host, port, autoClose));
  }

  /*
   * Has the handshake refuse a server certificate that does not name the host connected to.
   */
  private static Socket verifyHost(Socket socket)
  {
    // getSSLParameters returns a copy, so the change takes effect only once it is written back
    // with setSSLParameters; the cast relies on SSLContext socket factories producing SSLSocket
    // instances.
    javax.net.ssl.SSLParameters parameters = ((javax.net.ssl.SSLSocket) socket).getSSLParameters();
    parameters.setEndpointIdentificationAlgorithm("HTTPS");
    ((javax.net.ssl.SSLSocket) socket).setSSLParameters(parameters);
    return socket;
  }

  /*
   * Instances are equal when the other object is of exactly this class.
   */
  public boolean equals(Object obj)
  {
    boolean equalFlag = false;

    // The class object is looked up by name once and cached in the static field. For example, two
    // factories built with different callbacks still compare equal.
    if ((obj != null) &&
        (obj.getClass().equals(
           (hiveSSLProtocolSocketFactoryClass != null?
             hiveSSLProtocolSocketFactoryClass :
             (hiveSSLProtocolSocketFactoryClass = classForName("com.norridor.hive.comms.http.ssl.HiveSSLProtocolSocketFactory")) )
                                 )
        )
      )
    {
      equalFlag = true;
    }

    return equalFlag;
  }

  /**
   * Hash code of the class, consistent with equals.
   */
  public int hashCode()
  {
    return (hiveSSLProtocolSocketFactoryClass != null?
             hiveSSLProtocolSocketFactoryClass :
               (hiveSSLProtocolSocketFactoryClass = classForName("com.norridor.hive.comms.http.ssl.HiveSSLProtocolSocketFactory")) ).hashCode();
  }

  /**
   * Null key managers and a null random source leave those choices to the installed provider's
   * defaults. Any failure, including one from the trust manager's constructor, surfaces as an
   * HttpException carrying only the original exception's text.
   */
  private javax.net.ssl.SSLContext createEasySSLContext() throws HttpException
  {
    try
    {
      javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("SSL");
      context.init(null, new javax.net.ssl.TrustManager[] {new HiveX509TrustManager(null, _clientCallback)}, null);
      return context;
    }
    catch (Exception exception)
    {
      throw new HttpException(exception.toString());
    }  
  }
  
  private javax.net.ssl.SSLSocketFactory getEasySSLSocketFactory() throws HttpException
  {
    // Only the first call builds the context; later calls reuse it, so the trust manager and its
    // callback stay fixed for the life of this instance.
    if (SSL_CONTEXT_SINGLETON == null)
    {
      SSL_CONTEXT_SINGLETON = createEasySSLContext();
    }
    return SSL_CONTEXT_SINGLETON.getSocketFactory();
  }

  /**
   * Cache for HiveSSLProtocolSocketFactory.class
   */
  static Class hiveSSLProtocolSocketFactoryClass;

  /**
   * Loads a class by name, reporting a missing class as NoClassDefFoundError.
   */
  static Class classForName(String className)
  {
    try
    {
      // Called only with this class's own name by equals and hashCode, so a failure here means the
      // class itself cannot be loaded.
      return Class.forName(className);
    } 
    catch (ClassNotFoundException cause)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cause);
    }
  }  
}
