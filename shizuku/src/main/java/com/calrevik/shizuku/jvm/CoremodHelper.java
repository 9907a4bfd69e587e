package com.calrevik.shizuku.jvm;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Coremod helper class for ShizukuJVM
 * 
 * This class provides:
 * - Coremod loading from JAR files, paths and directories
 * - Coremod reload support
 * - Loading status tracking
 */
public class CoremodHelper {
    
    /**
     * Written only through enableDebug and disableDebug, which look the field up by the name
     * "DEBUG", so renaming it breaks those lookups without any error being reported.
     */
    private static boolean DEBUG = false;
    
    // Coremod loading tracking
    private static final List<String> LOADED_COREMODS = new ArrayList<>();
    /**
     * Plain ArrayLists with no locking, so concurrent loads need outside synchronization. Entries
     * are bare file names, not paths, and are appended on every attempt, so one file can appear
     * more than once.
     */
    private static final List<String> FAILED_COREMODS = new ArrayList<>();
    
    private CoremodHelper() {
        // Utility class
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }
    
    /**
     * Load coremod from JAR file
     */
    public static boolean loadCoremod(String jarFile) {
        // A null path throws NullPointerException here. Only the File overload turns null into
        // false.
        return loadCoremod(new File(jarFile));
    }
    
    /**
     * Load coremod from JAR file
     */
    public static boolean loadCoremod(File jarFile) {
        // Missing, invalid or config-less files return false without being recorded, so
        // getCoremodInfo reports them as "Not Attempted". Only class-loading results and
        // exceptions reach the two lists.
        if (jarFile == null || !jarFile.exists()) {
            return false;
        }
        
        try {
            // Check if it's a valid JAR file
            if (!isValidJarFile(jarFile)) {
                return false;
            }
            
            // Check if it has coremod configuration
            if (!hasCoremodConfig(jarFile)) {
                return false;
            }
            
            // Load the coremod classes
            if (loadCoremodClasses(jarFile)) {
                // True here means the jar was opened and scanned. It does not mean any class
                // qualified or any init method ran.
                LOADED_COREMODS.add(jarFile.getName());
                return true;
            } else {
                FAILED_COREMODS.add(jarFile.getName());
                return false;
            }
        } catch (Exception e) {
            FAILED_COREMODS.add(jarFile.getName());
            return false;
        }
    }
    
    /**
     * Check if file is a valid JAR file
     */
    private static boolean isValidJarFile(File file) {
        // Opening the file as a JarFile is the whole test. The handle is closed straight away by
        // try-with-resources.
        try (JarFile jar = new JarFile(file)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Check if JAR has coremod configuration
     */
    private static boolean hasCoremodConfig(File jarFile) {
        try (JarFile jar = new JarFile(jarFile)) {
            // Check for common mod configuration files
            ZipEntry modsToml = jar.getEntry("META-INF/mods.toml");
            if (modsToml != null) {
                return true;
            }
            
            ZipEntry mcmodInfo = jar.getEntry("mcmod.info");
            if (mcmodInfo != null) {
                return true;
            }
            
            ZipEntry packMcmeta = jar.getEntry("pack.mcmeta");
            if (packMcmeta != null) {
                return true;
            }
            
            // Check for coremod class patterns
            return hasCoremodClass(jar);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Check if JAR contains coremod classes
     */
    private static boolean hasCoremodClass(JarFile jar) {
        try {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                
                if (name.endsWith(".class")) {
                    // Convert class file path to class name
                    String className = name.substring(0, name.length() - 6).replace('/', '.');
                    
                    // Check for common coremod patterns
                    if (isCoremodClass(className)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Ignore errors when checking
        }
        return false;
    }
    
    /**
     * Check if class name suggests it's a coremod class
     */
    private static boolean isCoremodClass(String className) {
        // Case-sensitive substring test on the fully qualified name, so a package segment alone
        // can match.
        return className.contains("CoreMod") || 
               className.contains("coremod") ||
               className.contains("Core") ||
               className.contains("Transformer") ||
               className.contains("transformer");
    }
    
    /**
     * Load coremod classes from JAR
     */
    private static boolean loadCoremodClasses(File jarFile) {
        try {
            URL jarUrl = jarFile.toURI().toURL();
            // Delegation is parent-first, so a class already visible to this helper's loader is
            // taken from there rather than from the jar.
            URLClassLoader classLoader = new URLClassLoader(new URL[]{jarUrl}, CoremodHelper.class.getClassLoader());
            
            try (JarFile jar = new JarFile(jarFile)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    
                    if (name.endsWith(".class")) {
                        String className = name.substring(0, name.length() - 6).replace('/', '.');
                        
                        try {
                            // loadClass does not run static initializers. They run only once
                            // initializeCoremod invokes a static method or creates an instance.
                            // A class whose dependency is absent fails with a LinkageError such as
                            // NoClassDefFoundError, which skips only that class.
                            Class<?> clazz = classLoader.loadClass(className);
                            
                            // Check if this is a valid coremod class
                            if (isValidCoremodClass(clazz)) {
                                // Initialize the class
                                initializeCoremod(clazz);
                            }
                        } catch (ClassNotFoundException | LinkageError e) {
                            // Ignore class loading errors
                        } catch (Exception e) {
                            // Ignore other errors
                        }
                    }
                }
            }
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if class is a valid coremod class
     */
    private static boolean isValidCoremodClass(Class<?> clazz) {
        try {
            // Check for common coremod method names
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                // Names are lower-cased here, so unlike isCoremodClass this test ignores case.
                // Methods are checked before fields.
                String methodName = method.getName().toLowerCase();
                if (methodName.contains("transform") || 
                    methodName.contains("inject") || 
                    methodName.contains("modify") ||
                    methodName.contains("patch")) {
                    return true;
                }
            }
            
            // Check for common coremod fields
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName().toLowerCase();
                if (fieldName.contains("coremod") || 
                    fieldName.contains("transformer") ||
                    fieldName.contains("mod")) {
                    return true;
                }
            }
            
            return false;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
    
    /**
     * Initialize coremod class
     */
    private static void initializeCoremod(Class<?> coremodClass) {
        try {
            // Try to find and call initialization methods
            Method[] methods = coremodClass.getDeclaredMethods();
            // One instance serves every non-static method, so state set up by one is kept for the next
            Object instance = null;
            for (Method method : methods) {
                String methodName = method.getName().toLowerCase();
                // Every matching declared method is invoked with no arguments, in the unspecified
                // order of getDeclaredMethods. Methods that take parameters throw and are skipped.
                if (methodName.contains("init") || 
                    methodName.contains("setup") || 
                    methodName.contains("start") ||
                    methodName.contains("load")) {
                    
                    try {
                        // A class in a module that does not open its package throws here, and only
                        // that method is skipped.
                        method.setAccessible(true);
                        if (Modifier.isStatic(method.getModifiers())) {
                            method.invoke(null);
                        } else {
                            // Create instance once and call method
                            if (instance == null) {
                                instance = coremodClass.newInstance();
                            }
                            method.invoke(instance);
                        }
                    } catch (Exception e) {
                        // Ignore invocation errors
                    }
                }
            }
        } catch (Exception e) {
            // Ignore errors
        }
    }
    
    /**
     * Load multiple coremods
     */
    public static int loadCoremods(List<File> jarFiles) {
        // Returns how many jars loaded. Null and empty both give 0.
        if (jarFiles == null || jarFiles.isEmpty()) {
            return 0;
        }
        
        int successCount = 0;
        for (File jarFile : jarFiles) {
            if (loadCoremod(jarFile)) {
                successCount++;
            }
        }
        
        return successCount;
    }
    
    /**
     * Load coremods from a list of file paths
     */
    public static int loadCoremodsFromPaths(List<String> jarPaths) {
        if (jarPaths == null || jarPaths.isEmpty()) {
            return 0;
        }
        
        List<File> jarFiles = new ArrayList<>();
        for (String path : jarPaths) {
            File file = new File(path);
            // Paths that do not exist are dropped here and never appear in the failed list.
            if (file.exists()) {
                jarFiles.add(file);
            }
        }
        
        return loadCoremods(jarFiles);
    }
    
    /**
     * Load all coremods from directory
     */
    public static int loadCoremodsFromDirectory(String directory) {
        return loadCoremodsFromDirectory(new File(directory));
    }
    
    /**
     * Load all coremods from directory
     */
    public static int loadCoremodsFromDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return 0;
        }
        
        List<File> jarFiles = new ArrayList<>();
        // listFiles returns null on an I/O error, and the order of its results is unspecified, so
        // load order across the directory is not defined. The ".jar" test ignores case, so "A.JAR"
        // counts.
        File[] files = directory.listFiles();
        
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".jar")) {
                    jarFiles.add(file);
                }
            }
        }
        
        return loadCoremods(jarFiles);
    }
    
    /**
     * Get list of loaded coremods
     */
    public static List<String> getLoadedCoremods() {
        // Copies, so callers cannot change the records.
        return new ArrayList<>(LOADED_COREMODS);
    }
    
    /**
     * Get list of failed coremods
     */
    public static List<String> getFailedCoremods() {
        return new ArrayList<>(FAILED_COREMODS);
    }
    
    /**
     * Get coremod loading statistics
     */
    public static String getLoadingStatistics() {
        StringBuilder stats = new StringBuilder();
        stats.append("Coremod Loading Statistics:\n");
        stats.append("Successfully loaded: ").append(LOADED_COREMODS.size()).append("\n");
        stats.append("Failed to load: ").append(FAILED_COREMODS.size()).append("\n");
        // Counts recorded attempts only, so rejected or missing files are left out, and a file
        // tried twice counts twice.
        stats.append("Total attempted: ").append(LOADED_COREMODS.size() + FAILED_COREMODS.size()).append("\n");
        
        if (!LOADED_COREMODS.isEmpty()) {
            stats.append("\nLoaded coremods:\n");
            for (String coremod : LOADED_COREMODS) {
                stats.append("  - ").append(coremod).append("\n");
            }
        }
        
        if (!FAILED_COREMODS.isEmpty()) {
            stats.append("\nFailed coremods:\n");
            for (String coremod : FAILED_COREMODS) {
                stats.append("  - ").append(coremod).append("\n");
            }
        }
        
        return stats.toString();
    }
    
    /**
     * Clear coremod loading records
     */
    public static void clearLoadingRecords() {
        LOADED_COREMODS.clear();
        FAILED_COREMODS.clear();
    }
    
    /**
     * Check if a specific coremod is loaded
     */
    public static boolean isCoremodLoaded(String coremodName) {
        return LOADED_COREMODS.contains(coremodName);
    }
    
    /**
     * Check if a specific coremod failed to load
     */
    public static boolean isCoremodFailed(String coremodName) {
        return FAILED_COREMODS.contains(coremodName);
    }
    
    /**
     * Reload a specific coremod
     */
    public static boolean reloadCoremod(String jarFile) {
        // Remove from loaded/failed lists (records are kept by file name)
        String name = new File(jarFile).getName();
        // List.remove(Object) drops only the first occurrence of the name.
        LOADED_COREMODS.remove(name);
        FAILED_COREMODS.remove(name);
        
        // Reload
        return loadCoremod(jarFile);
    }
    
    /**
     * Reload a specific coremod
     */
    public static boolean reloadCoremod(File jarFile) {
        // A null file throws NullPointerException here.
        LOADED_COREMODS.remove(jarFile.getName());
        FAILED_COREMODS.remove(jarFile.getName());
        return loadCoremod(jarFile);
    }
    
    /**
     * Get coremod information
     */
    public static String getCoremodInfo(String jarFile) {
        try {
            File file = new File(jarFile);
            if (!file.exists()) {
                return "File does not exist: " + jarFile;
            }
            
            StringBuilder info = new StringBuilder();
            info.append("Coremod File: ").append(file.getName()).append("\n");
            info.append("File Size: ").append(file.length()).append(" bytes\n");
            info.append("Last Modified: ").append(new Date(file.lastModified())).append("\n");
            info.append("Valid JAR: ").append(isValidJarFile(file)).append("\n");
            // Both checks reopen the jar, and their results do not depend on whether it was ever
            // loaded.
            info.append("Has Coremod Config: ").append(hasCoremodConfig(file)).append("\n");
            info.append("Loading Status: ");
            
            // Looked up by file name, so a same-named jar from another directory gives the same
            // status.
            if (isCoremodLoaded(file.getName())) {
                info.append("Loaded");
            } else if (isCoremodFailed(file.getName())) {
                info.append("Failed");
            } else {
                info.append("Not Attempted");
            }
            
            return info.toString();
        } catch (Exception e) {
            return "Error getting coremod info: " + e.getMessage();
        }
    }
    
    /**
     * Enable debug mode
     */
    public static void enableDebug() {
        try {
            Field debugField = CoremodHelper.class.getDeclaredField("DEBUG");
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
            Field debugField = CoremodHelper.class.getDeclaredField("DEBUG");
            debugField.setAccessible(true);
            debugField.set(null, false);
        } catch (Exception e) {
            // Ignore
        }
    }
}
