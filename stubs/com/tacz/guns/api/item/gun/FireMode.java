// Stand-in for the gun mod's fire modes.
package com.tacz.guns.api.item.gun;

public enum FireMode {
  SEMI,
  AUTO,
  BURST
}
