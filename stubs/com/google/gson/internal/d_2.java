// Stand-in for Gson's internal type helpers d_2 ($Gson$Types): b canonicalizes a type, h gives its raw class.
package com.google.gson.internal;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class d_2 {
   /** The JDK's Type implementations already compare by value, so a type is its own canonical form. */
   public static Type b(Type type) {
      return type;
   }

   public static Class h(Type type) {
      if (type instanceof Class) {
         return (Class) type;
      }
      if (type instanceof ParameterizedType) {
         return (Class) ((ParameterizedType) type).getRawType();
      }
      if (type instanceof GenericArrayType) {
         return Array.newInstance(h(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
      }
      if (type instanceof WildcardType) {
         return h(((WildcardType) type).getUpperBounds()[0]);
      }
      // a type variable
      return Object.class;
   }
}
