/*
 * Fills a target's @Inject fields with the app's instances, looked up by the field's type.
 */
package im.getsocial.sdk.internal.common.di;

import im.getsocial.sdk.internal.time.Clock;
import im.getsocial.sdk.internal.time.SystemClock;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class Injector {
    /**
     * Keyed by exact class. The static block holds the only put, so inject only reads the map.
     */
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    static {
        // The only entry: Clock fields receive a SystemClock.
        instances.put(Clock.class, new SystemClock());
    }

    private Injector() {
    }

    public static void inject(Object target) {
        // Walks the class and then each superclass, so inherited private @Inject fields are filled
        // too.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Matches on the field's declared type. A field typed SystemClock or Object finds
                // no key and is left as it is, with no error.
                if (field.isAnnotationPresent(Inject.class) && instances.containsKey(field.getType())) {
                    field.setAccessible(true);
                    try {
                        field.set(target, instances.get(field.getType()));
                    } catch (IllegalAccessException e) {
                        // Rethrown unchecked, so inject declares no exception.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
