/*
 * Builds a parameterized Type for Gson step by step. Each builder holds a raw class and its type
 * arguments. beginSubType opens a child linked to its parent, and endSubType builds the child and
 * appends it as the parent's next argument. Calls must be balanced, because a top-level builder
 * has no parent for endSubType.
 */
package com.cyraro.weixiao30.utils.type;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时拼出带泛型参数的 Type，例如 NetBackData&lt;List&lt;T&gt;&gt;：
 * newInstance(NetBackData.class).beginSubType(List.class).addTypeParam(clazz).endSubType().build()
 */
public class TypeBuilder {

    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public TypeBuilder endSubType() {
        parent.args.add(build());
        return parent;
    }

    public Type build() {
        return TypeToken.getParameterized(raw, args.toArray(new Type[0])).getType();
    }
}
