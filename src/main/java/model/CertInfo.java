/*
 * Holds the three certificate digests and the signature algorithm as text, plus the certificate
 * itself for further detail.
 */
package model;

import java.security.cert.X509Certificate;

/**
 * What the app info screen reads from the first signing certificate.
 */
public class CertInfo {
    public String md5;
    public String sha1;
    public String sha256;
    public String sigAlgName;
    public String sigAlgOid;
    public X509Certificate certificate;
}
