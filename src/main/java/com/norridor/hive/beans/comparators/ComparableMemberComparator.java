/*
 * Sorts beans by one named property, which is read through its public getter via reflection, with
 * an optional reversed order. The constructor rejects a property that has no accessible getter on
 * the class, and compare treats reflection failures as a tie.
 */
package com.norridor.hive.beans.comparators;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.utils.reflection.PropertyWrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

public class ComparableMemberComparator<T> implements Comparator<T> {

    private String member;

    private boolean descending;

    public ComparableMemberComparator(Class<T> clazz, String member) throws HiveBadParametersException {
        this(clazz, member, false);
    }

    public ComparableMemberComparator(Class<T> clazz, String member, boolean descending) throws HiveBadParametersException {

        // Checking the getter once here means a bad member name fails when the comparator is
        // built, not partway through a sort.
        if (PropertyWrapper.propertyGetterExist(clazz, member)) {
            this.member = member;
            this.descending = descending;
        } else {
            throw new HiveBadParametersException("member " + member + " is not have a getter or getter is not public");
        }
    }

    public int compare(T o1, T o2) {

        // reflection failures make the two values compare as equal
        int result = 0;

        try {

            Comparable x = (Comparable) PropertyWrapper.getProperty(o1, member);
            Comparable y = (Comparable) PropertyWrapper.getProperty(o2, member);
            // Reverses order by negating the result; for example, compareTo returning 3 gives -3
            // when descending. The property type must implement Comparable, or the cast fails.
            result = x.compareTo(y) * (descending ? -1 : 1);

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        } catch (NoSuchMethodException e) {

        }

        // Stays 0 when one of the three caught reflection exceptions occurred.
        return result;
    }

}
