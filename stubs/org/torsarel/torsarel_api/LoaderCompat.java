// Stand-in for the maker's library: id parsing that works the same on every mod loader.
package org.torsarel.torsarel_api;

import net.minecraft.resources.ResourceLocation;

public class LoaderCompat {
  /** Parses "namespace:path". */
  public static ResourceLocation createResourceLocation(String id) {
    return new ResourceLocation(id);
  }
}
