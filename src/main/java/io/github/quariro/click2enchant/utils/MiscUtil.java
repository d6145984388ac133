package io.github.quariro.click2enchant.utils;

import java.util.Random;

import org.bukkit.ChatColor;

public final class MiscUtil {
	private static final Random random = new Random();

	/* A whole number from min to max, both included */
	public static int getRandomNumberFrom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/* Turns & colour codes into colours */
	public static String colour(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
