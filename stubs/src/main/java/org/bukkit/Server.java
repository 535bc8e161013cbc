// Stand-in for a Bukkit server: it loads the plug-in from plugin.yml, ticks, and runs a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<Player> players = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    /**
     * The console holds every permission.
     */
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * Loads the plug-in that plugin.yml on the class path names, with its data folder in the
     * plugins folder, and enables it.
     */
    public Server(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Runs one console line: join NAME, op NAME, list, as NAME COMMAND, stop, or a command that
     * the console sends.
     */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        switch (words[0]) {
        case "":
            break;
        case "join":
            if (player == null) {
                players.add(new Player(words[1]));
            }
            break;
        case "op":
            player.setOp(true);
            break;
        case "as":
            dispatch(player, words[2]);
            break;
        case "list":
            for (Player p : players) {
                System.out.println(p.getName() + ": health " + p.getHealth() + "/" + p.getMaxHealth() + ", food " + p.getFoodLevel() + (p.isOp() ? ", op" : ""));
            }
            break;
        case "stop":
            plugin.onDisable();
            break;
        default:
            dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        String label = words[0].toLowerCase();
        if (!description.getCommands().containsKey(label)) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    /**
     * The console, started in the project's root: one tick every 50 ms, and a line of standard
     * input at a time, under the same lock.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Thread ticks = new Thread(() -> {
            try {
                while (true) {
                    synchronized (server) {
                        server.scheduler.tick();
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                // The console has stopped.
            }
        });
        ticks.setDaemon(true);
        ticks.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            synchronized (server) {
                try {
                    server.console(line == null ? "stop" : line);
                } catch (RuntimeException e) {
                    System.out.println("Usage: join NAME, op NAME, list, as NAME COMMAND, stop, or a command; op and as need an online player.");
                }
            }
        } while (line != null && !line.trim().equals("stop"));
    }
}
