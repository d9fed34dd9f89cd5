/*
 * Mutable record of a light level and X/Y bounds; the boxed Floats stay null until set.
 */
package q1.c.a.sensor;

public class SensorValues {
    public float lightLevel = -1;

    public Float maxX;
    public Float minX;
    public Float maxY;
    public Float minY;
    public float rawY, rawX;
}
