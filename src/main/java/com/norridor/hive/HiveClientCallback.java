package com.norridor.hive;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Interface used to handle unverified server certificate errors.
 */
public interface HiveClientCallback {
	
	/** 
	 * Gives the client the opportunity to see the server certificate and check
	 * details. The certificate can be checked to determine if it is trusted.
	 * If it is trusted return, otherwise throw a CertificateException. 
	 * 
	 * @param serverCert the server certificate
	 * @throws CertificateException if the certificate is untrusted
	 */
	public void isServerCertificateTrusted(X509Certificate serverCert) throws CertificateException;
	
	/**
	 * Tells the client the fully qualified domain name of the Hive server. This can be used to
	 * determine if the server certificate is trusted.
	 * 
	 * @param serverFullyQualifiedDomainName the fully qualified domain name of the Hive server.
	 */
	public void setHostnameToFullyQualifiedDomainName(String serverFullyQualifiedDomainName);

}
