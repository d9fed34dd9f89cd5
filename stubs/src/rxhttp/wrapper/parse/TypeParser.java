// Stand-in for RxHttp (rxhttp.wrapper.parse.TypeParser): a Parser that knows the type argument it was made for,
// taken from the anonymous subclass (`object : ResponseParser<X>() {}`) or handed in.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public abstract class TypeParser<T> implements Parser<T> {

    /** The type arguments of the direct generic superclass, e.g. {X} for `object : ResponseParser<X>() {}`. */
    protected Type[] types;

    protected TypeParser() {
        types = actualTypeArguments(getClass());
    }

    protected TypeParser(Type... types) {
        this.types = types;
    }

    public Type[] getTypes() {
        return types;
    }

    private static Type[] actualTypeArguments(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException(subclass.getName()
                    + " has no type argument: create it as an anonymous subclass, e.g. object : ResponseParser<X>() {}");
        }
        Type[] args = ((ParameterizedType) superclass).getActualTypeArguments();
        for (Type arg : args) {
            if (arg instanceof TypeVariable) {
                throw new IllegalStateException(subclass.getName()
                        + " leaves its type argument open (" + arg + "): give a concrete type");
            }
        }
        return args;
    }
}
