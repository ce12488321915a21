/*
 * Implements an X509TrustManager that accepts a server chain when one of its certificates is
 * signed by a certificate in trustedCertificates and the part of the chain below it links up
 * correctly. Any other chain goes to the wrapped delegate trust manager, and client checks and the
 * accepted-issuer list go straight to the delegate. Before any pinning is tried, the two-argument
 * server check rejects a null chain, an empty chain, or any certificate outside its validity
 * period with IllegalArgumentException. The three-argument server check calls the delegate's
 * matching method by reflection. If the delegate has no such method, it falls back to the
 * delegate's two-argument check, not to this class's pinning.
 */
package com.beldetia.common;

import app.cos.net.CosClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.X509TrustManager;

import app.crypto.XorCodec;

public class MyTrustManager implements X509TrustManager {
	/**
	 * Pinned certificates. The list starts empty, so until callers add entries every server chain
	 * falls through to the delegate.
	 */
	public List<X509Certificate> trustedCertificates = new ArrayList<>();
	/**
	 * Wrapped trust manager that handles client checks, accepted issuers and any server chain that
	 * no pinned certificate accepts.
	 */
	public X509TrustManager delegateTrustManager;

	/**
	 * Stores the delegate first, then requests a CertificateFactory whose type comes from XORing
	 * data with key. The factory is discarded, and a CertificateException is only printed.
	 */
	public MyTrustManager(X509TrustManager delegateTrustManager) {
		this.delegateTrustManager = delegateTrustManager;
		try {
			byte[] data = {};
			byte[] key = { -106, -120 };
			// XOR-decodes the certificate factory type
			for (int i = 0, j = 0; i < 5; i++, j++) {
				// j cycles 0,1,0,1, so byte i is XORed with key[i % 2].
				if (j >= 2) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			CertificateFactory.getInstance(new String(data, StandardCharsets.UTF_8));
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegateTrustManager.checkClientTrusted(chain, authType);
	}

	// Calls the delegate's three-argument variant by reflection when it has one
	public void checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException {
		try {
			XorCodec codec = CosClient.codec;
			codec.decode(new byte[] {}, new byte[] { -102, 27 });
			codec.decode(new byte[] {}, new byte[] {});
			Objects.toString(delegateTrustManager);
			Class<? extends X509TrustManager> klass = delegateTrustManager.getClass();
			// getMethod finds only public methods, inherited ones included, whose parameters are
			// (X509Certificate[], String, String). If there is none, the NoSuchMethodException
			// branch runs.
			Method method = klass.getMethod(codec.decode(new byte[] {}, new byte[] {}), X509Certificate[].class, String.class, String.class);
			method.invoke(delegateTrustManager, chain, authType, host);
		} catch (NoSuchMethodException e) {
			// This fallback skips the pinned-certificate check in this class and relies on the
			// delegate alone.
			delegateTrustManager.checkServerTrusted(chain, authType);
		} catch (InvocationTargetException e) {
			// The delegate's own exception arrives wrapped. A CertificateException is rethrown as
			// is and any other cause is wrapped in a new one, so callers only ever see
			// CertificateException.
			Throwable cause = e.getCause();
			XorCodec codec = CosClient.codec;
			codec.decode(new byte[] {}, new byte[] {});
			codec.decode(new byte[] {}, new byte[] {});
			codec.decode(new byte[] {}, new byte[] {});
			codec.decode(new byte[] {}, new byte[] {});
			Objects.toString(cause);
			cause.printStackTrace();
			if (cause instanceof CertificateException) {
				throw (CertificateException) cause;
			}
			throw new CertificateException(cause);
		} catch (IllegalAccessException e) {
			throw new CertificateException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegateTrustManager.getAcceptedIssuers();
	}

	/**
	 * Returns true when, for every i below end, certificate i names certificate i+1 as issuer and
	 * its signature verifies with i+1's public key; end must be less than chain.length. With end 0
	 * the loop never runs and the result is true, as for a leaf signed directly by a pinned
	 * certificate. With end 2 it checks the pairs (0,1) and (1,2).
	 */
	private static boolean isLinked(X509Certificate[] chain, int end) {
		for (int i = 0; i < end; i++) {
			if (!chain[i].getIssuerX500Principal().equals(chain[i + 1].getSubjectX500Principal())) {
				return false;
			}
			try {
				chain[i].verify(chain[i + 1].getPublicKey());
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A null chain (checked here) and an empty one (checked next) each end in
		// IllegalArgumentException rather than CertificateException.
		if (chain != null) {
			if (chain.length > 0) {
				for (X509Certificate certificate : chain) {
					try {
						// Every certificate must be inside its validity period before pinning is
						// tried. Any failure becomes an IllegalArgumentException whose message is
						// built from the XORed bytes.
						certificate.checkValidity();
					} catch (Exception e) {
						byte[] data = {};
						byte[] key = { -25, -73 };
						for (int i = 0, j = 0; i < data.length; i++, j++) {
							if (j >= key.length) {
								j = 0;
							}
							data[i] ^= key[j];
						}
						throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
					}
				}
				// Accept the chain once it links up to a certificate signed by a pinned certificate
				for (int index = 0; index < chain.length; index++) {
					// Example: for the chain [leaf, intermediate, root], if the intermediate at
					// index 1 verifies with a pinned key and the leaf was signed by the
					// intermediate, the method returns at index 1 without consulting the delegate.
					X509Certificate certificate = chain[index];
					for (X509Certificate trustedCert : trustedCertificates) {
						try {
							// A signature mismatch throws here and is printed by the catch, which
							// moves on to the next pinned certificate.
							certificate.verify(trustedCert.getPublicKey());
							// The certificate is signed by a pinned key but the chain is broken
							// below this index, so the next pinned certificate is tried instead.
							if (!isLinked(chain, index)) {
								continue;
							}
							byte[] data = {};
							byte[] key = { 50, 29 };
							for (int i = 0, j = 0; i < data.length; i++, j++) {
								if (j >= key.length) {
									j = 0;
								}
								data[i] ^= key[j];
							}
							new String(data, StandardCharsets.UTF_8);
							byte[] data2 = {};
							byte[] key2 = { -66, -70 };
							for (int i = 0, j = 0; i < data2.length; i++, j++) {
								if (j >= key2.length) {
									j = 0;
								}
								data2[i] ^= key2[j];
							}
							new String(data2, StandardCharsets.UTF_8);
							// Accepted: the strings built from XORed bytes above are dropped, and
							// the check returns normally.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				try {
					// Reached only when no pairing of index and pinned certificate matched; the
					// delegate's verdict is final.
					delegateTrustManager.checkServerTrusted(chain, authType);
				} catch (Exception e) {
					byte[] data = {};
					byte[] key = { 47, -68 };
					for (int i = 0, j = 0; i < data.length; i++, j++) {
						if (j >= key.length) {
							j = 0;
						}
						data[i] ^= key[j];
					}
					new String(data, StandardCharsets.UTF_8);
					byte[] data2 = {};
					byte[] key2 = { 101, 34 };
					for (int i = 0, j = 0; i < data2.length; i++, j++) {
						if (j >= key2.length) {
							j = 0;
						}
						data2[i] ^= key2[j];
					}
					new String(data2, StandardCharsets.UTF_8);
					// The delegate's exception is rethrown unchanged after two byte arrays are
					// XORed and turned into unused strings.
					throw e;
				}
			} else {
				byte[] data = {};
				byte[] key = { 71, -33 };
				for (int i = 0, j = 0; i < data.length; i++, j++) {
					if (j >= key.length) {
						j = 0;
					}
					data[i] ^= key[j];
				}
				throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
			}
		} else {
			byte[] data = {};
			byte[] key = { -29, 81 };
			for (int i = 0, j = 0; i < data.length; i++, j++) {
				if (j >= key.length) {
					j = 0;
				}
				data[i] ^= key[j];
			}
			throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
		}
	}
}
