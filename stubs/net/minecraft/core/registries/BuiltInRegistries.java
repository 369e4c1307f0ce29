// Stand-in for Minecraft's built-in registries: only the item registry, whose default is air.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
  /** ITEM */
  public static final DefaultedRegistry<Item> f_257033_ =
      new DefaultedRegistry<>(new Item(new ResourceLocation("air")));
}
