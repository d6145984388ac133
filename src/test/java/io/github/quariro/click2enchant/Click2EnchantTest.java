/*
 * Drives the plug-in end to end: each test writes a config.yml built from the shipped one, boots a
 * StandInServer over a temporary folder, feeds it player actions as text, and checks the slot, the
 * cursor, player fields and what the server printed. start must come before run or perform, and
 * calling start again replaces the server, so one test can compare several configurations. The
 * plugins field picks which optional enchantment plug-ins the server reports as enabled and is
 * read by start. Level and cost rules are checked against both EnchantmentUtil and Click2Enchant's
 * own methods.
 */
package io.github.quariro.click2enchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quariro.click2enchant.utils.EnchantmentUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each feature used as a player would, through the stand-in server that loads the plug-in from plugin.yml.
 */
class Click2EnchantTest {
	/**
	 * JUnit gives each test a fresh directory; the server treats it as its root, so no config
	 * leaks between tests.
	 */
	@TempDir
	Path folder;
	/**
	 * Everything the server prints lands here; run resets it first, so each call returns only the
	 * output of its own actions.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * Must be set before start, because start passes it to the server it builds.
	 */
	private String[] plugins = {};
	private StandInServer server;

	/* Starts the server with the shipped config.yml, each "key: value" given replacing that key's line */
	private void start(String... settings) throws Exception {
		// Reading the real shipped file keeps the tests in step with the default settings.
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
		for (String setting : settings) {
			// (?m) lets ^ and $ match at each line, so the whole line whose key is the text before
			// the first colon is replaced by the full setting; quoteReplacement keeps any $ or \
			// in the value literal. For example "failure-chance: 100" replaces the line that
			// starts "failure-chance:". A key absent from the file is not added.
			config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", Matcher.quoteReplacement(setting));
		}
		Path file = folder.resolve("plugins/Click2Enchant/config.yml");
		Files.createDirectories(file.getParent());
		Files.write(file, config.getBytes(StandardCharsets.UTF_8));
		// A new server loads the plug-in and this config afresh; the stream flushes on each write,
		// so the text is there when run reads it.
		server = new StandInServer(folder.toFile(), new PrintStream(output, true, "UTF-8"), plugins);
	}

	/* The player's actions; what the server printed meanwhile */
	private String run(String... actions) throws Exception {
		output.reset();
		for (String action : actions) {
			// Actions run in order, and state such as granted permissions and the player's level
			// carries over to later run calls on the same server.
			server.perform(action);
		}
		return output.toString("UTF-8");
	}

	@Test
	void rightClickedBookMovesItsEnchantmentsOntoTheItem() throws Exception {
		start();
		// No click2enchant.enchant permission yet, so the plug-in leaves the click to the game and
		// the book lands in the slot.
		run("item DIAMOND_SWORD", "cursor ENCHANTED_BOOK DAMAGE_ALL:2 DURABILITY:3", "click right");
		assertEquals(Material.ENCHANTED_BOOK, server.slot.getType(), "without the permission the click is a plain swap");

		// The sword has no enchantments, so each takes the book's level: current 0 gives the book
		// level.
		run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK DAMAGE_ALL:2 DURABILITY:3", "click right");
		assertEquals(2, server.slot.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals(3, server.slot.getEnchantmentLevel(Enchantment.DURABILITY));
		assertNull(server.player.cursor, "the event was cancelled and the book used up");
	}

	@Test
	void failedBookIsDestroyedWithItsMessageAndCommands() throws Exception {
		start("failure-chance: 100", "failure-message: '&cThe book burnt'", "failure-commands: ['/say %p failed']", "close-inventory: true");
		String printed = run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK DAMAGE_ALL:2", "click right");
		assertTrue(printed.contains("message: \u00a7cThe book burnt"), printed);
		// The leading slash is dropped and %p becomes the player's name; the command runs as op,
		// yet the next assertion finds the player not op afterwards.
		assertTrue(printed.contains("command: say Alex failed (op: true)"), printed);
		assertTrue(printed.contains("inventory closed"), printed);
		assertFalse(server.player.isOp());
		assertNull(server.player.cursor);
		// A failed roll consumes the book and gives the sword nothing.
		assertEquals(0, server.slot.getEnchantmentLevel(Enchantment.DAMAGE_ALL));

		// With failure-message set to none no message is sent, but the book is still used up.
		start("failure-chance: 100", "failure-message: none");
		printed = run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK DAMAGE_ALL:2", "click right");
		assertFalse(printed.contains("message:"), printed);
		assertNull(server.player.cursor);
	}

	@Test
	void tableWritesTheChanceIntoTheLoreAndTheClickRollsIt() throws Exception {
		// Minimum and maximum both 100 pin the rolled chance, so the lore is predictable.
		start("add-chance-to-lore: true", "minimum-failure-chance: 100", "maximum-failure-chance: 100");
		run("perm click2enchant.enchant", "item BOOK", "table DAMAGE_ALL:2");
		// The chance is split into a green success line and a red failure line that sum to 100.
		assertEquals(Arrays.asList("\u00a7aSuccess: 0%", "\u00a7cFailure: 100%"), server.slot.getItemMeta().getLore());
		// Picks the tabled book up onto the cursor, puts a sword in the slot, then right-clicks
		// the book onto it.
		run("click left", "item DIAMOND_SWORD", "click right");
		assertNull(server.player.cursor, "Failure: 100% destroys the book");
		// This book has no chance lore, so the roll falls back to the configured range, again 100.
		run("cursor ENCHANTED_BOOK DAMAGE_ALL:2", "click right");
		assertNull(server.player.cursor, "a book without the lore rolls between the minimum and maximum");
		assertEquals(0, server.slot.getEnchantmentLevel(Enchantment.DAMAGE_ALL));

		// Both bounds 0 give Failure 0%, so the book applies and the success command runs with %p
		// replaced.
		start("add-chance-to-lore: true", "minimum-failure-chance: 0", "maximum-failure-chance: 0", "success-commands: ['give %p diamond']");
		run("perm click2enchant.enchant", "item BOOK", "table DAMAGE_ALL:2", "click left", "item DIAMOND_SWORD");
		String printed = run("click right");
		assertEquals(2, server.slot.getEnchantmentLevel(Enchantment.DAMAGE_ALL), "Failure: 0% applies the book");
		assertTrue(printed.contains("command: give Alex diamond (op: true)"), printed);
	}

	/* Both copies of the rules, EnchantmentUtil's and the plug-in's own */
	private void assertLevelAndCosts(String enchantment, int current, int book, int level, int costs) {
		Click2Enchant plugin = (Click2Enchant) server.plugin;
		Player player = server.player;
		assertEquals(level, EnchantmentUtil.getEnchantmentLevel(player, enchantment, current, book));
		assertEquals(level, plugin.getEnchantmentLevel(player, enchantment, current, book));
		assertEquals(costs, EnchantmentUtil.getEnchantmentCosts(player, enchantment, current, book));
		assertEquals(costs, plugin.getEnchantmentCosts(player, enchantment, current, book));
	}

	@Test
	void levelAndCostRules() throws Exception {
		start();
		// Current 0 takes the book's 3; cost is DAMAGE_ALL's multiplier 1 × 3.
		assertLevelAndCosts("DAMAGE_ALL", 0, 3, 3, 3);
		// Equal levels 2 and 2 step up to 3; cost 1 × (2 + 1) = 3.
		assertLevelAndCosts("DAMAGE_ALL", 2, 2, 3, 3);
		// 3 + 4 = 7 is capped at DAMAGE_ALL's maximum 5; cost 1 × 7 is capped at 1 × 5.
		assertLevelAndCosts("DAMAGE_ALL", 3, 4, 5, 5);
		// The item outranks the book and the player lacks unsafe, so no branch sets a value and
		// both stay 0.
		assertLevelAndCosts("DAMAGE_ALL", 4, 2, 0, 0);
		// THORNS has multiplier 4, so one level costs 4.
		assertLevelAndCosts("THORNS", 0, 1, 1, 4);
		// 2 + 3 = 5 is capped at THORNS' maximum 3; cost 4 × 5 = 20 is capped at 4 × 3 = 12.
		assertLevelAndCosts("THORNS", 2, 3, 3, 12);
		// From here the caps no longer apply and an item above the book sums both levels.
		server.perform("perm click2enchant.unsafe");
		// Equal 5 and 5 give 6, past the vanilla maximum; cost 1 × 6.
		assertLevelAndCosts("DAMAGE_ALL", 5, 5, 6, 6);
		// 5 outranks 2, so with unsafe both are summed: 7, costing 1 × 7.
		assertLevelAndCosts("DAMAGE_ALL", 5, 2, 7, 7);
		// 3 and 3 step to 4; cost 4 × 4 = 16 with no cap.
		assertLevelAndCosts("THORNS", 3, 3, 4, 16);
	}

	@Test
	void itemAtOrAboveTheBookKeepsItsLevel() throws Exception {
		start();
		// A level 5 sword is at DAMAGE_ALL's maximum, which gets its own message.
		String printed = run("perm click2enchant.enchant", "item DIAMOND_SWORD DAMAGE_ALL:5", "cursor ENCHANTED_BOOK DAMAGE_ALL:2", "click right");
		assertTrue(printed.contains("This enchantment is already at its maximum level!"), printed);
		// Level 4 is below the maximum but above the book's 2, giving the other message.
		printed = run("item DIAMOND_SWORD DAMAGE_ALL:4", "cursor ENCHANTED_BOOK DAMAGE_ALL:2", "click right");
		assertTrue(printed.contains("This enchantment book is not a high enough level to complete this action!"), printed);
		assertEquals(4, server.player.cursor.getEnchantmentLevel(Enchantment.DAMAGE_ALL), "the book stays, so the swap goes on");
	}

	@Test
	void clickPaysLevelsOrAsksForThemOnce() throws Exception {
		start();
		// THORNS 1 costs 4 × 1 = 4 levels, leaving 5 − 4 = 1.
		run("perm click2enchant.enchant", "perm click2enchant.costs", "level 5", "item DIAMOND_CHESTPLATE", "cursor ENCHANTED_BOOK THORNS:1", "click right");
		assertEquals(1, server.slot.getEnchantmentLevel(Enchantment.THORNS));
		assertEquals(1, server.player.level);

		// Merging DAMAGE_ALL 3 with 4 costs 1 × 7, capped at 5, more than the 2 levels held;
		// nothing is paid or applied, and the sword goes to the cursor unchanged.
		String printed = run("level 2", "item DIAMOND_SWORD DAMAGE_ALL:3", "cursor ENCHANTED_BOOK DAMAGE_ALL:4 DURABILITY:3", "click right");
		// Splitting on the phrase and subtracting one counts its occurrences, so the demand
		// appears exactly once though the book carries two enchantments.
		assertEquals(1, printed.split("You need").length - 1, printed);
		assertTrue(printed.contains("You need 5 levels to complete this action!"), printed);
		assertEquals(2, server.player.level);
		assertEquals(3, server.player.cursor.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
	}

	@Test
	void enchantsPlusBookAppliesWhatFitsAndKeepsTheRest() throws Exception {
		// Only EnchantsPlus is reported enabled, so EnchantmentAPI names on a book stay unknown.
		plugins = new String[] { "EnchantsPlus" };
		start();
		run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK Venom:1 Glow:2", "click right");
		assertEquals(Collections.singletonList("\u00a77Venom 1"), server.player.cursor.getItemMeta().getLore());
		assertEquals(Collections.singletonList("\u00a77Glow 2"), server.slot.getItemMeta().getLore());
	}

	@Test
	void enchantmentAPIBookAppliesWhatFitsAndKeepsTheRest() throws Exception {
		plugins = new String[] { "EnchantmentAPI" };
		start();
		run("perm click2enchant.enchant", "item DIAMOND_CHESTPLATE", "cursor ENCHANTED_BOOK Lifesteal:1 Molten:2", "click right");
		assertEquals(Collections.singletonList("\u00a77Molten 2"), server.player.cursor.getItemMeta().getLore());
		assertEquals(Collections.singletonList("\u00a77Lifesteal 1"), server.slot.getItemMeta().getLore());
	}

	@Test
	void customEnchantmentsApplyOnlyWhenTheirPluginIsEnabled() throws Exception {
		start();
		// With neither plug-in enabled both names are Unknown, and the click is left to the game.
		run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK Venom:1 Lifesteal:1", "click right");
		assertEquals(Material.ENCHANTED_BOOK, server.slot.getType(), "left alone: a plain swap");
		assertFalse(server.player.cursor.hasItemMeta());
		assertEquals("Unknown", EnchantmentUtil.getEnchantmentType((Click2Enchant) server.plugin, "Venom"));

		plugins = new String[] { "EnchantsPlus", "EnchantmentAPI" };
		start();
		// With both enabled one book applies a vanilla enchantment and one from each plug-in, the
		// custom ones as lore lines in the book's order.
		run("perm click2enchant.enchant", "item DIAMOND_SWORD", "cursor ENCHANTED_BOOK DAMAGE_ALL:1 Venom:2 Lifesteal:3", "click right");
		assertEquals(1, server.slot.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals(Arrays.asList("\u00a77Venom 2", "\u00a77Lifesteal 3"), server.slot.getItemMeta().getLore());
		assertNull(server.player.cursor);
	}

	@Test
	void enchantmentTypeAndTheByNameCalls() throws Exception {
		plugins = new String[] { "EnchantsPlus", "EnchantmentAPI" };
		start();
		Click2Enchant plugin = (Click2Enchant) server.plugin;
		// Type lookup ignores case: lower-case damage_all and lifesteal still resolve.
		assertEquals("Vanilla", EnchantmentUtil.getEnchantmentType(plugin, "damage_all"));
		assertEquals("EnchantsPlus", EnchantmentUtil.getEnchantmentType(plugin, "Venom"));
		assertEquals("EnchantmentAPI", EnchantmentUtil.getEnchantmentType(plugin, "lifesteal"));
		assertEquals("Unknown", EnchantmentUtil.getEnchantmentType(plugin, "Nothing"));

		// Vanilla enchantments go into the book's stored enchantments, custom ones into its lore;
		// each call returns the book for the next.
		ItemStack book = EnchantmentUtil.addEnchantByName(server.player, "durability", 3, new ItemStack(Material.ENCHANTED_BOOK));
		assertEquals(3, ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchantLevel(Enchantment.DURABILITY));
		book = EnchantmentUtil.addEnchantPlusByName(server.player, "Venom", 2, book);
		book = EnchantmentUtil.addEnchantAPIByName(server.player, "lifesteal", 3, book);
		assertEquals(Arrays.asList("\u00a77Venom 2", "\u00a77Lifesteal 3"), book.getItemMeta().getLore());

		// Cleared so the count below sees only the three rejected additions.
		output.reset();
		// Level 4 is above each maximum of 3, so each call returns null and prints the message
		// once.
		assertNull(EnchantmentUtil.addEnchantByName(server.player, "durability", 4, book));
		assertNull(EnchantmentUtil.addEnchantPlusByName(server.player, "Venom", 4, book));
		assertNull(EnchantmentUtil.addEnchantAPIByName(server.player, "lifesteal", 4, book));
		String printed = output.toString("UTF-8");
		assertEquals(3, printed.split("This enchantment is incompatible with a level this high!").length - 1, printed);
	}
}
