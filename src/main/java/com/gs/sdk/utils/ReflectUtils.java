/*
 * Each step returns a new wrapper, so calls chain, for example
 * reflect("a.B").newInstance().method("run").get(). A wrapper holds the type used for the next
 * lookup, the object used as receiver, and whether that object is a class. A class wrapper calls
 * methods with a null receiver, so only static methods work on it. Lookups take the first match in
 * reflection order, which Java does not fix, so when two overloads both fit the arguments the
 * choice is not predictable.
 */
package com.gs.sdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small reflection chain: reflect(className) wraps a class, newInstance(args) wraps a new object,
 * method(name, args) calls an instance or static method and wraps its result (null for void), and
 * get() hands back what is wrapped. Constructors and methods are chosen by argument count and
 * assignability of each argument (primitive parameters take their boxed values; null fits any
 * object parameter). Every failure is thrown as a RuntimeException.
 */
public class ReflectUtils {
    /**
     * The class that newInstance and method search. After method, it is the result's runtime
     * class, or the declared return type when the result is null.
     */
    private final Class<?> type;
    private final Object object;
    /**
     * True only for the wrapper made by reflect, where object is the Class itself and must not be
     * used as a receiver.
     */
    private final boolean isClass;

    private ReflectUtils(Class<?> type, Object object, boolean isClass) {
        this.type = type;
        this.object = object;
        this.isClass = isClass;
    }

    /**
     * Throws when the class cannot be found.
     */
    public static ReflectUtils reflect(String className) {
        try {
            Class<?> cls = Class.forName(className);
            // The class also serves as the wrapped object, so get() returns it right after
            // reflect.
            return new ReflectUtils(cls, cls, true);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("class not found: " + className, e);
        }
    }

    public ReflectUtils newInstance(Object... args) {
        // A null varargs array, as from newInstance((Object[]) null), is treated as no arguments.
        if (args == null) {
            args = new Object[0];
        }
        // getDeclaredConstructors includes private constructors, which setAccessible then opens.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    Object instance = constructor.newInstance(args);
                    return new ReflectUtils(type, instance, false);
                } catch (InvocationTargetException e) {
                    // The constructor's own exception becomes the cause, not the reflection
                    // wrapper around it.
                    throw new RuntimeException(e.getCause());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no constructor of " + type.getName() + " for the given arguments");
    }

    public ReflectUtils method(String name, Object... args) {
        if (args == null) {
            args = new Object[0];
        }
        Method method = findMethod(name, args);
        // The receiver is null both for a class wrapper and for a wrapper whose result was null,
        // so in both cases the check below lets only static methods through.
        Object receiver = isClass ? null : object;
        if (receiver == null && !Modifier.isStatic(method.getModifiers())) {
            throw new RuntimeException(name + " is not static and there is no instance");
        }
        try {
            method.setAccessible(true);
            Object result = method.invoke(receiver, args);
            if (result == null) {
                // A null result keeps the declared return type, for example void.class for a void
                // method, so any further lookup searches that type.
                return new ReflectUtils(method.getReturnType(), null, false);
            }
            // Further calls search the result's runtime class, which may be more specific than the
            // declared return type.
            return new ReflectUtils(result.getClass(), result, false);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The wrapped object: the class after reflect(className), the new instance after
     * newInstance, the method's result after method.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        // Public methods, including inherited ones, are tried first.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                return method;
            }
        }
        // Next come the declared methods of the class and each superclass, which reaches private
        // and protected methods that getMethods leaves out.
        Class<?> cls = type;
        while (cls != null) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    return method;
                }
            }
            cls = cls.getSuperclass();
        }
        throw new RuntimeException("no method " + name + " in " + type.getName() + " for the given arguments");
    }

    private static boolean matches(Class<?>[] paramTypes, Object[] args) {
        // A varargs method counts as having one array parameter, so its arguments must be passed
        // already packed into an array.
        if (paramTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            // Parameters are compared in boxed form, so an Integer argument fits an int parameter.
            // There is no widening: an Integer 5 does not fit a long parameter, because Long is
            // not assignable from Integer.
            Class<?> paramType = wrap(paramTypes[i]);
            if (args[i] == null) {
                // null cannot be unboxed, so it fails only against primitive parameters.
                if (paramTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!paramType.isAssignableFrom(args[i].getClass())) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        // Only void.class reaches this line, since the eight other primitives are handled above.
        return Void.class;
    }
}
