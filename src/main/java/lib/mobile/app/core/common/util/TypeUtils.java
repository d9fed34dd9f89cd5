/*
 * Builds runtime ParameterizedType values, so a converter can be given a generic type that a Class
 * object alone cannot express, such as a list of some element class. The single factory copies the
 * argument array and returns an anonymous implementation whose equality and hash depend only on
 * the raw class and the arguments.
 */
package lib.mobile.app.core.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Builds generic types for the JSON converter, e.g. parameterizedType(List.class, ProjectInfo.class).
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static ParameterizedType parameterizedType(final Class<?> raw, final Type... args) {
        // A null varargs array becomes no arguments. Cloning here and again in the getter keeps
        // callers from changing the type after it is built.
        final Type[] arguments = args == null ? new Type[0] : args.clone();
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return raw.getEnclosingClass();
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof ParameterizedType)) {
                    return false;
                }
                ParameterizedType p = (ParameterizedType) o;
                return raw.equals(p.getRawType()) && Arrays.equals(arguments, p.getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return raw.hashCode() ^ Arrays.hashCode(arguments);
            }

            @Override
            public String toString() {
                return raw.getName() + (arguments.length == 0 ? "" : Arrays.toString(arguments));
            }
        };
    }
}
