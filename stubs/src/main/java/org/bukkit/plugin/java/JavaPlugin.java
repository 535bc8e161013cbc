// Stand-in for Bukkit's JavaPlugin: the base of a plug-in, with its description and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    /**
     * The server calls this once, before onEnable.
     */
    public void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
                String saved = configFile.exists() ? new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8) : "";
                config = new FileConfiguration(new Scanner(bundled, "UTF-8").useDelimiter("\\A").next(), saved);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
                configFile.getParentFile().mkdirs();
                Files.copy(bundled, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            // Bukkit logs a failed save and carries on, while this stub throws instead.
            throw new UncheckedIOException(e);
        }
    }
}
