/*
 * Adds no fields to BoardBaseBean; the subclass type alone marks this board.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

public class MakeMoneyBoardBean extends BoardBaseBean {
}
