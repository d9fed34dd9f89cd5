/*
 * Empty BoardBaseBean subclass; only its type distinguishes this board.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

public class SignInBoardBean extends BoardBaseBean {
}
