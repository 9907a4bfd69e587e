// Stand-in for DataFixerUpper's DynamicOps: how codecs read and build one data format
// (maps are read as string-keyed maps here).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createNumeric(Number value);

    default T createInt(int value) { return createNumeric(value); }

    DataResult<Number> getNumberValue(T input);

    T createBoolean(boolean value);

    DataResult<Boolean> getBooleanValue(T input);

    T createList(List<T> values);

    DataResult<List<T>> getList(T input);

    T createMap(Map<T, T> entries);

    DataResult<Map<String, T>> getMap(T input);
}
