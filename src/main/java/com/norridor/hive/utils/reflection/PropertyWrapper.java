/*
 * Calls JavaBean-style setters and getters, and other public methods, by name through reflection.
 * setProperty and getProperty turn a property name into a "set" or "get" method name and pass it
 * to invokeMethod. invokeMethod takes the argument classes from the runtime values and resolves a
 * method on the object's runtime class, first by exact signature and then with primitive boxing.
 * The exist checks and the getMethod overloads only look methods up. They use exact public
 * signatures, except that the setter check accepts any one-argument method.
 */
package com.norridor.hive.utils.reflection;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class that permit dynamic use of setter and getter methods
 */
public final class PropertyWrapper {

    private PropertyWrapper()
    {}

    /**
     * A null value matches any setter whose parameter is not primitive, because getParametersClass
     * maps it to a null class.
     */
    public static void setProperty(Object object, String propertyName, Object value)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        invokeMethod(object, getPropertySetterName(propertyName), new Object[]{value});
    }

    public static Object getProperty(Object object, String propertyName)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return invokeMethod(object, getPropertyGetterName(propertyName));
    }

    /**
     * True for any public one-argument method with the setter name, whatever its parameter type.
     * setProperty can therefore still throw NoSuchMethodException when the value's class does not
     * fit.
     */
    public static boolean propertySetterExist(Class clazz, String propertyName) {
        boolean result = true;
        try {
            getSetterMethod(clazz, getPropertySetterName(propertyName));
        }
        catch(NoSuchMethodException ex) {
            result = false;
        }
        return(result);
    }

    public static boolean propertyGetterExist(Class clazz, String propertyName) {
        boolean result = true;
        try {
            getMethod(clazz, getPropertyGetterName(propertyName));
        }
        catch(NoSuchMethodException ex) {
            result = false;
        }
        return(result);
    }

    /**
     * Only the first character is upper-cased, so "name" gives "setName" and "URL" gives "setURL".
     * An empty name throws StringIndexOutOfBoundsException from charAt.
     */
    private static String getPropertySetterName(String propertyName) {
        return "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    }

    /**
     * getMethods also returns inherited public methods, and the first name match in that array
     * wins.
     */
    private static Method getSetterMethod(Class clazz, String methodName) throws NoSuchMethodException {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /**
     * The exact lookup fails when the declared parameter is primitive, a supertype or an interface
     * of the argument class, or when an argument is null. The fallback then scans methods with the
     * same name and parameter count and returns the first whose parameters all accept the
     * arguments.
     */
    private static Method findCompatibleMethod(Class clazz, String methodName, Class[] parameters) throws NoSuchMethodException {
        try {
            return clazz.getMethod(methodName, parameters);
        }
        catch(NoSuchMethodException ex) {
            for (Method method : clazz.getMethods()) {
                Class[] types = method.getParameterTypes();
                if (!method.getName().equals(methodName) || types.length != parameters.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length && match; i++) {
                    // Reading element 0 of a new one-element primitive array returns a boxed
                    // default value, so its class is the wrapper type: int gives Integer. For
                    // example, setAge(int) then accepts an Integer argument.
                    Class type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
                    // A null argument matches only reference parameters, since a primitive cannot
                    // receive null.
                    match = parameters[i] == null ? !types[i].isPrimitive() : type.isAssignableFrom(parameters[i]);
                }
                if (match) {
                    return method;
                }
            }
            // Rethrows the exception from the exact lookup, so the caller sees the original method
            // name.
            throw ex;
        }
    }

    private static String getPropertyGetterName(String propertyName) {
        return "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    }

    public static Object invokeMethod(Object object, String methodName)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return invokeMethod(object, methodName, new Object[]{});
    }

    public static Object invokeMethod(Object object, String methodName, Object[] values)
         throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        // Argument classes come from the values themselves, so overload choice follows runtime
        // types, not declared types.
        Class[] parameters = getParametersClass(values);
        Method method = findCompatibleMethod(object.getClass(), methodName, parameters);
        return method.invoke(object, values);
    }

    public static Class[] getParametersClass(Object[] values) {
        Class[] parameters = new Class[values.length];
        for(int count=0; count<values.length; count++) {
            parameters[count] = values[count] == null ? null : values[count].getClass();
        }
        return parameters;
    }

    /**
     * Exact signature lookup on the runtime class, with no boxing fallback.
     */
    public static Method getMethod(Object object, String methodName) throws NoSuchMethodException {
        return(getMethod(object, methodName, new Class[]{}));
    }

    public static Method getMethod(Object object, String methodName, Class[] parameters) throws NoSuchMethodException{
        return object.getClass().getMethod(methodName, parameters);
    }

    public static Method getMethod(Class clazz, String methodName) throws NoSuchMethodException {
        return(getMethod(clazz, methodName, new Class[]{}));
    }

    public static Method getMethod(Class clazz, String methodName, Class[] parameters) throws NoSuchMethodException{
        return clazz.getMethod(methodName, parameters);
    }
}
