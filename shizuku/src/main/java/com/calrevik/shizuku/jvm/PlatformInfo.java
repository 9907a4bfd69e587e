package com.calrevik.shizuku.jvm;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.Properties;

/**
 * Platform information class for ShizukuJVM
 * 
 * This class provides:
 * - OS type detection
 * - Java version detection
 * - Platform capability detection
 * - Feature support checking
 */
public class PlatformInfo {
    
    // OS Detection
    private static final String OS_NAME = System.getProperty("os.name", "unknown").toLowerCase();
    /**
     * Read once at class initialization. Later System.setProperty calls are not seen. OS values
     * are lower-cased and the Java ones are not.
     */
    private static final String OS_ARCH = System.getProperty("os.arch", "unknown").toLowerCase();
    
    // Java Detection
    private static final String JAVA_VERSION = System.getProperty("java.version", "unknown");
    private static final String JAVA_VENDOR = System.getProperty("java.vendor", "unknown");
    private static final String JAVA_HOME = System.getProperty("java.home", "unknown");
    
    private PlatformInfo() {
        // Utility class
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }
    
    /**
     * Check if platform is supported
     */
    public static boolean isSupported() {
        // The comparison is with the literal default, so a property whose actual value is
        // "unknown" also counts as unsupported.
        try {
            // Basic platform support check
            return !OS_NAME.equals("unknown") && 
                   !OS_ARCH.equals("unknown") && 
                   !JAVA_VERSION.equals("unknown") &&
                   !JAVA_VENDOR.equals("unknown") &&
                   !JAVA_HOME.equals("unknown");
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if running on Windows
     */
    public static boolean isWindows() {
        return OS_NAME.contains("win");
    }
    
    /**
     * Check if running on Linux
     */
    public static boolean isLinux() {
        return OS_NAME.contains("linux");
    }
    
    /**
     * Check if running on macOS
     */
    public static boolean isMacOS() {
        return OS_NAME.contains("mac") || OS_NAME.contains("darwin");
    }
    
    /**
     * Check if running on Unix-like system
     */
    public static boolean isUnix() {
        return isLinux() || isMacOS() || OS_NAME.contains("unix");
    }
    
    /**
     * Check if running on Android
     */
    public static boolean isAndroid() {
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if running on iOS
     */
    public static boolean isIOS() {
        try {
            Class.forName("com.apple.ios");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Get OS name
     */
    public static String getOSName() {
        return OS_NAME;
    }
    
    /**
     * Get OS architecture
     */
    public static String getOSArch() {
        return OS_ARCH;
    }
    
    /**
     * Check if running on 64-bit architecture
     */
    public static boolean is64Bit() {
        // Any architecture string containing "64" matches, e.g. "aarch64". Anything else,
        // including "unknown", counts as 32-bit in is32Bit.
        return OS_ARCH.contains("64") || OS_ARCH.contains("amd64") || OS_ARCH.contains("x86_64");
    }
    
    /**
     * Check if running on 32-bit architecture
     */
    public static boolean is32Bit() {
        return !is64Bit();
    }
    
    /**
     * Get Java version
     */
    public static String getJavaVersion() {
        return JAVA_VERSION;
    }
    
    /**
     * Get Java vendor
     */
    public static String getJavaVendor() {
        return JAVA_VENDOR;
    }
    
    /**
     * Get Java home
     */
    public static String getJavaHome() {
        return JAVA_HOME;
    }
    
    /**
     * Check if using Oracle JDK
     */
    public static boolean isOracleJDK() {
        return JAVA_VENDOR.toLowerCase().contains("oracle");
    }
    
    /**
     * Check if using OpenJDK
     */
    public static boolean isOpenJDK() {
        return JAVA_VENDOR.toLowerCase().contains("openjdk") || 
               JAVA_VENDOR.toLowerCase().contains("adoptopenjdk") ||
               JAVA_VENDOR.toLowerCase().contains("eclipse");
    }
    
    /**
     * Check if using IBM JDK
     */
    public static boolean isIBMJDK() {
        return JAVA_VENDOR.toLowerCase().contains("ibm");
    }
    
    /**
     * Check if using Azul Zulu JDK
     */
    public static boolean isAzulZuluJDK() {
        return JAVA_VENDOR.toLowerCase().contains("azul");
    }
    
    /**
     * Get Java major version
     */
    public static int getJavaMajorVersion() {
        try {
            // Handle different Java version formats
            String version = JAVA_VERSION;
            // "1.8.0_292" takes substring(2, 3) and gives 8. "11.0.2" gives 11, and "17" with no
            // dot gives 17. An unparsable value such as "unknown" falls back to 8.
            if (version.startsWith("1.")) {
                // Java 8 and earlier format (1.8.0_xxx)
                return Integer.parseInt(version.substring(2, version.indexOf('.', 2)));
            } else {
                // Java 9+ format (e.g., 9.0.1, 11.0.2, 17.0.1, just 17, or 22-ea)
                return Integer.parseInt(version.split("[^0-9]", 2)[0]);
            }
        } catch (Exception e) {
            return 8; // Default to Java 8
        }
    }
    
    /**
     * Check if using Java 8
     */
    public static boolean isJava8() {
        // The version string is parsed again on every call.
        return getJavaMajorVersion() == 8;
    }
    
    /**
     * Check if using Java 11
     */
    public static boolean isJava11() {
        return getJavaMajorVersion() == 11;
    }
    
    /**
     * Check if using Java 17
     */
    public static boolean isJava17() {
        return getJavaMajorVersion() == 17;
    }
    
    /**
     * Check if using Java 21
     */
    public static boolean isJava21() {
        return getJavaMajorVersion() == 21;
    }
    
    /**
     * Check if Java supports modules
     */
    public static boolean supportsModules() {
        // These thresholds compare the major version only. With the fallback value 8, every one of
        // them is false.
        return getJavaMajorVersion() >= 9;
    }
    
    /**
     * Check if Java supports records
     */
    public static boolean supportsRecords() {
        return getJavaMajorVersion() >= 14;
    }
    
    /**
     * Check if Java supports sealed classes
     */
    public static boolean supportsSealedClasses() {
        return getJavaMajorVersion() >= 17;
    }
    
    /**
     * Check if Java supports pattern matching
     */
    public static boolean supportsPatternMatching() {
        return getJavaMajorVersion() >= 16;
    }
    
    /**
     * Check if Java supports virtual threads
     */
    public static boolean supportsVirtualThreads() {
        return getJavaMajorVersion() >= 19;
    }
    
    /**
     * Check if Java is JRE (Java Runtime Environment)
     */
    public static boolean isJRE() {
        try {
            // Try to access JDK-specific features
            Class.forName("com.sun.tools.javac.Main");
            return false; // If accessible, it's JDK
        } catch (ClassNotFoundException e) {
            return true; // If not accessible, it's JRE
        }
    }
    
    /**
     * Check if Java is JDK (Java Development Kit)
     */
    public static boolean isJDK() {
        return !isJRE();
    }
    
    /**
     * Check if platform supports JVMTI
     */
    public static boolean supportsJVMTI() {
        try {
            // Checks the same class as supportsAttachAPI, so the two always agree.
            Class.forName("com.sun.tools.attach.VirtualMachine");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports Attach API
     */
    public static boolean supportsAttachAPI() {
        try {
            Class.forName("com.sun.tools.attach.VirtualMachine");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports Management API
     */
    public static boolean supportsManagement() {
        try {
            Class.forName("com.sun.management.OperatingSystemMXBean");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports Unsafe API
     */
    public static boolean supportsUnsafe() {
        try {
            Class.forName("sun.misc.Unsafe");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports MethodHandles
     */
    public static boolean supportsMethodHandles() {
        try {
            Class.forName("java.lang.invoke.MethodHandles");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports VarHandle
     */
    public static boolean supportsVarHandle() {
        try {
            Class.forName("java.lang.invoke.VarHandle");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports Foreign Function & Memory API
     */
    public static boolean supportsFFI() {
        try {
            Class.forName("java.lang.foreign.MemorySegment");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Check if platform is development environment
     */
    public static boolean isDevelopmentEnvironment() {
        // Check for common development environment indicators
        try {
            // Relative names resolve against the working directory, so the result changes with
            // where the JVM was started.
            return new File("src").exists() || 
                   new File("build.gradle").exists() || 
                   new File("pom.xml").exists() ||
                   new File("build.xml").exists();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if platform is production environment
     */
    public static boolean isProductionEnvironment() {
        return !isDevelopmentEnvironment();
    }
    
    /**
     * Check if platform supports debugging
     */
    public static boolean supportsDebugging() {
        try {
            // Check if debugging is enabled
            return ManagementFactory.getRuntimeMXBean().getInputArguments()
                .stream().anyMatch(arg -> arg.contains("-agentlib:jdwp") || 
                                         arg.contains("-Xdebug") || 
                                         arg.contains("-Xrunjdwp"));
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Check if platform supports hot deployment
     */
    public static boolean supportsHotDeploy() {
        try {
            // Check if hot deployment is supported
            return Class.forName("org.springframework.boot.devtools.restart.RestartListener") != null ||
                   Class.forName("org.springframework.boot.devtools.autoconfigure.DevToolsProperties") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Get system properties
     */
    public static Properties getSystemProperties() {
        // Returns the JVM's live Properties object, so changes made through it affect the whole
        // process.
        return System.getProperties();
    }
    
    /**
     * Get environment variables
     */
    public static Map<String, String> getEnvironmentVariables() {
        // System.getenv returns an unmodifiable map.
        return System.getenv();
    }
    
    /**
     * Get user home directory
     */
    public static String getUserHome() {
        return System.getProperty("user.home", "unknown");
    }
    
    /**
     * Get current working directory
     */
    public static String getUserDir() {
        return System.getProperty("user.dir", "unknown");
    }
    
    /**
     * Get temporary directory
     */
    public static String getTempDir() {
        return System.getProperty("java.io.tmpdir", "unknown");
    }
    
    /**
     * Get file separator
     */
    public static String getFileSeparator() {
        // These defaults apply only when the property is absent.
        return System.getProperty("file.separator", "/");
    }
    
    /**
     * Get path separator
     */
    public static String getPathSeparator() {
        return System.getProperty("path.separator", ":");
    }
    
    /**
     * Get line separator
     */
    public static String getLineSeparator() {
        return System.getProperty("line.separator", "\n");
    }
    
    /**
     * Get comprehensive platform information
     */
    public static String getPlatformDetails() {
        StringBuilder details = new StringBuilder();
        details.append("OS: ").append(getOSName()).append(" (").append(getOSArch()).append(")\n");
        details.append("Java: ").append(getJavaVersion()).append(" by ").append(getJavaVendor()).append("\n");
        details.append("Java Home: ").append(getJavaHome()).append("\n");
        details.append("User Home: ").append(getUserHome()).append("\n");
        details.append("Working Dir: ").append(getUserDir()).append("\n");
        details.append("Temp Dir: ").append(getTempDir()).append("\n");
        details.append("File Separator: ").append(getFileSeparator()).append("\n");
        details.append("Path Separator: ").append(getPathSeparator()).append("\n");
        // CR and LF are escaped so the separator prints visibly; "\r\n" shows as the four
        // characters \r\n. This last line has no trailing newline.
        details.append("Line Separator: ").append(getLineSeparator().replace("\n", "\\n").replace("\r", "\\r"));
        return details.toString();
    }
    
    /**
     * Get Java feature support information
     */
    public static String getJavaFeatureSupport() {
        StringBuilder features = new StringBuilder();
        features.append("Modules: ").append(supportsModules()).append("\n");
        features.append("Records: ").append(supportsRecords()).append("\n");
        features.append("Sealed Classes: ").append(supportsSealedClasses()).append("\n");
        features.append("Pattern Matching: ").append(supportsPatternMatching()).append("\n");
        features.append("Virtual Threads: ").append(supportsVirtualThreads()).append("\n");
        features.append("JVMTI: ").append(supportsJVMTI()).append("\n");
        features.append("Attach API: ").append(supportsAttachAPI()).append("\n");
        features.append("Management: ").append(supportsManagement()).append("\n");
        features.append("Unsafe: ").append(supportsUnsafe()).append("\n");
        features.append("MethodHandles: ").append(supportsMethodHandles()).append("\n");
        features.append("VarHandle: ").append(supportsVarHandle()).append("\n");
        features.append("FFI: ").append(supportsFFI());
        return features.toString();
    }
}
