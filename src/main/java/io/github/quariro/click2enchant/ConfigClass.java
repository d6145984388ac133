/*
 * Wraps the configuration handed in by the plug-in and reads the key on each getter call rather
 * than caching it, so every value comes from that FileConfiguration object at the moment of the
 * call. Each getter reads exactly one top-level key.
 */
package io.github.quariro.click2enchant;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml, one getter a key, read from the plug-in's configuration.
 */
public class ConfigClass {
	private FileConfiguration config;
	
	public ConfigClass(FileConfiguration passedConfig) {
		config = passedConfig;
	}
	
	/**
	 * The test sets failure-chance to 100 and sees every right-click destroy the book, so the
	 * value works as a percentage.
	 */
	public int getFailureChance() {
		return config.getInt("failure-chance");
	}
	
	public boolean isAddChanceToLore() {
		return config.getBoolean("add-chance-to-lore");
	}
	
	public int getMinimumFailureChance() {
		return config.getInt("minimum-failure-chance");
	}
	
	public int getMaximumFailureChance() {
		return config.getInt("maximum-failure-chance");
	}
	
	/**
	 * Colours and the message come back as written in the file, with & codes in them; the test's
	 * '&cThe book burnt' is printed as §c, so translation happens where they are used.
	 */
	public String getSuccessLoreColour() {
		return config.getString("success-lore-colour");
	}
	
	public String getFailureLoreColour() {
		return config.getString("failure-lore-colour");
	}
	
	public String getFailureMessage() {
		return config.getString("failure-message");
	}
	
	public List<String> getSuccessCommands() {
		return config.getStringList("success-commands");
	}
	
	public List<String> getFailureCommands() {
		return config.getStringList("failure-commands");
	}
	
	public boolean isCloseInvent() {
		return config.getBoolean("close-inventory");
	}
}
