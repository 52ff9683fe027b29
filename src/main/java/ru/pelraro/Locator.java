/*
 * Keeps one object per class for the whole application and builds each on first request by
 * reflection. Callers go through from(), which binds the locator to the application context, then
 * locate(), which caches whatever create() builds.
 */
package ru.pelraro;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application's one instance of each service, made on first use.
 */
public class Locator {

    private static Locator sLocator;

    private final Context mContext;
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    private Locator(Context context) {
        mContext = context;
    }

    public static synchronized Locator from(Context context) {
        Context application = context.getApplicationContext();
        // Every context of the same app maps to one application context, so activities and
        // services all get the same locator and the same cached services.
        if (sLocator == null || sLocator.mContext != application) {
            sLocator = new Locator(application);
        }
        return sLocator;
    }

    /**
     * A service made here may locate others in its constructor.
     */
    public synchronized <T> T locate(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            service = create(clazz);
            // The entry is stored only after create() returns, so services that a constructor
            // locates are cached before the one asking for them.
            mServices.put(clazz, service);
        }
        return clazz.cast(service);
    }

    private <T> T create(Class<T> clazz) {
        try {
            // A constructor taking exactly one Context wins, whatever its visibility, and gets the
            // application context; only when there is none does the no-argument constructor run.
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0] == Context.class) {
                    constructor.setAccessible(true);
                    return clazz.cast(constructor.newInstance(mContext));
                }
            }
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz, e);
        }
    }
}
