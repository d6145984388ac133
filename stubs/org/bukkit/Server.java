/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
