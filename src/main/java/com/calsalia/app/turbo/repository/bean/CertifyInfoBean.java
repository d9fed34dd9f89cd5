/*
 * Serializable holder for a single certify id string with plain accessors.
 */
package com.calsalia.app.turbo.repository.bean;

import java.io.Serializable;

public class CertifyInfoBean implements Serializable {

    public String certifyId;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
