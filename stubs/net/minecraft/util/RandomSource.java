// Stand-in for Minecraft's RandomSource: only the bounded draw.
package net.minecraft.util;

public interface RandomSource {
  /** Returns a value in [0, bound). */
  int m_188503_(int bound);
}
