/*
 * Empty marker interface with no methods; NetErrorListener implements it.
 */
package q1.c.a.net;

public interface ErrorTag {

}
