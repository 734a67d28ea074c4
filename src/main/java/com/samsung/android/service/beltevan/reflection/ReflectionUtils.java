package com.samsung.android.service.beltevan.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Generic class for handling every reflection-type call
 *
 */
public class ReflectionUtils {

    private static final String TAG = ReflectionUtils.class.getSimpleName();

    /**
     * Finds and returns a class with a given <code>className</code>
     *
     * @param className the name of the class to return
     * @return the class with given <code>className</code>
     * @throws ClassNotFoundException
     * @see Class#forName(String name)
     */
    public static Class<?> getClassByName(String className) throws ClassNotFoundException {
        // Class.forName loads and initializes the class, so its static initializers run on the
        // first lookup.
        return Class.forName(className);
    }

    /**
     * Finds and returns the static object at public field <code>fieldName</code> of class with the given
     * <code>className</code>.
     *
     * @param className
     * @param fieldName
     * @return
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @see Field#get(Object obj)
     */
    public static Object getStaticObjectField(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException  {
        Class<?> cls = getClassByName(className);
        return getStaticObjectField(cls, fieldName);
    }

    /**
     * Finds and returns the static object at public field <code>fieldName</code> of the given class.
     *
     * @param cls
     * @param fieldName
     * @return
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @see Field#get(Object obj)
     */
    public static Object getStaticObjectField(Class<?> cls, String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException  {
        // getField sees only public fields, inherited ones included. A non-public field throws
        // NoSuchFieldException.
        final Field field = cls.getField(fieldName);

        // The null receiver works only for a static field. An instance field makes Field.get throw
        // NullPointerException.
        return field.get(null);
    }

    /**
     * Gets a non-static, accessible field with the given <code>fieldName</code> from the provided <code>instance<code>
     *
     * @param instance
     * @param fieldName
     * @return
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getObjectField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> cls = instance.getClass();
        // Lookup uses the runtime class of the instance, not a declared type, and only finds
        // public fields.
        Field field = cls.getField(fieldName);

        return field.get(instance);
    }

    /**
     * Creates and returns an instance of class with the given <code>className</code>.
     *
     * @param className
     * @return
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static Object createInstanceByClassName(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException  {
        Class<?> cls = getClassByName(className);
        // Class.newInstance needs an accessible no-arg constructor.
        return cls.newInstance();
    }

    /**
     * Method to call a method in given <code>instance</code>.
     *
     * @param instance
     * @param methodName
     * @param params
     * @return the result of method invocation
     * @throws IllegalAccessException
     * @see Method#invoke(Object obj, Object... args)
     */
    public static Object invokeMethod(Object instance, String methodName, Object... params) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return invokeMethod(instance, null, methodName, params);
    }

    /**
     * Method to call a given method in class with the provided <code>className</code>.<br>
     * WARNING: method must be static!
     *
     * @param className
     * @param methodName
     * @param params
     * @return the result of method invocation
     * @throws IllegalAccessException
     * @see Method#invoke(Object obj, Object... args)
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... params) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return invokeMethod(null, className, methodName, params);
    }

    /**
     * A null instance means a static call resolved through className. Otherwise className is
     * ignored and the instance's runtime class is used.
     */
    private static Object invokeMethod(Object instance, String className, String methodName, Object... params) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object methodResult = null;
        Method method = null;
        Class<?> cls;

        if (instance == null) {
            cls = getClassByName(className);
        } else {
            cls = instance.getClass();
        }

        // Prepare parameter array
        Class<?>[] paramsArray = new Class<?>[params.length];
        // Varargs box every primitive argument, so wrappers are mapped back to primitive types.
        // For example, passing 5 arrives as Integer and is looked up as an int parameter. A method
        // declared with an Integer parameter is then missed here and left to the scan below.
        for (int i = 0; i < params.length; i++) {
            Object paramObj = params[i];
            if (paramObj instanceof Integer) {
                paramsArray[i] = int.class;
            } else if (paramObj instanceof Long) {
                paramsArray[i] = long.class;
            } else if (paramObj instanceof Short) {
                paramsArray[i] = short.class;
            } else if (paramObj instanceof Byte) {
                paramsArray[i] = byte.class;
            } else if (paramObj instanceof Character) {
                paramsArray[i] = char.class;
            } else if (paramObj instanceof Boolean) {
                paramsArray[i] = boolean.class;
            } else if (paramObj instanceof Float) {
                paramsArray[i] = float.class;
            } else if (paramObj instanceof Double) {
                paramsArray[i] = double.class;
            } else if (paramObj != null) {
                paramsArray[i] = paramObj.getClass();
            }
        }

        // Try to get method with known param types
        try {
            // Exact match against public methods only, inherited ones included.
            method = cls.getMethod(methodName, paramsArray);
        } catch (NoSuchMethodException e) {
            //ignore exception, NoSuchMethodException will thrown if method was not found.
        }

        // Didn't work, try get all public methods
        if (method == null) {
            // Fallback takes the first public method with the same name and argument count whose
            // parameters accept the arguments. getMethods has no fixed order, so with several
            // matching overloads the choice is not stable.
            Method[] methods = cls.getMethods();
            for (Method curMethod : methods) {
                if (methodName.equals(curMethod.getName())) {
                    Class<?>[] curParamTypes = curMethod.getParameterTypes();
                    if (curParamTypes.length == params.length) {
                        boolean matchedAllParams = true;
                        for (int i = 0; i < curParamTypes.length; i++) {
                            // Primitive parameters must match the mapped type exactly, with no
                            // widening. An Integer argument never matches a long parameter.
                            if (curParamTypes[i].isPrimitive()) {
                                // if the param is primitive, cannot check instance of "params" which passed to function
                                if (paramsArray[i] == null || !curParamTypes[i].getName().equals(paramsArray[i].getName()))
                                    matchedAllParams = false;
                            } else {
                                // A null argument is accepted for any reference parameter.
                                if (params[i] != null && !curParamTypes[i].isInstance(params[i])) {
                                    matchedAllParams = false;
                                }
                            }
                            if (!matchedAllParams) {
                                break;
                            }
                        }
                        if (matchedAllParams) {
                            method = curMethod;
                            break;
                        }
                    }
                }
            }
        }

        if (method == null) {
            throw new NoSuchMethodException("Could not find " + cls.getName() + "." + methodName + "() method");
        }

        // invoke ignores the null receiver for static methods. Exceptions thrown by the target
        // arrive wrapped in InvocationTargetException.
        methodResult = method.invoke(instance, params);

        return methodResult;
    }
}
