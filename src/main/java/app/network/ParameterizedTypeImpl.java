/*
 * Describes a generic type, a raw class with explicit type arguments built at runtime, in the
 * ParameterizedType form that Gson and other reflection code read.
 */
package app.network;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    public Type[] typeArguments; //实际类型
    public Class rawType;//原始类型

    public ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        // Null marks the type as top-level, with no enclosing type.
        return null;
    }


    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder;
        Type[] types = getActualTypeArguments();

        Type ownerType = getRawType();

        // With no arguments only the raw type name is printed, without angle brackets.
        if (types.length == 0) {
            return $Gson$Types.typeToString(ownerType);
        }

        // The capacity is only a size hint of about 30 characters per type. Example: rawType List
        // with arguments String and Integer prints java.util.List<java.lang.String,
        // java.lang.Integer>.
        stringBuilder = new StringBuilder((types.length + 1) * 30);
        stringBuilder.append($Gson$Types.typeToString(ownerType)).append("<").
                append($Gson$Types.typeToString(types[0]));
        for (int i = 1; i < types.length; i++) {
            stringBuilder.append(", ").append($Gson$Types.typeToString(types[i]));
        }
        return stringBuilder.append(">").toString();

    }
}
