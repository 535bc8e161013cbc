/*
 * A Bukkit plugin that restores, drains or sets the health and hunger of online players through
 * chat commands, and keeps every online player's maximum health at a configured value. When
 * enabled, it writes the default config and starts a repeating main-thread task that reads
 * "hp-max" and applies it to all online players. The health-max command writes that key and saves
 * it, so the running task picks up the new value without a restart. onCommand picks a branch by
 * command name, checks a CommandPermission node, validates the arguments, and then acts on the
 * sender, on one named player, or on everyone.
 */
package gq.dempsey.healer;

import gq.dempsey.healer.permissions.CommandPermission;

import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server creates this class as the plugin entry point; onEnable and onCommand are called by
 * Bukkit, never from inside this class.
 */
public class Core extends JavaPlugin implements Listener {

    /**
     * Uses the server-wide "Minecraft" logger, so the "[Healer]" tag appears only where it is
     * written into the message text.
     */
    public final Logger log = Logger.getLogger("Minecraft");

    /**
     * Called when the plugin is enabled.
     */
    @Override
    public void onEnable() {

        // The version comes from plugin.yml through the plugin description.
        log.info("[Healer] version " + getDescription().getVersion() + " has been enabled!");
        log.info("Build 0.1RL whas finalized by builder_sample");
        log.info("Original project founder: SampleFounder a.k.a. founder_alias");

        // Keeps the config header when the file is written later, for example by saveConfig in the
        // health-max branch.
        getConfig().options().copyHeader(true);

        // Copies the bundled config.yml only when no file exists yet, so values an admin has
        // already changed stay as they are.
        saveDefaultConfig();

        // Apply the configured maximum health to all online players every 10 ticks
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            // The config is read again on every run, so a new "hp-max" takes effect on the next
            // cycle. With a delay and period of 10 ticks at 20 ticks per second, that is within
            // half a second.
            public void run() {
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    pls.setMaxHealth(getConfig().getDouble("hp-max"));
                }
            }
        }, 10, 10);
    }

    /**
     * Called when the plugin is disabled.
     */
    @Override
    public void onDisable() {

    }

    /**
     * Handles every command this plugin registers and returns true on every path, so Bukkit never
     * prints the plugin.yml usage text; the branches send their own usage lines instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Matching on cmd.getName(), not the typed label, sends aliases to the same branch.
        if (cmd.getName().equalsIgnoreCase("healer")) {
            sender.sendMessage(ChatColor.GOLD + "[Healer] help:");
            sender.sendMessage(ChatColor.GOLD + "/healer");
            sender.sendMessage(ChatColor.GOLD + "/heal [player]");
            sender.sendMessage(ChatColor.GOLD + "/feed [player]");
            sender.sendMessage(ChatColor.GOLD + "/hungry [player]");
            sender.sendMessage(ChatColor.GOLD + "/feed-all");
            sender.sendMessage(ChatColor.GOLD + "/heal-all");

            sender.sendMessage(ChatColor.GOLD + "/health-set <player|*> <amount>");
            sender.sendMessage(ChatColor.GOLD + "/food-set <player|*> <0-20>");
            sender.sendMessage(ChatColor.GOLD + "/health-max <amount>");

        } else if (cmd.getName().equalsIgnoreCase("heal")) {
            // With no argument the sender heals themselves, which only a Player can do; the
            // console gets the usage line instead.
            if (args.length == 0) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "/heal [player]");
                } else {
                    Player p = (Player) sender;
                    if (!p.hasPermission(CommandPermission.HEAL)) {
                        p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                    }
                    else {
                        // Full health means the current max, which the repeating task keeps equal
                        // to "hp-max".
                        p.setHealth(p.getMaxHealth());
                        p.sendMessage(ChatColor.GOLD + "[Healer] You have been healed!");
                        p.getWorld().playEffect(p.getLocation(), Effect.HEART, 80);
                        p.getWorld().playSound(p.getLocation(), Sound.DRINK, 80, 80);
                    }
                }
            }
            else if (args.length == 1) {
                // The same HEAL node covers healing others, and here it is checked on any sender,
                // including the console.
                if (!sender.hasPermission(CommandPermission.HEAL)) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                }
                else if (Bukkit.getPlayer(args[0]) != null) {
                    Player target = Bukkit.getPlayer(args[0]);
                    target.setHealth(target.getMaxHealth());
                    sender.sendMessage(ChatColor.GOLD + "[Healer] You healed player " + target.getName() + "!");
                    target.sendMessage(ChatColor.GOLD + "[Healer] You where healed by " + sender.getName() + "!");
                    target.getWorld().playEffect(target.getLocation(), Effect.HEART, 80);
                    target.getWorld().playSound(target.getLocation(), Sound.DRINK, 80, 80);
                }
                else {
                    sender.sendMessage(ChatColor.GOLD + "[Healer] " + ChatColor.RED + "Player " + ChatColor.GOLD + args[0] + ChatColor.RED + " is not online!");
                }
            }
            else {
                sender.sendMessage(ChatColor.RED + "/heal [player]");
            }
        } else if (cmd.getName().equalsIgnoreCase("feed")) {

            // Same structure as heal: no argument acts on the sender, one argument acts on a named
            // online player.
            if (args.length == 0) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "/feed [player]");
                } else {
                    Player p = (Player) sender;
                    if (!p.hasPermission(CommandPermission.FEED)) {
                        p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                    }
                    else {
                        // 20 is a full hunger bar.
                        p.setFoodLevel(20);
                        p.sendMessage(ChatColor.GOLD + "[Healer] You have been fed!");
                        p.getWorld().playEffect(p.getLocation(), Effect.PARTICLE_SMOKE, 80);
                        p.getWorld().playSound(p.getLocation(), Sound.EAT, 80, 80);
                    }
                }
            } else if (args.length == 1) {
                if (!sender.hasPermission(CommandPermission.FEED)) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                }
                else if (Bukkit.getPlayer(args[0]) != null) {
                    Player target = Bukkit.getPlayer(args[0]);
                    target.setFoodLevel(20);
                    sender.sendMessage(ChatColor.GOLD + "[Healer] You fed player " + target.getName() + "!");
                    target.sendMessage(ChatColor.GOLD + "[Healer] You where fed by " + sender.getName() + "!");
                    target.getWorld().playEffect(target.getLocation(), Effect.PARTICLE_SMOKE, 80);
                    target.getWorld().playSound(target.getLocation(), Sound.EAT, 80, 80);
                }
                else {
                    sender.sendMessage(ChatColor.GOLD + "[Healer] " + ChatColor.RED + "Player " + ChatColor.GOLD + args[0] + ChatColor.RED + " is not online!");
                }
            }
            else {
                sender.sendMessage(ChatColor.RED + "/feed [player]");
            }
        } else if (cmd.getName().equalsIgnoreCase("hungry")) {

            if (args.length == 0) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "/hungry [player]");
                } else {
                    Player p = (Player) sender;
                    if (!p.hasPermission(CommandPermission.HUNGRY)) {
                        p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                    }
                    else {
                        // This self branch plays no effect or sound; the targeted branch below
                        // does.
                        p.setFoodLevel(2);
                        p.sendMessage(ChatColor.GOLD + "[Healer] You have been starved!");
                    }
                }
            } else if (args.length == 1) {
                if (!sender.hasPermission(CommandPermission.HUNGRY)) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                }
                else if (Bukkit.getPlayer(args[0]) != null) {
                    Player target = Bukkit.getPlayer(args[0]);
                    target.setFoodLevel(2);
                    sender.sendMessage(ChatColor.GOLD + "[Healer] You starved player " + target.getName() + "!");
                    target.sendMessage(ChatColor.GOLD + "[Healer] You where starved by " + sender.getName() + "!");
                    target.getWorld().playEffect(target.getLocation(), Effect.PARTICLE_SMOKE, 80);
                    target.getWorld().playSound(target.getLocation(), Sound.EAT, 80, 80);
                }
                else {
                    sender.sendMessage(ChatColor.GOLD + "[Healer] " + ChatColor.RED + "Player " + ChatColor.GOLD + args[0] + ChatColor.RED + " is not online!");
                }
            }
            else {
                sender.sendMessage(ChatColor.RED + "/hungry [player]");
            }
        } else if (cmd.getName().equalsIgnoreCase("heal-all")) {
            // Extra arguments are ignored; every online player is healed and told so.
            if (sender.hasPermission(CommandPermission.HEAL_ALL)) {
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    pls.setHealth(pls.getMaxHealth());
                    pls.sendMessage(ChatColor.GOLD + "[Healer] You have been healed!");
                    pls.getWorld().playEffect(pls.getLocation(), Effect.HEART, 80);
                    pls.getWorld().playSound(pls.getLocation(), Sound.DRINK, 80, 80);
                }
                sender.sendMessage(ChatColor.GOLD + "[Healer] You healed everyone!");
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            }

        } else if (cmd.getName().equalsIgnoreCase("feed-all")) {

            // Like heal-all, but it fills the hunger bar of every online player to 20.
            if (sender.hasPermission(CommandPermission.FEED_ALL)) {
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    pls.setFoodLevel(20);
                    pls.sendMessage(ChatColor.GOLD + "[Healer] You have been fed!");
                    pls.getWorld().playEffect(pls.getLocation(), Effect.PARTICLE_SMOKE, 80);
                    pls.getWorld().playSound(pls.getLocation(), Sound.EAT, 80, 80);
                }
                sender.sendMessage(ChatColor.GOLD + "[Healer] You fed everyone!");
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            }

        } else if (cmd.getName().equalsIgnoreCase("health-set")) {

            // Checks run in this order: permission, then argument shape, then a named online
            // player, then "*", and otherwise reports the name as offline.
            if (!sender.hasPermission(CommandPermission.HEALTH_SET)) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            } else if (args.length < 2 || !args[1].matches("[0-9]+(\\.[0-9]+)?")) {
                // setHealth takes only a number from 0 up to the player's max health.
                sender.sendMessage(ChatColor.RED + "/health-set <player|*> <amount>");
            } else if (Bukkit.getPlayer(args[0]) != null) {
                Player target = Bukkit.getPlayer(args[0]);
                // The regex allows only digits with an optional fraction, so parsing cannot fail.
                // "7.5" passes, while "-1", ".5" and "1e3" are rejected before this point.
                double amount = Double.valueOf(args[1]);
                // If the target's max health is 20, "25" gets the usage line and nothing changes,
                // while "20.0" is accepted.
                if (amount > target.getMaxHealth()) {
                    sender.sendMessage(ChatColor.RED + "/health-set <player|*> <amount>");
                    return true;
                }
                target.setHealth(amount);
                target.sendMessage(ChatColor.GOLD + "[Healer] Health set to: " + String.valueOf(amount) + "!");
                sender.sendMessage(ChatColor.GOLD + "[Healer] Set health of " + target.getName() + " to " + String.valueOf(amount) + "!");
            } else if (args[0].equalsIgnoreCase("*")) {

                // Every player is checked first, so a refused amount changes nobody's health.
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    // The check is made against each player's own max health, so one player with a
                    // lower max blocks the whole command.
                    if (Double.parseDouble(args[1]) > pls.getMaxHealth()) {
                        sender.sendMessage(ChatColor.RED + "/health-set <player|*> <amount>");
                        return true;
                    }
                }
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    double amount = Double.parseDouble(args[1]);
                    pls.setHealth(amount);
                    pls.sendMessage(ChatColor.GOLD + "[Healer] Health set to: " + String.valueOf(amount) + "!");
                }
                // The amount is echoed as typed, so "5" shows as "5" here but as "5.0" in the
                // per-player messages built with String.valueOf(amount).
                sender.sendMessage(ChatColor.GOLD + "[Healer] Set everyone's health to " + args[1] + "!");
                return true;
            } else {
                sender.sendMessage(ChatColor.GOLD + "[Healer] " + ChatColor.RED + "Player " + args[0] + " is not online!");
            }
        } else if (cmd.getName().equalsIgnoreCase("food-set")) {
            if (!sender.hasPermission(CommandPermission.FOOD_SET)) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            } else if (args.length < 2 || !args[1].matches("1?[0-9]|20")) {
                sender.sendMessage(ChatColor.RED + "/food-set <player|*> <0-20>");
            } else if (Bukkit.getPlayer(args[0]) != null) {
                Player target = Bukkit.getPlayer(args[0]);
                // A food level from 0 to 20, already limited by the regex above.
                int amount = Integer.valueOf(args[1]);
                target.setFoodLevel(amount);
                target.sendMessage(ChatColor.GOLD + "[Healer] Saturation set to: " + String.valueOf(amount) + "!");
                sender.sendMessage(ChatColor.GOLD + "[Healer] Set saturation of " + target.getName() + " to " + String.valueOf(amount) + "!");
            } else if (args[0].equalsIgnoreCase("*")) {

                // Unlike health-set there is no per-player check, because the regex has already
                // limited the value to the food range.
                for (Player pls : Bukkit.getOnlinePlayers()) {
                    // This is parsed per player, the same way as the health branch above.
                    int amount = Integer.parseInt(args[1]);
                    pls.setFoodLevel(amount);
                    pls.sendMessage(ChatColor.GOLD + "[Healer] Saturation set to: " + String.valueOf(amount) + "!");
                }
                sender.sendMessage(ChatColor.GOLD + "[Healer] Set saturation of everyone to " + args[1] + "!");
                return true;
            } else {
                sender.sendMessage(ChatColor.GOLD + "[Healer] " + ChatColor.RED + "Player " + args[0] + " is not online!");
            }
        } else if (cmd.getName().equalsIgnoreCase("health-max")) {
            if (!sender.hasPermission(CommandPermission.MAX_HEALTH)) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            } else if (args.length == 0 || !args[0].matches("[1-9][0-9]{0,8}")) {
                // A whole number that fits an int, as setMaxHealth refuses 0 and below.
                sender.sendMessage(ChatColor.RED + "/health-max <amount>");
            } else if (args.length == 1) {
                // The regex allows 1 to 999999999, which fits an int. For "/health-max 40",
                // "hp-max" becomes 40 and the repeating task sets every online player's max to 40
                // on its next run.
                getConfig().set("hp-max", Integer.valueOf(args[0]));
                // Saving writes the value to disk, so it survives a restart; the task itself reads
                // the config held in memory.
                saveConfig();
                sender.sendMessage(ChatColor.GOLD + "[Healer] Set max health to " + args[0] + "!");
            } else {
                sender.sendMessage(ChatColor.RED + "/health-max <amount>");
            }
        }
        // Branches that did not return earlier end here, including permission denials and command
        // names that matched no branch.
        return true;
    }
}
