/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<String, Object>();

	/* The stand-in's own: reads the top-level keys of a YAML file */
	public FileConfiguration(File file) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) {
				values.putAll(read);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Absent keys give false, 0 or null in this stub; Bukkit's plug-in config would fall back to
	 * the defaults from the jar's bundled config.yml.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = values.get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
