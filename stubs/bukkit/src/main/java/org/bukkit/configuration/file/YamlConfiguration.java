package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YamlConfiguration: a FileConfiguration read from a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {

	/**
	 * A file that can't be read is reported and gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> root = new Yaml().load(reader);
			if (root != null) {
				config.root = root;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
}
