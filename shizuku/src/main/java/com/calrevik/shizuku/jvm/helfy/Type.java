/*
 * Turns a source-style type name such as "int", "java.lang.String" or "int[][]" into three fixed
 * properties: a numeric sort code, a JVM field descriptor and an internal name. The constructor
 * computes each of them once from the name alone, and no setter exists, so a Type never changes
 * after it is built. The is* predicates only test ranges of the sort code, and equality and
 * hashing depend on the name alone.
 */
package com.calrevik.shizuku.jvm.helfy;

public class Type {
    private final String typeName;
    private final int sort;
    private final String descriptor;
    private final String internalName;

    public Type(String typeName) {
        this.typeName = typeName;
        this.sort = determineSort(typeName);
        this.descriptor = generateDescriptor(typeName);
        this.internalName = generateInternalName(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public int getSort() {
        return sort;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getInternalName() {
        return internalName;
    }

    public boolean isPrimitive() {
        return sort >= 1 && sort <= 8;
    }

    public boolean isArray() {
        return sort == 9;
    }

    public boolean isObject() {
        return sort == 10;
    }

    public boolean isVoid() {
        return sort == 0;
    }

    // 类型排序码：0 为 void，1-8 为基本类型，9 为数组，10 为对象
    private int determineSort(String typeName) {
        // Null and empty names take sort 0, the same code as "void", so isVoid() is true for them.
        if (typeName == null || typeName.isEmpty()) {
            return 0;
        }
        
        switch (typeName) {
            case "void": return 0;
            case "boolean": return 1;
            case "char": return 2;
            case "byte": return 3;
            case "short": return 4;
            case "int": return 5;
            case "float": return 6;
            case "long": return 7;
            case "double": return 8;
            default:
                // Any other name ending in "[]" counts as an array whatever its element type, so
                // "int[]" and "java.lang.String[][]" both get 9; everything else, including
                // unknown or misspelled names, gets 10.
                if (typeName.endsWith("[]")) {
                    return 9;
                }
                return 10;
        }
    }

    private String generateDescriptor(String typeName) {
        if (typeName == null || typeName.isEmpty()) {
            // Null or empty names give "V", which matches their sort code of 0.
            return "V";
        }
        
        switch (typeName) {
            case "void": return "V";
            case "boolean": return "Z";
            case "char": return "C";
            case "byte": return "B";
            case "short": return "S";
            case "int": return "I";
            case "float": return "F";
            case "long": return "J";
            case "double": return "D";
            default:
                if (typeName.endsWith("[]")) {
                    // Each call strips one "[]" and prefixes "[", then recurses on the element
                    // type: "int[][]" becomes "[" + "[" + "I" = "[[I".
                    return "[" + generateDescriptor(typeName.substring(0, typeName.length() - 2));
                }
                // Object names get their dots swapped for slashes inside L...; so "java.util.Map"
                // gives "Ljava/util/Map;".
                return "L" + typeName.replace('.', '/') + ";";
        }
    }

    private String generateInternalName(String typeName) {
        if (typeName == null || typeName.isEmpty()) {
            // Null or empty input comes back unchanged, so the internal name can itself be null.
            return typeName;
        }
        
        if (typeName.endsWith("[]")) {
            // An array's internal name is its descriptor, so "int[]" gives "[I" and
            // "java.lang.String[]" gives "[Ljava/lang/String;".
            return generateDescriptor(typeName);
        }
        
        // Non-array names, primitives included, only have their dots replaced: "int" stays "int"
        // and "java.lang.Object" becomes "java/lang/Object".
        return typeName.replace('.', '/');
    }

    @Override
    public String toString() {
        return "Type{" +
                "typeName='" + typeName + '\'' +
                ", sort=" + sort +
                ", descriptor='" + descriptor + '\'' +
                ", internalName='" + internalName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Type type = (Type) obj;
        // The other fields are all derived from the name, so comparing names is enough; hashCode
        // below uses the same rule.
        return typeName.equals(type.typeName);
    }

    @Override
    public int hashCode() {
        return typeName.hashCode();
    }
}
