// Stand-in for Bukkit's Sound: the sounds that Healer plays.
package org.bukkit;

public enum Sound {
    DRINK, EAT
}
