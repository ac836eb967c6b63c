// Stand-in for DataFixerUpper's MapCodec: decodes from a plain map of fields.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Supplier;

public interface MapCodec<A> {
    A decode(Map<String, Object> fields);

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return fields -> value.get();
    }
}
