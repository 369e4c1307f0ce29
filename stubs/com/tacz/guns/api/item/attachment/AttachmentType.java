// Stand-in for the gun mod's attachment types.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType {
  SCOPE,
  MUZZLE,
  GRIP,
  STOCK,
  LASER,
  EXTENDED_MAG
}
