// Stand-in for DataFixerUpper's MapCodec: encodes to and decodes from a plain map of fields.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface MapCodec<A> {
    Map<String, Object> encode(A value);

    A decode(Map<String, Object> fields);

    static <A> MapCodec<A> of(Function<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override public Map<String, Object> encode(A value) { return encoder.apply(value); }
            @Override public A decode(Map<String, Object> fields) { return decoder.apply(fields); }
        };
    }

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return of(a -> new LinkedHashMap<>(), fields -> value.get());
    }
}
