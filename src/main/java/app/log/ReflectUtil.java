/*
 * Creates objects through public constructors chosen at run time. The args-only newInstance infers
 * each parameter type from its argument's runtime class. findConstructor then tries an exact
 * getConstructor match and, failing that, scans the public constructors for one whose parameters
 * accept every supplied type according to ClassUtil.isAssignable. When nothing matches, the caller
 * gets NoSuchMethodException.
 */
package app.log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    /**
     * These shared empty arrays stand in for null types or args, so length checks and lookups work
     * with no special cases.
     */
    public static final Class[] EMPTY_CLASSES = new Class[0];
    public static final Object[] EMPTY_ARGS = new Object[0];

    public ReflectUtil() {
        super();
    }

    public static Object newInstance(Class clazz, Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (args == null) {
            args = EMPTY_ARGS;
        }

        // Every argument must be non-null, because its getClass supplies the type. Inferred types
        // are always boxed, so 5 yields Integer.class, the exact lookup misses an int constructor,
        // and the fallback scan then accepts it through the wrapper rule.
        int arguments = args.length;
        Class[] parameterTypes = new Class[arguments];

        for (int i = 0; i < arguments; ++i) {
            parameterTypes[i] = args[i].getClass();
        }

        return newInstance(clazz, args, parameterTypes);
    }

    public static Object newInstance(Class clazz, Object[] args, Class[] parameterTypes) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (parameterTypes == null) {
            parameterTypes = EMPTY_CLASSES;
        }

        if (args == null) {
            args = EMPTY_ARGS;
        }

        // args and parameterTypes must line up in length and order; ctor.newInstance unboxes
        // values for primitive parameters.
        Constructor ctor = findConstructor(clazz, parameterTypes);
        if (ctor == null) {
            throw new NoSuchMethodException("No such accessible constructor on object: " + clazz.getName());
        } else {
            // Exceptions thrown inside the constructor come back wrapped in
            // InvocationTargetException.
            return ctor.newInstance(args);
        }
    }

    /**
     * Returns ctor only when both the constructor and its declaring class are public; otherwise it
     * returns null.
     */
    public static Constructor getPublicConstructor(Constructor ctor) {
        if (ctor == null) {
            return null;
        } else {
            if (!Modifier.isPublic(ctor.getModifiers())) {
                return null;
            } else {
                Class clazz = ctor.getDeclaringClass();
                return !Modifier.isPublic(clazz.getModifiers()) ? null : ctor;
            }
        }
    }

    public static Constructor findConstructor(Class clazz, Class[] parameterTypes) {
        try {
            // The exact path does not check whether the class is public. A failed setAccessible is
            // ignored, and the constructor is still returned.
            Constructor exactCtor = clazz.getConstructor(parameterTypes);

            try {
                exactCtor.setAccessible(true);
            } catch (SecurityException ignored) {
            }

            return exactCtor;
        } catch (NoSuchMethodException e) {
            // The fallback keeps constructors with the same parameter count whose every position
            // passes isAssignable(ctorParam, suppliedType). Example: supplied (String, Integer)
            // matches a constructor taking (CharSequence, int). getConstructors has no defined
            // order, so when several constructors match, which one is picked is not fixed.
            int paramSize = parameterTypes.length;
            Constructor[] ctors = clazz.getConstructors();
            int j = ctors.length;

            for (int i = 0; i < j; ++i) {
                Class[] ctorParams = ctors[i].getParameterTypes();
                int ctorParamSize = ctorParams.length;
                if (ctorParamSize == paramSize) {
                    boolean match = true;

                    for (int n = 0; n < ctorParamSize; ++n) {
                        if (!ClassUtil.isAssignable(ctorParams[n], parameterTypes[n])) {
                            match = false;
                            break;
                        }
                    }

                    if (match) {
                        // A match on a non-public class is rejected here and the scan goes on, so
                        // such classes end with null on this path.
                        Constructor ctor = getPublicConstructor(ctors[i]);
                        if (ctor != null) {
                            try {
                                ctor.setAccessible(true);
                            } catch (SecurityException ignored) {
                            }

                            return ctor;
                        }
                    }
                }
            }

            // Reaching here means no constructor fits; newInstance turns this null into
            // NoSuchMethodException.
            return null;
        }
    }
}
