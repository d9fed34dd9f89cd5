/*
 * Empty marker interface with no methods, used only as a type.
 */
package q1.c.a.net;

public interface ActionTag {
	
}
