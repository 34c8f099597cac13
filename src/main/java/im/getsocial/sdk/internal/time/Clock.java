package im.getsocial.sdk.internal.time;

/** The current time, in milliseconds since the epoch. */
public interface Clock {
    long currentTimeMillis();
}
