// Stand-in for the enemy-units mod's equipping: a faction's loadout gun put in a unit's main hand.
package net.nekoyuni.SimpleEnemyMod.entity.equipment;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.nekoyuni.SimpleEnemyMod.data.UnitLoadout;
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

class LoadoutGun {
  static void equip(LivingEntity entity, RandomSource random, String factionId) {
    UnitLoadout loadout = UnitLoadoutManager.getRandomLoadout(factionId, random);
    FireMode fireMode = Stream.of(FireMode.values()).filter(mode -> mode.name().equalsIgnoreCase(loadout.fireMode))
        .findFirst().orElse(FireMode.SEMI);
    ItemStack gun = GunItemBuilder.create().setId(loadout.gunId).setAmmoCount(loadout.ammoCount)
        .setFireMode(fireMode).build();
    IGun iGun = IGun.getIGunOrNull(gun);
    if (iGun != null) {
      Stream.of(loadout.scopeId, loadout.muzzleId, loadout.gripId).flatMap(Optional::stream).forEach(id ->
          iGun.installAttachment(gun, AttachmentItemBuilder.create().setId(id).build()));
    }
    entity.m_21008_(InteractionHand.MAIN_HAND, gun);
  }
}
