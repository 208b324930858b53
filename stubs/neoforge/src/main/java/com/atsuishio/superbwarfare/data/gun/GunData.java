// Stand-in for Superb Warfare's GunData: a vehicle weapon's loaded ammunition.
package com.atsuishio.superbwarfare.data.gun;

import java.util.concurrent.atomic.AtomicInteger;

public class GunData {
    public final AtomicInteger ammo = new AtomicInteger();
}
