// Stand-in for the gun mod's GunItemBuilder: a stack of the item registered under the gun id.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GunItemBuilder {
  private ResourceLocation id;
  private int ammoCount;
  private FireMode fireMode = FireMode.SEMI;
  private int count = 1;

  public static GunItemBuilder create() {
    return new GunItemBuilder();
  }

  public GunItemBuilder setId(ResourceLocation id) {
    this.id = id;
    return this;
  }

  public GunItemBuilder setAmmoCount(int ammoCount) {
    this.ammoCount = ammoCount;
    return this;
  }

  public GunItemBuilder setFireMode(FireMode fireMode) {
    this.fireMode = fireMode;
    return this;
  }

  public GunItemBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  /** An id that is not a registered gun gives a stack that is no gun and carries no gun data. */
  public ItemStack build() {
    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
    stack.count = count;
    if (stack.item instanceof IGun) {
      stack.tag.put("gun_id", id);
      stack.tag.put("ammo_count", ammoCount);
      stack.tag.put("fire_mode", fireMode);
    }
    return stack;
  }
}
