// Stand-in for Minecraft's CompoundTag: named plain values (numbers, strings, maps, lists), as saved data holds them.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    /** Wraps plain values, such as a codec's output. */
    public CompoundTag(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toMap() { return values; }

    public boolean contains(String key) { return values.containsKey(key); }

    public void put(String key, Tag tag) { values.put(key, toPlain(tag)); }
    public Tag get(String key) { return fromPlain(values.get(key)); }

    public void putInt(String key, int value) { values.put(key, value); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key) { return get(key) instanceof ListTag l ? l : new ListTag(); }

    private static Object toPlain(Tag tag) {
        if (tag instanceof CompoundTag c) return c.values;
        if (tag instanceof IntTag i) return i.getAsInt();
        if (tag instanceof ListTag l) {
            List<Object> out = new ArrayList<>();
            for (Tag t : l) out.add(toPlain(t));
            return out;
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static Tag fromPlain(Object value) {
        if (value instanceof Map<?, ?> m) return new CompoundTag((Map<String, Object>) m);
        // Every number comes back as an IntTag, truncated by intValue, unlike Minecraft, which
        // keeps long, double and other numeric tag types apart.
        if (value instanceof Number n) return IntTag.valueOf(n.intValue());
        if (value instanceof List<?> l) {
            ListTag out = new ListTag();
            for (Object o : l) out.add(fromPlain(o));
            return out;
        }
        return (Tag) value;
    }
}
