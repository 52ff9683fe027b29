/*
 * Log compares levels by declaration order, so V is lowest and E highest.
 */
package ru.pelraro.util.log;

/**
 * Log levels, from the most verbose to errors only.
 */
public enum Level {
    V, D, I, W, E
}
