// Stand-in for the enemy-units mod's pmc unit equipper.
package net.nekoyuni.SimpleEnemyMod.entity.equipment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public class PmcUnitWeaponEquipper {
  public static void equipRandomGun(LivingEntity entity, RandomSource random) {
    LoadoutGun.equip(entity, random, "pmc_units");
  }
}
