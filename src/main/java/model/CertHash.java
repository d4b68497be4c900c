/*
 * Pairs a digest's display name with its value text, one row per digest.
 */
package model;

/**
 * A named digest of the signing certificate.
 */
public class CertHash {
    public String name;
    public String value;

    public CertHash(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
