package q1.c.a.sensor;

/**
 * Empty marker interface with no methods, used only as a type.
 */
public interface ScanTag {

}
