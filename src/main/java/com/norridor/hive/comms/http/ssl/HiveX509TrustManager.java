package com.norridor.hive.comms.http.ssl;

import com.norridor.hive.HiveClientCallback;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the given key store (or, when it is null, the default trust store) trusts. A server
 * certificate that it does not trust is handed to the client callback, when there is one, which
 * accepts it or refuses it with a CertificateException.
 */
public class HiveX509TrustManager implements X509TrustManager
{
	private X509TrustManager _standardTrustManager = null;
	private HiveClientCallback _clientCallback;

	public HiveX509TrustManager(KeyStore in_keystore, HiveClientCallback in_clientCallback) throws Exception
	{
		// A null key store makes the factory use the platform's default trust store.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(in_keystore);
		TrustManager[] trustManagers = factory.getTrustManagers();
		// Only the first X509 manager the factory returns is used.
		for(int i = 0; i < trustManagers.length && _standardTrustManager == null; i++)
		{
			if(trustManagers[i] instanceof X509TrustManager)
			{
				_standardTrustManager = (X509TrustManager)trustManagers[i];
			}
		}
		// Without an X509 manager there is nothing to delegate to, so construction fails here
		// instead of on the first check.
		if(_standardTrustManager == null)
		{
			throw new Exception("No X509 trust manager found");
		}
		_clientCallback = in_clientCallback;
	}

	public void checkClientTrusted(X509Certificate[] in_chain, String in_authType) throws CertificateException
	{
		_standardTrustManager.checkClientTrusted(in_chain, in_authType);
	}

	public void checkServerTrusted(X509Certificate[] in_chain, String in_authType) throws CertificateException
	{
		try
		{
			_standardTrustManager.checkServerTrusted(in_chain, in_authType);
		}
		catch(CertificateException ex)
		{
			// With no callback or no certificate to show, the standard refusal is rethrown.
			if(_clientCallback == null || in_chain == null || in_chain.length == 0)
			{
				throw ex;
			}
			// Only the first certificate of the chain is shown. If the callback returns without
			// throwing, the chain is accepted.
			_clientCallback.isServerCertificateTrusted(in_chain[0]);
		}
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return _standardTrustManager.getAcceptedIssuers();
	}
}
