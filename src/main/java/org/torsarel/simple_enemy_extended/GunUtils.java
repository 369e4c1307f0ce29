/*
 * Turns a loadout's fire-mode text into a FireMode, ignoring case; any text other than AUTO or
 * BURST becomes SEMI.
 */
package org.torsarel.simple_enemy_extended;

import com.tacz.guns.api.item.gun.FireMode;

public class GunUtils {
  public static FireMode getJsonFireMode(String fireModeStr) {
    if (fireModeStr.equalsIgnoreCase("AUTO")) {
      return FireMode.AUTO;
    }
    if (fireModeStr.equalsIgnoreCase("BURST")) {
      return FireMode.BURST;
    }
    return FireMode.SEMI;
  }
}
