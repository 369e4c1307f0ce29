// Stand-in for the gun mod's AttachmentItemBuilder: a stack of the item registered under the id.
package com.tacz.guns.api.item.builder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class AttachmentItemBuilder {
  private ResourceLocation id;
  private int count = 1;

  public static AttachmentItemBuilder create() {
    return new AttachmentItemBuilder();
  }

  public AttachmentItemBuilder setId(ResourceLocation id) {
    this.id = id;
    return this;
  }

  public AttachmentItemBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  public ItemStack build() {
    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
    stack.count = count;
    return stack;
  }
}
