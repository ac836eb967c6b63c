// Stand-in for DataFixerUpper's Type: only the data-fixer argument of BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
