// Stand-in for the gun mod's gun item.
package com.tacz.guns.api.item.gun;

import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class GunItem extends Item implements IGun {
  public GunItem(ResourceLocation id) {
    super(id);
  }
}
