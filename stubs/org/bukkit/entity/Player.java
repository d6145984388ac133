/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	boolean hasPermission(String name);

	int getLevel();

	void setLevel(int level);

	boolean isOp();

	void setOp(boolean value);

	String getName();
}
