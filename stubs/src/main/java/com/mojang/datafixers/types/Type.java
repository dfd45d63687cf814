// Stand-in for the game's DataFixerUpper Type, not the library itself.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
