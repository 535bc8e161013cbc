// Stand-in for Bukkit's Player: a player that joined at the stand-in server's console.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private static final World WORLD = new World();
    private final String name;
    private double health = 20;
    private double maxHealth = 20;
    private int foodLevel = 20;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        if (maxHealth <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0, but was " + maxHealth);
        }
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Without a permissions plug-in, nodes that plugin.yml doesn't declare belong to operators.
     */
    public boolean hasPermission(String permission) {
        // The node is ignored: every node answers with operator status, whereas Bukkit also
        // honours nodes that plugin.yml or a permissions plug-in grants.
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public World getWorld() {
        return WORLD;
    }

    public Location getLocation() {
        return new Location();
    }
}
