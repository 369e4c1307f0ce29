/*
 * Replaces how US units get their gun. At the start of UsWeaponEquipper.equipRandomGun it draws a
 * random loadout from the "us_units" pool. When that loadout is an EUnitLoadout, it builds the gun
 * with its ammo count and fire mode, fits any optional attachments and armor pieces, and cancels
 * the original method. If no loadout can be drawn, the call is also cancelled. If the loadout is a
 * plain UnitLoadout, or the built item is not a gun, the original method runs after this hook
 * returns.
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
import net.nekoyuni.SimpleEnemyMod.entity.equipment.UsWeaponEquipper;
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

import org.torsarel.simple_enemy_extended.GunUtils;
import org.torsarel.simple_enemy_extended.data.EUnitLoadout;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With remap = false, the target class and its method name are used exactly as written, without
 * remapping.
 */
@Mixin(value = UsWeaponEquipper.class, remap = false)
public class UsWeaponEquipperMixin {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Injected at HEAD and marked cancellable, so this runs before any of the original body and
     * can skip it entirely through ci.cancel().
     */
    @Inject(method = "equipRandomGun", at = @At("HEAD"), cancellable = true)
    private static void onEquipRandomGun(LivingEntity entity, RandomSource random, CallbackInfo ci) {
        UnitLoadout selectedLoadout = null;
        // A failure to pick a loadout is logged instead of propagated, and selectedLoadout then
        // stays null.
        try {
            selectedLoadout = UnitLoadoutManager.getRandomLoadout("us_units", random);
        } catch (IllegalStateException e) {
            LOGGER.error("[SEM Extended] Error while getting random us loadout: {}.", e.getMessage());
            // Cancelling here skips the original method, so the entity gets no gun from this call.
            // Execution still continues, but the null loadout fails the check below.
            ci.cancel();
        }
        // Only EUnitLoadout carries the extra fields used below. A plain UnitLoadout fails this
        // match and leaves ci uncancelled, so the original method equips the entity instead.
        if (selectedLoadout instanceof EUnitLoadout loadout) {
            // 构建枪械物品
            ItemStack gunStack = GunItemBuilder.create()
                    .setId(loadout.gunId)
                    .setAmmoCount(loadout.ammoCount)
                    .setFireMode(GunUtils.getJsonFireMode(loadout.fireMode))
                    .setCount(1)
                    .build();
            // The null branch below logs the gun id and equips nothing here; ci is not cancelled,
            // so the original method still runs.
            IGun iGun = IGun.getIGunOrNull(gunStack);
            if (iGun == null) {
                LOGGER.error("[SEM Extended] The created Item is not an IGun weapon. Check Loadout: {}", loadout.gunId);
            } else {
                // Magazine, laser and stock go through allowAttachment first, so an id this gun
                // does not accept is skipped without any error.
                loadout.mag.ifPresent(id -> {
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    if (iGun.allowAttachment(gunStack, stack)) {
                        iGun.installAttachment(gunStack, stack);
                    }
                });// 安装镭射瞄准器
                loadout.laser.ifPresent(id -> {
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    if (iGun.allowAttachment(gunStack, stack)) {
                        iGun.installAttachment(gunStack, stack);
                    }
                });// 安装枪托
                loadout.stock.ifPresent(id -> {
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    if (iGun.allowAttachment(gunStack, stack)) {
                        iGun.installAttachment(gunStack, stack);
                    }
                });
                // 安装枪上的配件
                loadout.scopeId.ifPresent(id -> {// 安装抽象型号瞄准镜
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    iGun.installAttachment(gunStack, stack);
                });// 安装枪口配件
                loadout.muzzleId.ifPresent(id -> {
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    iGun.installAttachment(gunStack, stack);
                });// 安装握把
                loadout.gripId.ifPresent(id -> {
                    ItemStack stack = AttachmentItemBuilder.create().setId(id).setCount(1).build();
                    iGun.installAttachment(gunStack, stack);
                });
                // Each armor id that is present is looked up in BuiltInRegistries.f_257033_
                // through m_7745_, and the stack is passed to the entity together with its
                // EquipmentSlot. An absent id leaves that slot untouched.
                loadout.helmet.ifPresent(id -> {
                    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                    entity.m_8061_(EquipmentSlot.HEAD, stack);
                });
                loadout.chest_plate.ifPresent(id -> {
                    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                    entity.m_8061_(EquipmentSlot.CHEST, stack);
                });
                loadout.leggings.ifPresent(id -> {
                    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                    entity.m_8061_(EquipmentSlot.LEGS, stack);
                });
                loadout.boots.ifPresent(id -> {
                    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                    entity.m_8061_(EquipmentSlot.FEET, stack);
                });
                // Reads back what the gun actually holds, which can differ from the loadout when
                // allowAttachment rejected a part.
                LOGGER.info("[SEM Extended] Gun attachments: laser: {}, mag: {}, stock: {}, scope: {}",
                        iGun.getAttachmentId(gunStack, AttachmentType.LASER),
                        iGun.getAttachmentId(gunStack, AttachmentType.EXTENDED_MAG),
                        iGun.getAttachmentId(gunStack, AttachmentType.STOCK),
                        iGun.getAttachmentId(gunStack, AttachmentType.SCOPE)
                );
                iGun.setMaxDummyAmmoAmount(gunStack, Integer.MAX_VALUE);
                iGun.setDummyAmmoAmount(gunStack, 9999);// 设置枪械主手物品
                entity.m_21008_(InteractionHand.MAIN_HAND, gunStack);
                // Cancelling only after the gun has been handed over means a loadout that built a
                // valid gun fully replaces the original equipRandomGun.
                ci.cancel();
            }
        }
    }
}
