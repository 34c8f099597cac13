/*
 * Gives the device's wall-clock time; Injector supplies it for @Inject Clock fields.
 */
package im.getsocial.sdk.internal.time;

public class SystemClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
