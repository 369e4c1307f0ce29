// Stand-in for the gun mod's IGun: reads and writes a gun stack's data, kept in the stack's tag.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentItem;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
  /** The gun behind the stack, or null when the stack's item is no gun. */
  static IGun getIGunOrNull(ItemStack stack) {
    return stack.item instanceof IGun gun ? gun : null;
  }

  /** Whether the stack is an attachment the gun can take: any attachment. */
  default boolean allowAttachment(ItemStack gun, ItemStack attachment) {
    return attachment.item instanceof AttachmentItem;
  }

  /** Records the attachment's id under its type; a stack that is no attachment is ignored. */
  default void installAttachment(ItemStack gun, ItemStack attachment) {
    if (attachment.item instanceof AttachmentItem item) {
      gun.tag.put("attachment_" + item.type, item.id);
    }
  }

  /** The id installed under the type, or null. */
  default ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
    return (ResourceLocation) gun.tag.get("attachment_" + type);
  }

  default void setMaxDummyAmmoAmount(ItemStack gun, int amount) {
    gun.tag.put("max_dummy_ammo", amount);
  }

  /** Kept within the maximum set before (0 when none is set). */
  default void setDummyAmmoAmount(ItemStack gun, int amount) {
    gun.tag.put("dummy_ammo", Math.min(amount, (int) gun.tag.getOrDefault("max_dummy_ammo", 0)));
  }
}
