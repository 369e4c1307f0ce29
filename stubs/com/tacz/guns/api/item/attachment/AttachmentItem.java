// Stand-in for the gun mod's attachment item: an item that knows its attachment type.
package com.tacz.guns.api.item.attachment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class AttachmentItem extends Item {
  public final AttachmentType type;

  public AttachmentItem(ResourceLocation id, AttachmentType type) {
    super(id);
    this.type = type;
  }
}
