/*
 * Builds SSLSocketFactory instances for SslHostInterceptor. createTlsSocketFactory uses a TLS
 * context with default managers. buildCertifiedSocketFactory creates an empty keystore and adds
 * three X.509 certificates read from raw resources. It then derives the context's trust managers
 * from that keystore alone. createTrustingSocketFactory wraps it. Both create methods print errors
 * and return null on failure.
 */
package com.kwai.gzone.live.opensdk.net;

import com.kwai.res.R;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.velbeno.utility.IoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslFactories {

  public static SSLSocketFactory createTlsSocketFactory() {
    SSLSocketFactory sslSocketFactory = null;
    try {
      SSLContext sc = SSLContext.getInstance("TLS");
      // Null arguments select the platform's default key managers, trust managers and random
      // source.
      sc.init(null, null, null);
      sslSocketFactory = sc.getSocketFactory();
    } catch (KeyManagementException | NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return sslSocketFactory;
  }

  public static SSLSocketFactory createTrustingSocketFactory() {
    try {
      return buildCertifiedSocketFactory();
    } catch (CertificateException
        | IOException
        | KeyStoreException
        | KeyManagementException
        | NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static SSLSocketFactory buildCertifiedSocketFactory()
      throws KeyStoreException,
          IOException,
          NoSuchAlgorithmException,
          CertificateException,
          KeyManagementException {

    String KEYSTORE_TYPE = KeyStore.getDefaultType();
    KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
    // Loading with a null stream creates an empty keystore of the default type.
    keyStore.load(null, null);

    // Each certificate is stored under its own alias, so all three can validate a server chain.
    addCertificate(keyStore, R.raw.in_ca, "in_ca");
    addCertificate(keyStore, R.raw.out_ca, "out_ca");
    addCertificate(keyStore, R.raw.root_ca, "root_ca");

    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
    tmf.init(keyStore);

    SSLContext sc = SSLContext.getInstance("TLS");
    sc.init(null, tmf.getTrustManagers(), null);
    return sc.getSocketFactory();
  }

  /**
   * Reads the resource through LivePlaySDK's context. Any failure is printed and swallowed, so a
   * missing or unreadable certificate is just left out of the keystore.
   */
  private static void addCertificate(KeyStore keyStore, int certId, String certName) {
    InputStream caInput = null;
    try {
      Certificate in_ca;
      String CERTIFICATE_TYPE = "X.509";
      CertificateFactory cf = CertificateFactory.getInstance(CERTIFICATE_TYPE);
      caInput =
          LivePlaySDK.get().getContext().getResources().openRawResource(certId);
      in_ca = cf.generateCertificate(caInput);
      keyStore.setCertificateEntry(certName, in_ca);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtil.closeQuietly(caInput);
    }
  }
}
