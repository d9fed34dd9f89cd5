/*
 * Empty BoardBaseBean subclass whose type alone identifies the dashboard board.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

public class DashboardBoardBean extends BoardBaseBean {
}
