/*
 * Turns a class name into a ComponentModule by loading the class, creating it through its
 * no-argument constructor and checking its type; each failure is rethrown as an unchecked
 * exception.
 */
package app.loader;

public final class ModuleLoader {
    @SuppressWarnings("deprecation")
    public static ComponentModule loadModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module;
        try {
            // Class.newInstance needs an accessible no-argument constructor; abstract classes and
            // interfaces raise InstantiationException.
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                    e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                    e);
        }

        if (!(module instanceof ComponentModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (ComponentModule) module;
    }
}
