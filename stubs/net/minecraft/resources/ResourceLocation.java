// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public final class ResourceLocation {
  private final String namespace;
  private final String path;

  /** Parses "namespace:path"; an id without a colon is in the "minecraft" namespace. */
  public ResourceLocation(String id) {
    int colon = id.indexOf(':');
    this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
    this.path = id.substring(colon + 1);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
