/*
 * Carries a message signature: the algorithm name, the Base64 signature text and the data it
 * covers, all null until set; NetModel.parseResponse fills the first two and
 * NetModel.verifySignature reads the value and the signed data.
 */
package com.renlelio.SecureCredential.agent.message;

/**
 * 签名信息
 */
public class Signature {
    private String signatureAlg = null;

    private String signatureValue = null;

    /**
     * While this is null, NetModel.verifySignature returns false.
     */
    private String signedData = null;

    public Signature() {
    }

    /**
     * Leaves signedData null.
     */
    public Signature(String signatureAlgorithm, String signatureValue) {
        this.signatureAlg = signatureAlgorithm;
        this.signatureValue = signatureValue;
    }

    public String getSignatureAlg() {
        return signatureAlg;
    }

    public void setSignatureAlg(String signatureAlg) {
        this.signatureAlg = signatureAlg;
    }

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

}
