/*
 * Reads the tag and minimum level once, from the class's LogConfig.
 */
package ru.pelraro.util.log;

/**
 * Writes to android.util.Log under the tag of the class's LogConfig, only at or above its level.
 */
public class Log {

    private final String mTag;
    private final Level mLevel;

    private Log(LogConfig config) {
        mTag = config.logTag();
        mLevel = config.logLevel();
    }

    public static Log getLog(Class<?> clazz) {
        // The class must carry LogConfig, or getAnnotation gives null and the constructor throws.
        return new Log(clazz.getAnnotation(LogConfig.class));
    }

    public void d(String message) {
        // Example: with level W, d() writes nothing since D comes before W, while e() still
        // writes.
        if (Level.D.compareTo(mLevel) >= 0) {
            android.util.Log.d(mTag, message);
        }
    }

    public void e(String message) {
        if (Level.E.compareTo(mLevel) >= 0) {
            android.util.Log.e(mTag, message);
        }
    }
}
