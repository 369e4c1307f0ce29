// Stand-in for the enemy-units mod's us unit equipper.
package net.nekoyuni.SimpleEnemyMod.entity.equipment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public class UsWeaponEquipper {
  public static void equipRandomGun(LivingEntity entity, RandomSource random) {
    LoadoutGun.equip(entity, random, "us_units");
  }
}
