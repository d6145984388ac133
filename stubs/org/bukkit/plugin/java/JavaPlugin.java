/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private FileConfiguration config;

	/* The stand-in's own: the server hands the plug-in its server and data folder before enabling it */
	public final void init(Server running, File dataFolder) {
		server = running;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	/* The plug-in's config.yml in its data folder, read once */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(configFile);
		}
		return config;
	}

	/* Copies the config.yml packed with the plug-in into its data folder, unless one is there */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
