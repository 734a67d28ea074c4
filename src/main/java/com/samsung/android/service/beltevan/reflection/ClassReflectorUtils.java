/*
 * Wraps Java reflection in static helpers that load classes by name, find methods, fields and
 * constructors, and then invoke, read, write or construct with them. Checked failures are logged
 * and turned into a null, zero or false return instead of an exception. The get overloads are the
 * exception, since they throw NullPointerException on a null value. The name- and class-based
 * invoke, get, set and construct overloads first call a getMethod, getField or getConstructor
 * overload and pass its result on, even when it is null, so a missing member ends as a log line
 * and a default return. The Class-based getMethod and getField also search non-public members up
 * the superclass chain, while getField(String, String) and the String-based getMethod overloads
 * see only public members.
 */
package com.samsung.android.service.beltevan.reflection;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ClassReflectorUtils {
    private static final String TAG = ClassReflectorUtils.class.getSimpleName();

    /**
     * Wraps listener in an instance of the named interface, whose calls go to the listener's public
     * method of the same name and parameters, so a listener written against a stand-in type can be
     * passed where the platform expects its own. Null when the platform lacks the interface.
     */
    public static Object newProxy(String className, Object listener) {
        // getClass returns null for an empty name or for a class the runtime cannot load, and that
        // null is how a missing interface is detected here.
        Class<?> type = getClass(className);
        if (type == null) {
            return null;
        }
        // The proxy is defined in the interface's own class loader. Each call looks up a public
        // method on the listener's runtime class by exact name and parameter types, so the
        // listener must declare matching signatures. A checked exception thrown in the handler
        // that the interface method does not declare, such as NoSuchMethodException, reaches the
        // caller wrapped in UndeclaredThrowableException.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Method target = listener.getClass().getMethod(method.getName(), method.getParameterTypes());
            // Needed when the listener's class itself is not public, such as an anonymous class.
            // Without it, invoking even its public methods from this package raises
            // IllegalAccessException.
            target.setAccessible(true);
            return target.invoke(listener, args);
        });
    }

    public static Class<?> getClass(String className) {
        Class clazz = null;

        if (!TextUtils.isEmpty(className)) {
            try {
                // Class.forName with one argument uses this class's loader and initializes the
                // class it loads. Only ClassNotFoundException is caught, and it leaves clazz null.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, className + " getClass ClassNotFoundException");
            }
        }
        return clazz;
    }

    /**
     * Exact lookup of a public method, inherited ones included, by name and parameter types on the
     * class named className. A null name, an unloadable class or no match each give null after a
     * log line.
     */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (className == null) {
            Log.e(TAG, "getMethod() className is null");
        } else {
            Class<?> keyClass = getClass(className);
            if (keyClass != null) {
                try {
                    method = keyClass.getMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, methodName + " getMethod NoSuchMethodException");
                }
            } else {
                Log.e(TAG, "getMethod : keyClass is null");
            }
        }
        return method;
    }

    //does not have parameterTypes
    public static Method getMethod(String className, String methodName) {
        Method method = null;
        if (className == null) {
            Log.e(TAG, "getMethod() className is null");
        } else {
            Class<?> keyClass = getClass(className);
            if (keyClass != null) {
                try {
                    // First tries the public method with no parameters.
                    method = keyClass.getMethod(methodName);
                } catch (NoSuchMethodException e) {
                    Log.d("oong", methodName + " getMethod NoSuchMethodException" + " :  getMethod(String className, String methodName)");
                    // Fallback: takes the first public method whose name matches, whatever its
                    // parameters, in the order getMethods returns them, and the Java API does not
                    // fix that order. For example, with no foo() but both foo(int) and foo(String)
                    // present, either may come back, so the caller must pass arguments that fit
                    // whichever one is returned.
                    Method[] methods = keyClass.getMethods();
                    for(Method childMethod : methods) {
                        if(methodName.equals(childMethod.getName())) {
                            Log.d("oong", "childMethod = " + childMethod);
                            method = childMethod;
                            break;
                        }
                    }
                }
            } else {
                Log.e(TAG, "getMethod : keyClass is null");
            }
        }

        return method;
    }

    /**
     * Same exact lookup on a Class already in hand. This overload has no name-only fallback. A
     * method that is not public is looked up among the declared methods of the class and its
     * superclasses, and made accessible.
     */
    public static <T> Method getMethod(Class<T> className, String methodName,
                                       Class<?>... parameterTypes) {
        Method method = null;

        if (className == null) {
            Log.e(TAG, "getMethod() className is null");
        } else {
            try {
                // Class.getMethod covers public members, inherited ones included. The loop below
                // runs only when that fails.
                method = className.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                // Walks from className up through each superclass and stops at the first declared
                // match. For example, a private foo() in the parent class is found on the second
                // pass, after the subclass's getDeclaredMethod throws.
                for (Class<?> c = className; c != null && method == null; c = c.getSuperclass()) {
                    try {
                        method = c.getDeclaredMethod(methodName, parameterTypes);
                        // Without this, invoking a private or package-private match would raise
                        // IllegalAccessException, which the invoke helpers only log.
                        method.setAccessible(true);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                if (method == null) Log.e(TAG, methodName + " getMethod NoSuchMethodException");
            }
        }

        return method;
    }

    public static Object invokeStatic(Method method) {
        // Casting null to Object[] passes null as the whole argument array, which Method.invoke
        // accepts as no arguments for a method that takes none.
        return invokeStatic(method, (Object[]) null);
    }

    /**
     * A null receiver only works for static methods; an instance method throws
     * NullPointerException, which is caught. A wrong argument count or type raises
     * IllegalArgumentException, which is caught too, as when the name-only lookup found a method
     * that takes parameters. Null is returned for a failure and for a void or null-returning method
     * alike.
     */
    public static Object invokeStatic(Method method, Object... args) {
        Object result = null;
        if (method == null) {
            Log.e(TAG, "method is null");
        } else {
            try {
                result = method.invoke(null, args);
                Log.e(TAG, method.getName() + " is called");
            } catch (InvocationTargetException e) {
                Log.e(TAG, method.getName() + " invoke InvocationTargetException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, method.getName() + " invoke IllegalAccessException");
            } catch (NullPointerException e) {
                Log.e(TAG, method.getName() + " invoke NullPointerException");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, method.getName() + " invoke IllegalArgumentException");
            }
        }
        return result;
    }

    /**
     * Unlike invoke, this lets callerInstance be null, so the same call works for static methods;
     * only a null method is rejected. IllegalArgumentException and NullPointerException from
     * Method.invoke are not caught here and reach the caller. That happens, for example, with a
     * wrong argument count or a null receiver for an instance method.
     */
    public static Object invokeOriginal(Object callerInstance, Method method, Object... args) {
        Object result = null;
        if (method == null ) {
            Log.e(TAG, "method or callerInstance is null");
        } else {
            try {
                result = method.invoke(callerInstance, args);
                Log.e(TAG, method.getName() + " is called");
            } catch (InvocationTargetException e) {
                Log.e(TAG, method.getName() + " invoke InvocationTargetException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, method.getName() + " invoke IllegalAccessException");
            }
        }
        return result;
    }

    /**
     * Rejects a null method or a null receiver with a log line and a null result, so a failed
     * lookup upstream ends here. A static method can still be called by passing any non-null
     * receiver, which Method.invoke ignores. IllegalArgumentException is not caught, so a receiver
     * of the wrong class or mismatched arguments throw to the caller.
     */
    public static Object invoke(Object callerInstance, Method method, Object... args) {
        Object result = null;

        if (method == null || callerInstance == null) {
            Log.e(TAG, "method or callerInstance is null");
        } else {
            try {
                result = method.invoke(callerInstance, args);
                Log.e(TAG, method.getName() + " is called");
                if (result != null) {
                    Log.e(TAG, "result: " + result.getClass());
                } else {
                    Log.e(TAG, "result is null");
                }
            } catch (InvocationTargetException e) {
                Log.e(TAG, method.getName() + " invoke InvocationTargetException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, method.getName() + " invoke IllegalAccessException");
            }
        }
        return result;
    }

    /**
     * Reads an int field through getField(Class, String), so non-public fields of the named class
     * and its superclasses work too. It returns 0, boxed as Integer, when the class or field is
     * missing or the read fails, so a real zero looks the same as a failure. Fields narrower than
     * int widen: a short holding 7 reads as 7. A long field raises IllegalArgumentException, which
     * is logged, and 0 is returned. Pass null as callerIntance for a static field; for an instance
     * field that throws NullPointerException, which is not caught.
     */
    public static Object getInt(String className, Object callerIntance, String fieldName) {
        Class<?> keyClass = getClass(className);
        Integer integer = 0;

        if (keyClass == null) {
            return integer;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return integer;
        }

        try {
            integer = field.getInt(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getInt IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getInt IllegalAccessException");
        }
        return integer;
    }

    /**
     * Same shape as getInt, with false as the failure default. Field.getBoolean accepts only
     * boolean fields, so any other type is logged as IllegalArgumentException.
     */
    public static boolean getBoolean(String className, Object callerIntance, String fieldName) {
        Class<?> keyClass = getClass(className);
        boolean booleanValue = false;

        if (keyClass == null) {
            return booleanValue;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return booleanValue;
        }

        try {
            booleanValue = field.getBoolean(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getBoolean IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getBoolean IllegalAccessException");
        }
        return booleanValue;
    }

    /**
     * Default 0. Int, short, char and byte fields widen to long, so an int field holding -1
     * returns -1L.
     */
    public static long getLong(String className, Object callerIntance, String fieldName) {
        Class<?> keyClass = getClass(className);
        long longValue = 0;

        if (keyClass == null) {
            return longValue;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return longValue;
        }

        try {
            longValue = field.getLong(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getLong IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getLong IllegalAccessException");
        }
        return longValue;
    }

    /**
     * Every numeric primitive widens to double, so a long holding 3 reads as 3.0. A boolean field
     * fails, and 0 is returned.
     */
    public static double getDouble(String className, Object callerIntance, String fieldName) {
        Class<?> keyClass = getClass(className);
        double doubleValue = 0;

        if (keyClass == null) {
            return doubleValue;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return doubleValue;
        }

        try {
            doubleValue = field.getDouble(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getDouble IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getDouble IllegalAccessException");
        }
        return doubleValue;
    }

    /**
     * Default 0. Long and int fields widen to float and can lose precision: a long of 16777217
     * reads back as 16777216, because float keeps only 24 significant bits.
     */
    public static float getFloat(String className, Object callerIntance, String fieldName) {
        Class<?> keyClass = getClass(className);
        float floatValue = 0;

        if (keyClass == null) {
            return floatValue;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return floatValue;
        }

        try {
            floatValue = field.getFloat(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getFloat IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getFloat IllegalAccessException");
        }
        return floatValue;
    }

    /**
     * Generic read that boxes primitives, so an int field comes back as an Integer. A null result
     * covers a missing class, a missing field, a failed read and a field that really holds null.
     */
    public static Object getFieldValue(String className, Object callerIntance, String fieldName) {
        Object result = null;
        Class<?> keyClass = getClass(className);

        if (keyClass == null) {
            return result;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return result;
        }
        try {
            result = field.get(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalAccessException");
        }
        return result;
    }

    /**
     * Same read with the Class already in hand, which skips the Class.forName lookup.
     */
    public static <T> Object getFieldValue(Class<T> keyClass, Object callerIntance, String fieldName) {
        Object result = null;
        if (keyClass == null) {
            return result;
        }
        Field field = getField(keyClass, fieldName);
        if (field == null) {
            return result;
        }
        try {
            result = field.get(callerIntance);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalAccessException");
        }
        return result;
    }

    public static <T> Object getFieldValue(Field field, Object callerIntance) {
        Object result = null;
        // A null receiver is refused up front, so static fields must go through the one-argument
        // overload.
        if (field == null || callerIntance == null) {
            Log.e(TAG, "field or callerInstance is null");
        } else {
            try {
                result = field.get(callerIntance);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalArgumentException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalAccessException");
            }
        }

        return result;
    }

    public static <T> Object getFieldValue(Field field) {
        Object result = null;
        if (field == null ) {
            Log.e(TAG, "field is null");
        } else {
            try {
                // A null receiver works only for static fields. For an instance field, Field.get
                // throws NullPointerException, which is not caught.
                result = field.get(null);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalArgumentException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalAccessException");
            }

        }

        return result;
    }

    /**
     * As in the getters, a className that does not resolve leaves nothing set.
     * Setting a final field fails with IllegalAccessException, which is only logged.
     */
    public static void setFieldValue(String className, Object callerIntance, String fieldName, Object value) {
        Class<?> keyClass = getClass(className);
        if (keyClass == null) {
            return;
        }
        Field field = getField(keyClass, fieldName);

        if (field == null) {
            return;
        }
        try {
            // Field.set unboxes and then widens for primitive fields. An Integer can be stored
            // into a long field, but a Long put into an int field raises IllegalArgumentException,
            // which is logged.
            field.set(callerIntance, value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalAccessException");
        }
    }

    public static <T> void setFieldValue(Class<T> keyClass, Object callerIntance,
                                         String fieldName, Object value) {
        // Unlike the String overload, keyClass is not null-checked, so a null keyClass throws
        // NullPointerException from getField.
        Field field = getField(keyClass, fieldName);

        if (field == null) {
            return;
        }
        try {
            field.set(callerIntance, value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " getFieldValue IllegalAccessException");
        }
    }

    public static <T> void setFieldValue(Field field, Object callerInstance, Object value) {
        // Refuses a null receiver, so static fields must use the two-argument overload.
        if (field == null || callerInstance == null) {
            Log.e(TAG, "field or callerInstance is null");
        } else {
            try {
                field.set(callerInstance, value);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalArgumentException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalAccessException");
            }
        }
    }

    public static <T> void setFieldValue(Field field, Object value) {
        if (field == null ) {
            Log.e(TAG, "field is null");
        } else {
            try {
                // For an instance field, the null receiver makes Field.set throw
                // NullPointerException, which is not caught.
                field.set(null, value);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalArgumentException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, field.getName() + " getFieldValue IllegalAccessException");
            }
        }
    }

    /**
     * Sees public fields only, inherited ones included, unlike the Class overload. The
     * String-based get and set go through this lookup.
     */
    public static <T> Field getField(String className, String fieldName) {
        Field field = null;
        Class<?> keyClass = getClass(className);

        if (keyClass == null) {
            return field;
        }
        try {
            field = keyClass.getField(fieldName);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, fieldName + " getField NoSuchFieldException");
        }
        return field;
    }

    /**
     * keyClass and fieldName must be non-null, or Class.getField throws NullPointerException. A
     * field that is not public is looked up among the declared fields of the class and its
     * superclasses, and made accessible.
     */
    public static <T> Field getField(Class<T> keyClass, String fieldName) {
        Field field = null;
        try {
            field = keyClass.getField(fieldName);
        } catch (NoSuchFieldException e) {
            // Walks superclasses only. Interface fields are always public, so the getField call
            // above already finds them.
            for (Class<?> c = keyClass; c != null && field == null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(fieldName);
                    // Lets the value helpers read or write private and package-private fields
                    // found by the walk.
                    field.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) Log.e(TAG, fieldName + " getField NoSuchFieldException");
        }

        return field;
    }

    /**
     * A null constructor, as from a failed getConstructor, yields null without a log line. An
     * exception thrown by the constructor arrives wrapped in InvocationTargetException, and an
     * abstract class gives InstantiationException. Each is logged only through its toString.
     */
    public static Object newInstance(Constructor<?> constructor, Object... args) {
        Object result = null;
        if (constructor != null) {
            try {
                result = constructor.newInstance(args);
            } catch (InstantiationException e) {
                Log.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.toString());
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.toString());
            }
        }
        return result;
    }

    /**
     * Public constructors only, matched on exact parameter types. With no types given, this asks
     * for the public no-argument constructor.
     */
    public static Constructor<?> getConstructor(Class<?> className, Class<?>... parameterTypes) {
        Constructor<?> resultConstructor = null;

        if (className != null) {
            try {
                resultConstructor = className.getConstructor(parameterTypes);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, className + " getConstructor NoSuchMethodException");
            }
        }
        return resultConstructor;
    }

    /**
     * parameterTypes must match the declared types exactly, for example int.class rather than
     * Integer.class for an int parameter, while args may be boxed. A missing constructor ends as
     * null through newInstance's null check.
     */
    public static Object construct(Class<?> className, Class<?>[] parameterTypes, Object... args) {
        Constructor<?> constructor = getConstructor(className, parameterTypes);
        return newInstance(constructor, args);
    }

    /**
     * Calls the public no-argument constructor, or returns null when there is none.
     */
    public static Object construct(Class<?> className) {
        Constructor<?> constructor = getConstructor(className);
        return newInstance(constructor);
    }

    /**
     * Find the desired method and invoke it, use this for invoking methods with parameter type.
     * Just will invoke method as public and does not support static method.
     *
     * @param callerInstance
     * @param methodName
     * @param parameterTypes
     * @param args
     * @return Object the returned Value by Invoked method
     */
    public static Object invoke(Object callerInstance, String methodName, Class<?>[] parameterTypes, Object... args) {
        // callerInstance must be non-null, because its runtime class drives the lookup. The
        // Class-based getMethod finds public methods, the most specific override first, and falls
        // back to non-public ones declared in that class or its superclasses.
        Method method = getMethod(callerInstance.getClass(), methodName, parameterTypes);
        return invoke(callerInstance, method, args);
    }

    public static Object invokeStatic(String className, String methodName) {
        // Uses the name-only lookup, so when no no-argument method exists, an overload with
        // parameters may be picked and then called with no arguments. invokeStatic logs that as
        // IllegalArgumentException and returns null.
        Method method = getMethod(className, methodName);
        return invokeStatic(method);
    }

    public static Object invokeStatic(String className, String methodName, Class<?> parameterTypes[], Object... args) {
        // A class that fails to load, or a method that does not match, leaves method null, which
        // invokeStatic logs before returning null.
        Method method = getMethod(className, methodName, parameterTypes);
        return invokeStatic(method, args);
    }

    public static Object invoke(Object callerInstance, String methodName) {
        // Resolves to the Class overload with an empty parameter list, so unlike the String
        // name-only lookup there is no fallback to overloads that take parameters.
        Method method = getMethod(callerInstance.getClass(), methodName);
        return invoke(callerInstance, method);
    }

    public static Object invoke(Class clazz, Object callerInstance, String methodName, Class<?>[] parameterTypes, Object... args) {
        // clazz may be a supertype of callerInstance, so the method is looked up on the given type
        // rather than on the runtime class.
        Method method = getMethod(clazz, methodName, parameterTypes);
        return invoke(callerInstance, method, args);
    }

    public static Object invoke(Class clazz, Object callerInstance, String methodName) {
        Method method = getMethod(clazz, methodName);
        return invoke(callerInstance, method);
    }

    public static Object invoke(Class<?> clazz, String methodName, Class<?> parameterTypes[], Object... args) {
        // Static counterpart: the method is found on clazz and then called with a null receiver.
        Method method = getMethod(clazz, methodName, parameterTypes);
        return invokeStatic(method, args);
    }

    public static Object invoke(Class<?> clazz, String methodName) {
        Method method = getMethod(clazz, methodName);
        return invokeStatic(method);
    }

    /**
     * Static read through the searching getField. Any null value throws NullPointerException,
     * whether from a missing field, a failed read or a field that holds null, so callers never get
     * null back.
     */
    public static Object get(Class<?> keyClass, String fieldName) {
        Field field = getField(keyClass, fieldName);

        Object value = getFieldValue(field);

        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    public static Object get(String className, String fieldName) {
        // Public fields only, through getField(String, String).
        Field field = getField(className, fieldName);

        Object value = getFieldValue(field);

        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    public static Object get(Class<?> keyClass, Object obj, String fieldName) {
        Field field = getField(keyClass, fieldName);
        // keyClass.cast throws ClassCastException when obj is not an instance of keyClass, which
        // checks the receiver before the read. A null obj passes the cast but is refused by
        // getFieldValue, and the resulting null then throws.
        Object value = getFieldValue(field, keyClass.cast(obj));

        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    public static Object get(Object obj, String fieldName) {
        // Looks up from obj's runtime class, so a private field declared in a superclass is still
        // found by the superclass walk.
        Field field = getField(obj.getClass(), fieldName);
        Object value = getFieldValue(field, obj);

        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    public static void set(Class<?> keyClass, String fieldName, Object value) {
        Field field = getField(keyClass, fieldName);
        // A missing field reaches setFieldValue as null and is only logged there.
        setFieldValue(field, value);
    }

    public static void set(String className, String fieldName, Object value) {
        Field field = getField(className, fieldName);
        setFieldValue(field, value);
    }

    public static void set(Class<?> keyClass, Object obj, String fieldName, Object value) {
        Field field = getField(keyClass, fieldName);
        // The cast checks obj against keyClass before writing. A null obj passes the cast and is
        // then only logged.
        setFieldValue(field, keyClass.cast(obj), value);
    }

    public static void set(Object obj, String fieldName, Object value) {
        Field field = getField(obj.getClass(), fieldName);
        setFieldValue(field, obj, value);
    }
}
