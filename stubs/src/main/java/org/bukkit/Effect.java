// Stand-in for Bukkit's Effect: the effects that Healer plays.
package org.bukkit;

public enum Effect {
    HEART, PARTICLE_SMOKE
}
