/*
 * Tests whether a value of one class fits a slot of another class, and it also lets a primitive
 * slot accept its wrapper class; ReflectUtil uses this to match constructor parameters.
 */
package app.log;

public class ClassUtil {
    public ClassUtil() {
        super();
    }

    /**
     * c1 is the slot type and c2 the supplied type. Example: (int.class, Integer.class) is true
     * through the wrapper check, while (Integer.class, int.class) is false because only c1 is
     * unwrapped. The wrapper must match exactly, so int.class does not accept Long.class.
     */
    public static final boolean isAssignable(Class c1, Class c2) {
        if (c1.isAssignableFrom(c2)) {
            return true;
        } else {
            if (c1.isPrimitive()) {
                Class wrapper = getWrapperClass(c1);
                if (wrapper != null) {
                    return wrapper.equals(c2);
                }
            }

            return false;
        }
    }

    /**
     * Returns null for void and for any non-primitive class.
     */
    public static Class getWrapperClass(Class c) {
        if (Boolean.TYPE.equals(c)) {
            return Boolean.class;
        } else if (Float.TYPE.equals(c)) {
            return Float.class;
        } else if (Long.TYPE.equals(c)) {
            return Long.class;
        } else if (Integer.TYPE.equals(c)) {
            return Integer.class;
        } else if (Short.TYPE.equals(c)) {
            return Short.class;
        } else if (Byte.TYPE.equals(c)) {
            return Byte.class;
        } else if (Double.TYPE.equals(c)) {
            return Double.class;
        } else {
            return Character.TYPE.equals(c) ? Character.class : null;
        }
    }
}
