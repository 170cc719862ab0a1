package com.alsavo.ui.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the {@link InjectByName} fields of an object to the views under a root whose id names
 * equal the field names. A field whose view is not there keeps its value (null).
 */
public class Injection {

    /**
     * Binds the fields the object's own class declares.
     */
    public static void init(Object obj, View root) {
        // Fields declared by superclasses are not bound here; use init2 for those.
        bind(obj, obj.getClass(), root);
    }

    /**
     * Binds the fields of the object's class and of its superclasses, so the fields a base item
     * class declares are bound by its subclass's call.
     */
    public static void init2(Object obj, View root) {
        // The walk goes from the subclass up and stops at java. and android. classes, whose fields
        // carry no InjectByName.
        for (Class<?> c = obj.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            bind(obj, c, root);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }

    private static void bind(Object obj, Class<?> c, View root) {
        Context context = root.getContext();
        for (Field field : c.getDeclaredFields()) {
            if (!field.isAnnotationPresent(InjectByName.class)) {
                continue;
            }
            // getIdentifier returns 0 when no id has this name.
            int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                continue;
            }
            try {
                // This lets private fields be set too.
                field.setAccessible(true);
                field.set(obj, view);
            } catch (IllegalAccessException e) {
                // An IllegalAccessException stops the binding and is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
