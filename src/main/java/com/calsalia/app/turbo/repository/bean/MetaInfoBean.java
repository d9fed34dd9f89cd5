/*
 * Serializable wrapper around one nested Metadata object, which declares no fields.
 */
package com.calsalia.app.turbo.repository.bean;

import java.io.Serializable;

public class MetaInfoBean implements Serializable {

    public Metadata metaInfo;

    public static class Metadata {
    }
}
