/*
 * Holds a single result string and supports Java serialization.
 */
package com.calsalia.app.turbo.repository.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
    public String result;
}
