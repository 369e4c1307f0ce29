// Stand-in for Minecraft's LivingEntity: only its equipment slots.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class LivingEntity {
  private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

  /** getItemBySlot; null for an empty slot. */
  public ItemStack m_6844_(EquipmentSlot slot) {
    return slots.get(slot);
  }

  /** setItemSlot */
  public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    slots.put(slot, stack);
  }

  /** setItemInHand */
  public void m_21008_(InteractionHand hand, ItemStack stack) {
    m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
  }
}
