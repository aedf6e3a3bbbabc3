// Stand-in for the host framework: creates classes by name through their marked constructors.
package uber.prime.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ClassUtil {

    /** Marks the constructors that newInstance may call. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.CONSTRUCTOR)
    public @interface NewInstanceConstructor {
    }

    /** Marks members that are reached by reflection only. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    public @interface InvokedByReflection {
    }

    private ClassUtil() {
    }

    /** Creates the named class through the marked constructor whose parameters take the arguments. */
    public static <T> T newInstance(final String className, final Object... args) {
        try {
            return newInstance(Class.forName(className), args);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No class " + className, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(final Class<?> type, final Object... args) {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (constructor.isAnnotationPresent(NewInstanceConstructor.class) && accepts(constructor.getParameterTypes(), args)) {
                try {
                    return (T) constructor.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                        : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @NewInstanceConstructor of " + type.getName() + " takes these arguments");
    }

    private static boolean accepts(final Class<?>[] types, final Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
