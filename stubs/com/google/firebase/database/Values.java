/*
 * Part of the stand-in for the Firebase Realtime Database client, which cannot be had here: how
 * values are stored in the in-memory tree and converted to and from the app's types.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The tree holds sorted maps (never empty) and String, Boolean, Long or Double leaves, as the
 * real database keeps them: whole numbers are Long, lists are children "0", "1", ... Stored maps
 * are never changed once in the tree; a write copies the maps on its path.
 */
final class Values {

    /** Keys that are 32-bit integers first, by value; then the others, by string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = index(a);
        Integer ib = index(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    // ---- paths and the tree ------------------------------------------------------------------

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }

    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** The tree with {@code value} (null deletes) at {@code path} from segment {@code i} on. */
    @SuppressWarnings("unchecked")
    static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = setAt(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // ---- writing: app value to stored node ---------------------------------------------------

    /** Converts a written value to its stored form; {@code now} fills ServerValue.TIMESTAMP. */
    static Object toNode(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) <= 9.007199254740992E15) return (long) d;
            return d;
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // ServerValue.TIMESTAMP becomes the local clock reading passed in as now, taken when
            // the write is applied. The Firebase client has the server fill in its own time
            // instead.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // A map key that is not a String fails here with a ClassCastException. The
                // Firebase client throws a DatabaseException for maps with non-string keys.
                putChild(node, (String) entry.getKey(), toNode(entry.getValue(), now));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object element : (Collection<?>) value) {
                putChild(node, String.valueOf(i++), toNode(element, now));
            }
        } else {
            for (Map.Entry<String, Object> property : readBean(value).entrySet()) {
                putChild(node, property.getKey(), toNode(property.getValue(), now));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    /** The bean's getX()/isX() properties and public fields, less the @Exclude ones. */
    private static Map<String, Object> readBean(Object bean) {
        Class<?> type = bean.getClass();
        Set<String> excluded = excludedNames(type);
        Map<String, Object> properties = new HashMap<>();
        try {
            for (Method method : type.getMethods()) {
                String name = getterProperty(method);
                if (name != null && !excluded.contains(name)) {
                    method.setAccessible(true);
                    properties.put(name, method.invoke(bean));
                }
            }
            for (Field field : type.getFields()) {
                if (isPlainField(field) && !excluded.contains(field.getName())) {
                    properties.put(field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read a property of " + type.getName(), e);
        }
        return properties;
    }

    // ---- reading: stored node to app value ---------------------------------------------------

    /** The node as plain values: HashMap, ArrayList (for list-like maps) and leaves. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        List<Object> list = asList(node);
        if (list != null) {
            List<Object> plain = new ArrayList<>();
            for (Object element : list) plain.add(toPlain(element));
            return plain;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> child : children(node).entrySet()) {
            plain.put(child.getKey(), toPlain(child.getValue()));
        }
        return plain;
    }

    /** The children as a list when all keys are indexes and at least half the slots are used. */
    private static List<Object> asList(Object node) {
        Map<String, Object> children = children(node);
        int max = -1;
        for (String key : children.keySet()) {
            Integer i = index(key);
            if (i == null) return null;
            max = Math.max(max, i);
        }
        if (max >= 2 * children.size()) return null;
        List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
        for (Map.Entry<String, Object> child : children.entrySet()) {
            list.set(index(child.getKey()), child.getValue());
        }
        return list;
    }

    /** Converts a node (or plain value) to the given type, as the real client does. */
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        Type[] arguments = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (raw == Object.class) return toPlain(node);
        if (raw == String.class) {
            if (node instanceof String) return node;
            throw failed(node, "String");
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) return node;
            throw failed(node, "boolean");
        }
        if (raw == Long.class || raw == long.class) return toLong(node);
        if (raw == Integer.class || raw == int.class) return toInt(node);
        if (raw == Double.class || raw == double.class) return toDouble(node);
        if (raw == Float.class || raw == float.class) return (float) toDouble(node);
        if (raw.isAssignableFrom(ArrayList.class)) {
            Object plain = toPlain(node);
            if (!(plain instanceof List)) {
                throw new DatabaseException("Expected a List while deserializing, but got a "
                        + node.getClass());
            }
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) plain) {
                list.add(convert(element, arguments != null ? arguments[0] : Object.class));
            }
            return list;
        }
        if (raw.isAssignableFrom(HashMap.class)) {
            if (!(node instanceof Map)) {
                throw new DatabaseException("Expected a Map while deserializing, but got a "
                        + node.getClass());
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                map.put((String) child.getKey(),
                        convert(child.getValue(), arguments != null ? arguments[1] : Object.class));
            }
            return map;
        }
        return toBean(node, raw);
    }

    /** A new bean filled through its setters, public fields, or fields behind its getters. */
    private static Object toBean(Object node, Class<?> type) {
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type "
                    + node.getClass().getName() + " to type " + type.getName());
        }
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a "
                    + "no-argument constructor.", e);
        }
        Set<String> excluded = excludedNames(type);
        try {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                String name = (String) child.getKey();
                if (excluded.contains(name)) continue;
                Method setter = setter(type, name);
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean,
                            convert(child.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // When a stored key has neither a matching setter nor a matching field, it is
                // skipped without any notice. The Firebase client logs a warning for such a
                // property.
                Field field = field(type, name);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(child.getValue(), field.getGenericType()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to set a property of " + type.getName(), e);
        }
        return bean;
    }

    private static Method setter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3
                    && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && decapitalize(name.substring(3)).equals(property)) {
                return method;
            }
        }
        return null;
    }

    /** A public field of that name, or any field of that name that a getter reads. */
    private static Field field(Class<?> type, String property) {
        for (Field field : type.getFields()) {
            if (isPlainField(field) && field.getName().equals(property)) return field;
        }
        boolean hasGetter = false;
        for (Method method : type.getMethods()) {
            if (property.equals(getterProperty(method))) hasGetter = true;
        }
        if (!hasGetter) return null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isPlainField(field) && field.getName().equals(property)) return field;
            }
        }
        return null;
    }

    private static long toLong(Object node) {
        if (node instanceof Long || node instanceof Integer) return ((Number) node).longValue();
        if (node instanceof Double) {
            double d = (Double) node;
            if (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) return (long) d;
            throw new DatabaseException("Numeric value out of 64-bit long range: " + d
                    + ". Did you mean to use a double instead of a long?");
        }
        throw failed(node, "long");
    }

    private static int toInt(Object node) {
        if (node instanceof Integer) return (Integer) node;
        if (node instanceof Long || node instanceof Double) {
            double d = ((Number) node).doubleValue();
            if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return ((Number) node).intValue();
            throw new DatabaseException("Numeric value out of 32-bit integer range: " + node
                    + ". Did you mean to use a long or double instead of an int?");
        }
        throw failed(node, "int");
    }

    private static double toDouble(Object node) {
        if (node instanceof Double || node instanceof Long || node instanceof Integer) {
            return ((Number) node).doubleValue();
        }
        throw failed(node, "double");
    }

    private static DatabaseException failed(Object node, String type) {
        return new DatabaseException("Failed to convert value of type "
                + node.getClass().getName() + " to " + type);
    }

    // ---- bean properties ---------------------------------------------------------------------

    /** The property a public getX()/isX() method reads, or null if it is no getter. */
    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) return decapitalize(name.substring(3));
        if (name.startsWith("is") && name.length() > 2) return decapitalize(name.substring(2));
        return null;
    }

    private static boolean isPlainField(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    /** Property names marked @Exclude on any getter, setter or field of the class or its parents. */
    private static Set<String> excludedNames(Class<?> type) {
        Set<String> names = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Exclude.class)) names.add(field.getName());
            }
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Exclude.class)) continue;
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3) {
                    names.add(decapitalize(name.substring(3)));
                } else if (getterProperty(method) != null) {
                    names.add(getterProperty(method));
                }
            }
        }
        return names;
    }

    /** "ReceiptSent" to "receiptSent", "URL" to "url": the leading capitals made small. */
    private static String decapitalize(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** The key as a list index, or null if it is not a non-negative 32-bit integer. */
    private static Integer index(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) {
            return null;
        }
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') return null;
        }
        long value = Long.parseLong(key);
        return value <= Integer.MAX_VALUE ? (int) value : null;
    }
}
