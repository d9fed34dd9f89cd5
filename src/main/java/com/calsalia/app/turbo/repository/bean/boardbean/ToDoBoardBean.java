/*
 * Marker subclass of BoardBaseBean declaring no fields or methods.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

public class ToDoBoardBean extends BoardBaseBean {
}
