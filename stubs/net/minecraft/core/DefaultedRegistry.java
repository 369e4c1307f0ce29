// Stand-in for Minecraft's registry with a default entry: ids mapped to entries.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> {
  private final Map<ResourceLocation, T> entries = new HashMap<>();
  private final T defaultValue;

  public DefaultedRegistry(T defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void register(ResourceLocation id, T value) {
    entries.put(id, value);
  }

  /** The entry registered under the id, or the default entry for an unknown id. */
  public T m_7745_(ResourceLocation id) {
    return entries.getOrDefault(id, defaultValue);
  }
}
