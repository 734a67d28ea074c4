/*
 * Color source base that gives every subclass a 5000-kelvin default, which subclasses can
 * override.
 */
package app.lighting;

public abstract class BaseTemperature implements ColorSource {
    public int getDefaultKelvin() {
        return 5000;
    }
}
