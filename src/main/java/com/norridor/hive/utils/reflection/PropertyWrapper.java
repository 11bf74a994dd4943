package com.norridor.hive.utils.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class that permit dynamic use of setter and getter methods
 */
public final class PropertyWrapper {

    private PropertyWrapper()
    {}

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

    public static boolean propertySetterExist(Class clazz, String propertyName) {
        boolean result = true;
        try {
            getMethod(clazz, getPropertySetterName(propertyName));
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

    private static String getPropertySetterName(String propertyName) {
        return "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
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
        Class[] parameters = getParametersClass(values);
        Method method = getMethod(object, methodName, parameters);
        return method.invoke(object, values);
    }

    public static Class[] getParametersClass(Object[] values) {
        Class[] parameters = new Class[values.length];
        for(int count=0; count<values.length; count++) {
            parameters[count] = values[count].getClass();
        }
        return parameters;
    }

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
