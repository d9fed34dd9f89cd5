/*
 * Distinct BoardBaseBean subtype with no members of its own.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

public class ScoreBoardBean extends BoardBaseBean {
}
