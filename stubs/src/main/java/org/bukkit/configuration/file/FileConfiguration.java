// Stand-in for Bukkit's FileConfiguration: a flat YAML config over the bundled file's defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final StringBuilder header = new StringBuilder();
    private boolean copyHeader;

    /**
     * Reads the bundled file's values and leading comment lines, then the saved file's values.
     */
    public FileConfiguration(String bundled, String saved) {
        Map<String, Object> map = new Yaml().load(bundled);
        if (map != null) {
            defaults.putAll(map);
        }
        map = new Yaml().load(saved);
        if (map != null) {
            values.putAll(map);
        }
        for (String line : bundled.split("\n")) {
            if (!line.startsWith("#")) {
                break;
            }
            header.append(line).append('\n');
        }
    }

    /**
     * Bukkit keeps these settings in an options object; here the configuration holds them itself.
     */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyHeader(boolean value) {
        copyHeader = value;
        return this;
    }

    public double getDouble(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = (copyHeader ? header : "") + new Yaml(options).dump(values);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
