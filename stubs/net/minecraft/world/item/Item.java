// Stand-in for Minecraft's Item: a kind of item, known by its registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
  public final ResourceLocation id;

  public Item(ResourceLocation id) {
    this.id = id;
  }

  @Override
  public Item m_5456_() {
    return this;
  }
}
