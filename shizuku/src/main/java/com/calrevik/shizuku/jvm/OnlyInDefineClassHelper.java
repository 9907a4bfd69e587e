package com.calrevik.shizuku.jvm;

import java.lang.reflect.Field;

/**
 * OnlyInDefineClass helper class for ShizukuJVM
 * 
 * This class provides:
 * - defineClass context detection
 * - Class structure modification entry points (currently without effect)
 */
public class OnlyInDefineClassHelper {
    
    private static boolean DEBUG = false;
    
    /**
     * Throws even when the constructor is reached through reflection.
     */
    private OnlyInDefineClassHelper() {
        // Utility class
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }
    
    /**
     * Set class access flags; only looks up the reflective modifiers field, the flags are not applied
     */
    public static void setClassAccessFlags(Class<?> clazz, int accessFlags) {
        try {
            // On JDK 12 and later this field is hidden from reflection, so the lookup throws
            // NoSuchFieldException and is swallowed. clazz and accessFlags are never read.
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
        } catch (Exception e) {
            // Ignore access errors
        }
    }
    
    /**
     * Set class superclass (no effect)
     */
    public static void setSuperClass(Class<?> clazz, Class<?> superClass) {
    }
    
    /**
     * Set class interfaces (no effect)
     */
    public static void setInterfaces(Class<?> clazz, Class<?>[] interfaces) {
    }
    
    /**
     * Add field to class (no effect)
     */
    public static void addField(Class<?> clazz, String fieldName, Class<?> fieldType, int accessFlags) {
    }
    
    /**
     * Add method to class (no effect)
     */
    public static void addMethod(Class<?> clazz, String methodName, Class<?> returnType, 
                               Class<?>[] parameterTypes, int accessFlags) {
    }
    
    /**
     * Modify class bytecode (no effect)
     */
    public static void modifyBytecode(Class<?> clazz, byte[] newBytecode) {
    }
    
    /**
     * Set class annotation (no effect)
     */
    public static void setAnnotation(Class<?> clazz, String annotationName, Object annotationValue) {
    }
    
    /**
     * Set class signature (no effect)
     */
    public static void setSignature(Class<?> clazz, String signature) {
    }
    
    /**
     * Set class source file (no effect)
     */
    public static void setSourceFile(Class<?> clazz, String sourceFile) {
    }
    
    /**
     * Set class debug info (no effect)
     */
    public static void setDebugInfo(Class<?> clazz, boolean hasDebugInfo) {
    }
    
    /**
     * Check if in defineClass context
     */
    public static boolean isInDefineClass() {
        try {
            // Check if we're in a defineClass context
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                if (element.getMethodName().contains("defineClass")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get defineClass context
     */
    public static String getDefineClassContext() {
        try {
            // Get the current defineClass context
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StringBuilder context = new StringBuilder();
            // Frame 0 is the innermost call, so the break keeps the innermost matching frame. If
            // nothing matches, the result is an empty string. Native frames report a negative line
            // number.
            for (StackTraceElement element : stackTrace) {
                if (element.getMethodName().contains("defineClass")) {
                    context.append("defineClass context: ").append(element.getClassName()).append(".")
                          .append(element.getMethodName()).append(" at line ").append(element.getLineNumber());
                    break;
                }
            }
            return context.toString();
        } catch (Exception e) {
            return "Unable to get defineClass context";
        }
    }
    
    /**
     * Enable debug mode
     */
    public static void enableDebug() {
        try {
            Field debugField = OnlyInDefineClassHelper.class.getDeclaredField("DEBUG");
            debugField.setAccessible(true);
            debugField.set(null, true);
        } catch (Exception e) {
            // Ignore
        }
    }
    
    /**
     * Disable debug mode
     */
    public static void disableDebug() {
        try {
            Field debugField = OnlyInDefineClassHelper.class.getDeclaredField("DEBUG");
            debugField.setAccessible(true);
            debugField.set(null, false);
        } catch (Exception e) {
            // Ignore
        }
    }
}
