package com.calsalia.common.utils;

/**
 * Four levels, declared in the order I, D, W, E.
 */
public enum LogUtils$LogLevel {
    I,
    D,
    W,
    E
}
