/*
 * Holds two mutable static strings, both null until some code assigns them.
 */
package q1.c.a.ui;

public class Constants {
    public static String keyA;
    public static String keyB;
}
