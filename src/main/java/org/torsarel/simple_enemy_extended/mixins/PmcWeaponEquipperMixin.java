/*
 * Takes over the PMC faction's random gun equip for loadouts parsed as EUnitLoadout. It fetches a
 * random pmc_units loadout, builds a gun from its id, ammo count and fire mode, fits attachments,
 * places armor and puts the gun in the main hand. The original method is cancelled only when this
 * completes or the lookup throws; a plain UnitLoadout or a gun id that yields no IGun lets it run.
 */
package org.torsarel.simple_enemy_extended.mixins;

import com.mojang.logging.LogUtils;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.nekoyuni.SimpleEnemyMod.data.UnitLoadout;
import net.nekoyuni.SimpleEnemyMod.entity.equipment.PmcUnitWeaponEquipper;
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

import org.torsarel.simple_enemy_extended.GunUtils;
import org.torsarel.simple_enemy_extended.data.EUnitLoadout;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PmcUnitWeaponEquipper.class, remap = false)
public class PmcWeaponEquipperMixin {
  private static final Logger LOGGER = LogUtils.getLogger();

  /**
   * Runs at the head of the static equipRandomGun with the same entity and random source;
   * cancelling ci skips the original body.
   */
  @Inject(method = "equipRandomGun", at = @At("HEAD"), cancellable = true)
  private static void onEquipRandomGun(LivingEntity entity, RandomSource random, CallbackInfo ci) {
    UnitLoadout selectedLoadout = null;
    try {
      selectedLoadout = UnitLoadoutManager.getRandomLoadout("pmc_units", random);
    } catch (IllegalStateException e) {
      LOGGER.error("[SEM Extended] Error while getting random pmc loadout: {}.", e.getMessage());
      // Execution continues after cancelling, but selectedLoadout stays null, so the instanceof
      // check below fails and the entity gets no new gun from this call.
      ci.cancel();
    }

    // A plain UnitLoadout fails this check, so nothing is cancelled and the original
    // equipRandomGun body handles the entity.
    if (selectedLoadout instanceof EUnitLoadout loadout) {
      ItemStack gunStack =
          GunItemBuilder.create()
              .setId(loadout.gunId)
              .setAmmoCount(loadout.ammoCount)
              .setFireMode(GunUtils.getJsonFireMode(loadout.fireMode))
              .setCount(1)
              .build();

      final var iGun = IGun.getIGunOrNull(gunStack);
      if (iGun == null) {
        LOGGER.error("[SEM Extended] The created Item is not an IGun weapon. Check Loadout: {}", loadout.gunId);
        // Returning without cancelling leaves the original equipRandomGun body to run after this.
        return;
      }

      // Extended attachments are installed only where the gun allows them
      loadout.mag.ifPresent(id -> {
        final var magStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        // allowAttachment is checked first, so an attachment the gun does not accept is skipped
        // instead of installed.
        if (iGun.allowAttachment(gunStack, magStack)) {
          iGun.installAttachment(gunStack, magStack);
        }
      });
      loadout.laser.ifPresent(id -> {
        final var laserStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        if (iGun.allowAttachment(gunStack, laserStack)) {
          iGun.installAttachment(gunStack, laserStack);
        }
      });
      loadout.stock.ifPresent(id -> {
        final var stockStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        if (iGun.allowAttachment(gunStack, stockStack)) {
          iGun.installAttachment(gunStack, stockStack);
        }
      });

      // Unlike the three extended slots above, scope, muzzle and grip are installed without an
      // allowAttachment check.
      loadout.scopeId.ifPresent(id -> {
        final var attachmentStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        iGun.installAttachment(gunStack, attachmentStack);
      });
      loadout.muzzleId.ifPresent(id -> {
        final var attachmentStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        iGun.installAttachment(gunStack, attachmentStack);
      });
      loadout.gripId.ifPresent(id -> {
        final var attachmentStack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
        iGun.installAttachment(gunStack, attachmentStack);
      });

      // Armor
      loadout.helmet.ifPresent(id -> {
        // The item is looked up by the armor id and a one-item stack is passed with
        // EquipmentSlot.HEAD to m_8061_; the chest, legs and feet blocks below follow the same
        // pattern.
        final var armorStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
        entity.m_8061_(EquipmentSlot.HEAD, armorStack);
      });
      loadout.chest_plate.ifPresent(id -> {
        final var armorStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
        entity.m_8061_(EquipmentSlot.CHEST, armorStack);
      });
      loadout.leggings.ifPresent(id -> {
        final var armorStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
        entity.m_8061_(EquipmentSlot.LEGS, armorStack);
      });
      loadout.boots.ifPresent(id -> {
        final var armorStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
        entity.m_8061_(EquipmentSlot.FEET, armorStack);
      });

      // Reads the ids back from the built stack, so the log shows which laser, magazine, stock and
      // scope actually ended up installed.
      LOGGER.info("[SEM Extended] Gun attachments: laser: {}, mag: {}, stock: {}, scope: {}", iGun.getAttachmentId(gunStack, AttachmentType.LASER), iGun.getAttachmentId(gunStack, AttachmentType.EXTENDED_MAG), iGun.getAttachmentId(gunStack, AttachmentType.STOCK), iGun.getAttachmentId(gunStack, AttachmentType.SCOPE));

      // The ceiling is set before the amount, so the 9999 on the next line sits far below a
      // maximum of Integer.MAX_VALUE.
      iGun.setMaxDummyAmmoAmount(gunStack, Integer.MAX_VALUE);
      iGun.setDummyAmmoAmount(gunStack, 9999);

      // Equip item
      entity.m_21008_(InteractionHand.MAIN_HAND, gunStack);
      // Cancelling once the gun is in the main hand keeps the original equipRandomGun body from
      // running for this call.
      ci.cancel();
    }
  }
}
