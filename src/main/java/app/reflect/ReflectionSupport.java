package app.reflect;

/** Makes class declarations for Kotlin reflection; kotlin-reflect's factory replaces it when present. */
public class ReflectionSupport {

    public JavaClassDeclaration createKotlinClass(Class<?> javaClass) {
        return new JavaClassDeclaration(javaClass);
    }
}
