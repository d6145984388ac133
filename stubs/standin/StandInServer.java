/*
 * Stand-in server: does the host's part for Click2Enchant and no more. It enables the stand-in
 * plug-ins named on its command line (EnchantsPlus, EnchantmentAPI), loads the plug-in that
 * plugin.yml names, then reads one player's actions from standard input, one a line. Each action
 * is one tick: the tasks scheduled during it run when it ends.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import com.gmail.revision9000.VEnchants.Enchants.EnchantPlus;
import com.gmail.revision9000.VEnchants.Enchants.EnchantTypes;
import com.gmail.revision9000.VEnchants.Utils.MainEnchants;
import com.rit.sucy.CustomEnchantment;
import com.rit.sucy.EnchantmentAPI;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private static final String USAGE = "usage: perm NODE | level N | item MATERIAL [NAME:LEVEL ...] | cursor MATERIAL [NAME:LEVEL ...] | click right|left | table NAME:LEVEL ... | show";

	private final PrintStream out;
	private final Set<String> enabled = new HashSet<String>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	public final JavaPlugin plugin;
	public final StandInPlayer player = new StandInPlayer();
	/* The inventory slot that the player clicks */
	public ItemStack slot;

	/* Loads and enables the plug-in, with plugins/NAME/ under folder as its data folder */
	public StandInServer(File folder, PrintStream out, String... pluginNames) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		enabled.addAll(Arrays.asList(pluginNames));
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		enabled.add((String) description.get("name"));
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.perform(line);
		}
	}

	/* One action of the player's, then what the slot, the cursor and the level hold */
	public void perform(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("perm")) {
				player.permissions.add(words[1]);
			} else if (words[0].equals("level")) {
				player.level = Integer.parseInt(words[1]);
			} else if (words[0].equals("item")) {
				slot = enchant(new ItemStack(Material.valueOf(words[1])), words, 2);
			} else if (words[0].equals("cursor")) {
				player.cursor = enchant(new ItemStack(Material.valueOf(words[1])), words, 2);
			} else if (words[0].equals("click")) {
				click(ClickType.valueOf(words[1].toUpperCase()));
			} else if (words[0].equals("table")) {
				table(words);
			} else if (!words[0].equals("show")) {
				throw new IllegalArgumentException(words[0]);
			}
		} catch (RuntimeException e) {
			out.println(USAGE);
			return;
		}
		List<Runnable> due = new ArrayList<Runnable>(tasks);
		tasks.clear();
		for (Runnable task : due) {
			task.run();
		}
		out.println("slot: " + describe(slot));
		out.println("cursor: " + describe(player.cursor));
		out.println("level: " + player.level);
	}

	/* A swap of cursor and slot, unless a listener cancels it */
	private void click(ClickType click) {
		Inventory own = new Inventory(InventoryType.PLAYER);
		InventoryClickEvent event = new InventoryClickEvent(new InventoryView(new Inventory(InventoryType.CRAFTING), own), player, own,
				orAir(player.cursor), orAir(slot), click, InventoryAction.SWAP_WITH_CURSOR);
		callEvent(event);
		if (!event.isCancelled()) {
			ItemStack cursor = player.cursor;
			player.cursor = slot;
			slot = cursor;
		}
	}

	/* The slot item at an enchanting table: a book becomes an enchanted book storing the enchantments */
	private void table(String[] words) {
		boolean book = slot.getType() == Material.BOOK;
		callEvent(new EnchantItemEvent(new Inventory(InventoryType.ENCHANTING, slot)));
		if (book) {
			slot.setType(Material.ENCHANTED_BOOK);
		}
		enchant(slot, words, 1);
	}

	/* Puts each NAME:LEVEL from words[from] on: Bukkit's (stored on a book), or a stand-in plug-in's */
	private static ItemStack enchant(ItemStack item, String[] words, int from) {
		next: for (String word : Arrays.copyOfRange(words, from, words.length)) {
			String name = word.split(":")[0];
			int level = Integer.parseInt(word.split(":")[1]);
			Enchantment enchantment = Enchantment.getByName(name);
			CustomEnchantment custom = EnchantmentAPI.getEnchantment(name.toUpperCase());
			if (enchantment != null && item.getType() == Material.ENCHANTED_BOOK) {
				EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
				meta.addStoredEnchant(enchantment, level, true);
				item.setItemMeta(meta);
			} else if (enchantment != null) {
				item.addUnsafeEnchantment(enchantment, level);
			} else if (custom != null) {
				custom.addToItem(item, level);
			} else {
				for (EnchantPlus enchant : EnchantTypes.getAllEnchants(false)) {
					if (enchant.getName().equals(name)) {
						MainEnchants.applyEnchant(item, level, enchant);
						continue next;
					}
				}
				throw new IllegalArgumentException(name);
			}
		}
		return item;
	}

	private static ItemStack orAir(ItemStack item) {
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	private static String describe(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? "empty" : item.toString();
	}

	/* Hands the event to each handler that takes it; what one throws is printed, and the rest go on */
	private void callEvent(Object event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace(out);
				}
			}
		}
	}

	/**
	 * Takes only public annotated methods and ignores the owner, priority and ignoreCancelled, so
	 * handlers run in the order getMethods gives; Bukkit also registers non-public handlers and
	 * calls them by priority.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * The delay is ignored: each task runs once the current action ends, and the returned id is
	 * just the list size, where Bukkit waits the given ticks and hands out distinct ids.
	 */
	@Override
	public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
		tasks.add(task);
		return tasks.size();
	}

	/**
	 * Runs nothing: it only prints the command line and whether the player is op, and reports
	 * success every time.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		out.println("command: " + commandLine + " (op: " + player.isOp() + ")");
		return true;
	}

	/* The one player, who clicks in their own inventory */
	public class StandInPlayer implements Player {
		public final Set<String> permissions = new HashSet<String>();
		public int level;
		public ItemStack cursor;
		private boolean op;

		/**
		 * Op is ignored here, so only nodes added with perm count, while in Bukkit an op holds by
		 * default any node not set or declared otherwise.
		 */
		@Override
		public boolean hasPermission(String name) {
			return permissions.contains(name);
		}

		@Override
		public int getLevel() {
			return level;
		}

		@Override
		public void setLevel(int newLevel) {
			level = newLevel;
		}

		@Override
		public void sendMessage(String message) {
			out.println("message: " + message);
		}

		@Override
		public void setItemOnCursor(ItemStack item) {
			cursor = item;
		}

		/**
		 * Only prints, and the cursor item stays on the cursor, where Bukkit would put it back
		 * into the inventory or drop it.
		 */
		@Override
		public void closeInventory() {
			out.println("inventory closed");
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public void setOp(boolean value) {
			op = value;
		}

		@Override
		public String getName() {
			return "Alex";
		}
	}
}
