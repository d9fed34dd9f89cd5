/*
 * Pairs a byte array with a new SensorValues record that starts at its default readings.
 */
package q1.c.a.sensor;

public class FrameData {
    public byte[] frameBytes;
    public SensorValues sensorData;

    public FrameData(byte[] frame) {
        frameBytes = frame;
        sensorData = new SensorValues();
    }
}
