// Stand-in for Bukkit's World: nothing is drawn or played, each effect and sound prints a line.
package org.bukkit;

public class World {

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("[world] effect " + effect + " " + data);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[world] sound " + sound + " " + volume + " " + pitch);
    }
}
