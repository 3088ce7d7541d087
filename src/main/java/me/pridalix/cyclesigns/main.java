package me.pridalix.cyclesigns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; offers, signs and the current offer live in static fields shared with both
 * listeners.
 */
public class main extends JavaPlugin implements Serializable {

	private static final long serialVersionUID = 1L;
	public final Logger logger = Logger.getLogger("Minecraft");
	public final Blocker signListener = new Blocker(this);
	public final PlayerLib playerLibListener = new PlayerLib(this);
	private static Vault vault = null;
	public static Economy econ = null; // economy from vault
	public static Permission perms = null;
	/**
	 * Offers are loaded from offers.txt, and currentoffer indexes into this list.
	 */
	static ArrayList<offer> offers = new ArrayList<offer>();
	static ArrayList<sign> signs = new ArrayList<sign>();
	ArrayList<Integer> timer = new ArrayList<Integer>();
	/**
	 * -1 means no offer is chosen and -2 means cs.dat is being read; both are treated as unset.
	 */
	static int currentoffer = -1;
	static String currentoffername = "";
	static int currentofferamount = 0;
	static double currentofferprice = 0;
	boolean debug = false;
	// before clock starts
	boolean isStarting = false;
	/**
	 * The last minute at which a change was queued, so the same minute never triggers twice.
	 */
	int lastminute = 0;
	boolean doChangeOffer = false;
	/**
	 * Set once cyclesigns.dat was read or created, so that a start that failed before that does
	 * not overwrite the saved signs at disable.
	 */
	boolean signsLoaded = false;

	/**
	 * Picks a random index other than the current one; callers use it only when there are at least
	 * two offers, otherwise the loop could not end.
	 */
	public void changeCurrentOffer() {
		Random r = new Random();
		boolean justgo = true;
		while (justgo) {
			debug("Getting random offer");
			int offer = r.nextInt(offers.size());
			if (offer != currentoffer) {
				currentoffer = offer;
				justgo = false;
				break;
			}
		}
	}

	public void changeOffer() {
		// Both sentinels are folded into -1 before a new offer is chosen.
		if (currentoffer == -2 || currentoffer == -1) {
			currentoffer = -1;
		} // If haven't found current offer
		if (!offers.isEmpty()) { // if offers are not empty
			// With a single offer the index is pinned to 0, because a different one cannot be
			// drawn.
			if (offers.size() == 1) { // if there is only one offer
				currentoffer = 0;
			} else if (offers.size() > 1) {
				changeCurrentOffer();
			}
		}

		// The cached name, amount and price must be refreshed before the signs are rewritten,
		// since reloadOffer reads those fields. With no offers the index stays -1 and they keep
		// their values.
		if (!(currentoffer == -1)) {
			reloadOfferName();
		}
		Blocker.reloadOffer();
	}

	public void reloadOfferName() {
		debug("The previous sold material is: " + currentoffername);
		// the offer is set here
		currentoffername = offers.get(currentoffer).coname; // name of material
															// being sold now
		currentofferamount = offers.get(currentoffer).amount; // amount of items
																// being sold
																// now
		currentofferprice = offers.get(currentoffer).price; // price of items
															// being sold now
		debug("The currently sold material is: " + currentoffername);
	}

	/**
	 * Signs are written with Java serialization, so the sign type must stay compatible with
	 * existing cyclesigns.dat files.
	 */
	public void saveConfig() {
		PluginDescriptionFile descrb = this.getDescription();
		// save signs coordinates
		try {
			ObjectOutputStream so = new ObjectOutputStream(new FileOutputStream(
					"plugins/cyclesigns/cyclesigns.dat"));
			so.writeObject(signs);
			so.close();
			logger.info("[" + descrb.getName() + "]"
					+ "Signs coordinates saved!");
		} catch (FileNotFoundException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "An error occured while saving signs coordinates!");
			logger.info("[" + descrb.getName() + "]"
					+ "ERROR! Pass info below to developer!");
			e.printStackTrace();
		} catch (IOException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "An error occured while saving signs coordinates!");
			logger.info("[" + descrb.getName() + "]"
					+ "ERROR! Pass info below to developer!");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void loadConfig() {
		PluginDescriptionFile descrb = this.getDescription();
		// The folder is created first, because every later read or write uses paths inside it.
		File fld = new File("plugins/cyclesigns");
		if (!fld.isDirectory()) {
			fld.mkdirs();
		}

		// loads offers
		debug("Trying to load offers.txt");
		try {
			String currentLine;
			BufferedReader reader = new BufferedReader(new FileReader(
					"plugins/cyclesigns/offers.txt"));
			while ((currentLine = reader.readLine()) != null) {
				// Any line containing "#" anywhere is skipped, not only lines that start with it.
				if (currentLine.contains("#")) {
					// if comment line then skip
					debug("Comment line - skipping");
					debug(currentLine);
				} else {
					String[] cline = currentLine.split(";");
					// Only lines with exactly three fields are used, for example "1;2;3.50" gives
					// id 1, amount 2 and price 3.50; other lines are logged and ignored.
					if (cline.length == 3) {
						// A line whose amount or price is not a number is logged and skipped.
						try {
							offers.add(new offer(cline[0], Integer
									.parseInt(cline[1]), Double.parseDouble(cline[2])));
							debug(offers.toString());
						} catch (NumberFormatException e) {
							logger.info("["
									+ descrb.getName()
									+ "]"
									+ "While reading the file, there was a problem with parsing the text!");
						}
					} else {
						logger.info("["
								+ descrb.getName()
								+ "]"
								+ "While reading the file, there was a problem with parsing the text!");
						debug("Content: " + cline);
					}
				}
			}
			reader.close();
			// Offers are appended to the static list, so loading again without clearing it would
			// duplicate them.
			if (!offers.isEmpty()) {
				logger.info("[" + descrb.getName() + "]" + "Offers loaded!");
			}
			if (offers.isEmpty()) {
				logger.info("[" + descrb.getName() + "]"
						+ "No offers found! Plugin will not work!");
			}
		} catch (FileNotFoundException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "File with offers not found! Creating one!");
			logger.info("["
					+ descrb.getName()
					+ "]"
					+ "WARNING! No offers will be avaible! Fill in the offers.txt file and restart your server!");
			// A missing offers.txt is replaced by a template that holds only comments, so the
			// offer list stays empty until an admin fills it in.
			try {
				FileWriter save = new FileWriter(
						"plugins/cyclesigns/offers.txt");
				save.write("# CycleSigns\r\n");
				save.write("# This is file used to create offers\r\n");
				save.write("# To create a offer, start a new line and write something like this\r\n");
				save.write("# id;amount;price so 1;2;3.50 will sell 2 stone for 3.50 dollars\r\n");
				save.write("# To make a next offer just put it in new line. Every line with #-sign at beggining in it will be a comment\r\n");
				save.close();
				logger.info("[" + descrb.getName() + "]" + "File Created");
			} catch (IOException e1) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! Pass info below to developer!");
				e1.printStackTrace();
			}
		} catch (IOException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "ERROR! Pass info below to developer of this plugin!");
			e.printStackTrace();
		}
		// loads signs coordinates
		debug("Trying to load signs coordinates...");
		ObjectInputStream os;
		try {
			os = new ObjectInputStream(new FileInputStream(
					"plugins/cyclesigns/cyclesigns.dat"));

			try {
				// The loaded list replaces the static one completely; on failure the existing list
				// is kept.
				signs = (ArrayList<sign>) os.readObject();
				signsLoaded = true;
			} catch (ClassNotFoundException e) {
				logger.info("["
						+ descrb.getName()
						+ "]"
						+ "ERROR! Pass info below to developer of this plugin!");
				e.printStackTrace();
			}
			os.close();
			logger.info("[" + descrb.getName() + "]"
					+ "Signs coordinates loaded!");

		} catch (FileNotFoundException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "File with signs coordinates not found! Creating one!");
			// A missing cyclesigns.dat is created at once from the current, usually empty, list.
			signsLoaded = true;
			saveConfig();
		} catch (IOException e) {
			logger.info("[" + descrb.getName() + "]"
					+ "ERROR! Pass info below to developer!");
			e.printStackTrace();
		}
		debug("Signs loaded: ");
		debug(String.valueOf(signs));
	}

	/**
	 * Restores the saved offer index from cs.dat, or picks a new one when the file is missing or
	 * cannot be read.
	 */
	public void loadCurrentoffer() {
		PluginDescriptionFile descrb = this.getDescription();
		// -2 marks "nothing read yet", so a failed parse leaves it unset and a new offer is picked
		// below.
		currentoffer = -2;
		debug("Loading current offer variable");
		try {
			String currentLine = "";
			BufferedReader reader = new BufferedReader(new FileReader(
					"plugins/cyclesigns/cs.dat"));
			try {
				currentLine = reader.readLine();
				reader.close();
			} catch (IOException e1) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! Pass info below to developer!");
				e1.printStackTrace();
			}
			try {
				currentoffer = Integer.parseInt(currentLine);
			} catch (NumberFormatException e) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! File cs.dat is invalid");
			}
		} catch (FileNotFoundException e) {
			// This runs while currentoffer is still -2, which is not -1, so -2 gets written to
			// cs.dat.
			saveCurrentoffer();
		}

		// The selection mirrors changeOffer, but signs are not rewritten here. An index that the
		// current offers.txt does not hold is unset too.
		if (currentoffer < 0 || currentoffer >= offers.size()) {
			currentoffer = -1;
			if (!offers.isEmpty()) { // if offers are not empty
				if (offers.size() == 1) { // if there is only one offer
					currentoffer = 0;
				} else if (offers.size() > 1) {
					changeCurrentOffer();
				}
			}
		}

		// With no offers at all the index stays -1 and the cached name, amount and price keep
		// their defaults.
		if (!(currentoffer == -1)) { // Current offer sucessfully loaded
			reloadOfferName();
		}
	}

	public void saveCurrentoffer() {
		PluginDescriptionFile descrb = this.getDescription();
		// Only -1 is skipped; any other value, including -2, is written.
		if (currentoffer == -1) {
			debug("No current offer!");
		} else {
			try {
				FileWriter save = new FileWriter("plugins/cyclesigns/cs.dat");
				save.write(String.valueOf(currentoffer)); // Write it to file in
															// plugins
				// directory
				save.close();
			} catch (IOException e1) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! Pass info below to developer!");
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Reads settings.txt: a "debug" line sets the debug flag, and any other non-comment line adds
	 * minute numbers to the timer list.
	 */
	public void loadPluginConfig() {
		PluginDescriptionFile descrb = this.getDescription();
		debug("Trying to load settings.txt");
		try {
			String currentLine;
			BufferedReader reader = new BufferedReader(new FileReader(
					"plugins/cyclesigns/settings.txt"));
			try {
				while ((currentLine = reader.readLine()) != null) {
					if (currentLine.contains("#")) {
						// if comment line then skip
						debug("Comment line - skipping");
						debug(currentLine);
					} else {
						// Any line containing "debug" is a debug switch, and a value containing
						// "true" turns it on.
						if (currentLine.contains("debug")) {
							if (currentLine.contains("true")) {
								debug = true;
							} else {
								debug = false;
							}
						} else {
							String[] cline = currentLine.split(";");
							// Every semicolon-separated field becomes a minute, for example
							// "25;55" adds 25 and 55.
							// A field that is not a number, as on a blank line, is logged and skipped.
							for (int num = 0; num < cline.length; num++) {
								try {
									timer.add(Integer.parseInt(cline[num]));
								} catch (NumberFormatException e) {
									logger.info("["
											+ descrb.getName()
											+ "]"
											+ "While reading the file, there was a problem with parsing the text!");
								}
							}
							debug("Numbers are: " + timer);
						}
					}
				}
				reader.close();
			} catch (IOException e) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! Pass info below to developer!");
				e.printStackTrace();
			}
			logger.info("[" + descrb.getName() + "]" + "Settings loaded!");
		} catch (FileNotFoundException e) {
			logger.info("["
					+ descrb.getName()
					+ "]"
					+ "Config file not found! Creating one with default settings!");
			// Writing the default file also adds the defaults 0 and 30 to the timer directly,
			// since the file is not read back.
			try {
				new File("plugins/cyclesigns").mkdirs();
				FileWriter save = new FileWriter(
						"plugins/cyclesigns/settings.txt");
				save.write("# CycleSigns Settings\r\n");
				save.write("# Debug mode. If true the plugin will spam the console, but it will be easier to see where is the error.\r\n");
				save.write("debug: false\r\n");
				save.write("# What time(minutes) offer should be restarted. If you want to restart it \r\n# every hour when it's 5 minutes after certain hour write 5.\r\n");
				save.write("# If you want to restart it twice, once when it's 5 minutes to half and \r\n# secound time when it's 5 minutes to next hour write 25;55\r\n");
				save.write("# Seperate numbers by semi-colon(;) sign. Defaultly offer is restarted twice an hour, at full hour and half to full hour.\r\n");
				save.write("0;30");
				save.close();
				logger.info("[" + descrb.getName() + "]" + "File Created");
				// add to check every half hour
				timer.add(0);
				timer.add(30);
			} catch (IOException e1) {
				logger.info("[" + descrb.getName() + "]"
						+ "ERROR! Pass info below to developer!");
				e1.printStackTrace();
			}
		}
		// With an empty timer the clock still runs, but offers change only through the command.
		if (timer.isEmpty()) {
			logger.info("["
					+ descrb.getName()
					+ "]"
					+ "Warning! No numbers for time when offers should be changed were found!");
			logger.info("["
					+ descrb.getName()
					+ "]"
					+ "The plugin will not change offers! Check the settings!");
		}
	}

	/**
	 * Returns false when Vault or an economy through it is absent; onEnable then disables the
	 * plugin.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer()
				.getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
			return false;
		}
		perms = rsp.getProvider();
		return perms != null;
	}

	/**
	 * The order matters: settings give the timer and debug flag, then offers and signs load, then
	 * the saved offer index is checked against the loaded offers.
	 */
	public void onEnable() {
		isStarting = true;
		PluginManager plgmng = this.getServer().getPluginManager();
		PluginDescriptionFile descrb = this.getDescription();
		logger.info("[" + descrb.getName() + "]" + "Enabling...");
		//----------------------------Vault Checking start-----------------------------------------
		Plugin vaulteco = this.getServer().getPluginManager()
				.getPlugin("Vault");
		if (vaulteco != null && vaulteco instanceof Vault) {
			vault = (Vault) vaulteco;
		} else {
			logger.warning(String.format(
					"[%s]Vault was _NOT_ found! Disabling plugin.",
					descrb.getName()));
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		//-------------------------Vault exists-----------------------------
		// Nothing can be sold without an economy, so the plugin is disabled as without Vault.
		if (!setupEconomy()) {
			logger.warning(String.format(
					"[%s]No economy was found through Vault! Disabling plugin.",
					descrb.getName()));
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		setupPermissions();
		logger.info(String.format("[%s]Hooked %s %s", descrb.getName(),
				vault.getDescription().getName(), vault.getDescription()
						.getVersion()));
		//--------------------------Vault Checking end------------------------------------------
		//--------------------------Register Events---------------------------------------------
		plgmng.registerEvent(Event.Type.BLOCK_BREAK, signListener,
				Event.Priority.Normal, this);
		plgmng.registerEvent(Event.Type.SIGN_CHANGE, signListener,
				Event.Priority.Normal, this);
		plgmng.registerEvent(Event.Type.PLAYER_INTERACT, playerLibListener,
				Event.Priority.Normal, this);
		//--------------------------Load Config and needed plugin mechanics----------------------
		loadPluginConfig(); // Plugin settings are loaded
		loadConfig(); // Plugin signs and offers are loaded
		loadCurrentoffer(); // Loads current offer from disk
		//----------------------------Start Clock-----------------------
		debug("Starting Clock!");
		// Set two minutes back so that the current minute can trigger a change right at startup;
		// minute 0 or 1 goes negative and becomes 59.
		lastminute = Calendar.getInstance().get(Calendar.MINUTE) - 2; //fill variable
		if (lastminute < 0) {
			lastminute = 59; //wrap around to the previous hour
		}
		{//Setup time checking
			final Server server = getServer();
			final Plugin plugin = this;
			// The async check runs every 500 ticks, about 25 seconds, so each configured minute is
			// seen at least twice, and lastminute keeps it to one change.
			this.getServer().getScheduler()
			.scheduleAsyncRepeatingTask(this, new Runnable() {

				@Override
				public void run() { //Start of run
					int minute = Calendar.getInstance().get(Calendar.MINUTE);
					debug("Minutes: " + minute);
					// Only minutes listed in the timer trigger a change.
					if (timer.contains(minute)) {
						if (!(lastminute == minute)) {
							//------------change if not changed before-------------
							debug("Changing offer if not changed before!");
							debug("Changing offer...");
							// This is updated before the change is queued, so the next check in
							// the same minute does not queue it again.
							lastminute = minute;
							// offer change runs on the main server thread
							server.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

								@Override
								public void run() {
									//---------START--------------
									changeOffer();
									getServer().broadcastMessage("[CycleSign] New Offer!");
								}
							},100);
								} // end of minute
							}
						}

					}, 0, 500); //END of run
		}
		//-------------------------------------------------------------
		debug("Reading Data...");
		debug("Checking if offers correct...");
		

		// Handles the cyclesignsnext command
		getCommand("cyclesignsnext").setExecutor(this);
		
		//Plugin enabled
		logger.info("[" + descrb.getName() + "]" + "Version "
				+ descrb.getVersion() + " by " + descrb.getAuthors()
				+ " is enabled!");
		isStarting = false;
	}

	/**
	 * Saves the offer index and, if they were loaded, the signs; offers.txt is never written back.
	 */
	public void onDisable() {
		PluginDescriptionFile descrb = this.getDescription();
		debug("Turning off...");
		debug("Saving Data...");
		saveCurrentoffer();
		if (signsLoaded) {
			saveConfig();
		}
		logger.info("[" + descrb.getName() + "]" + "Disabled!");
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		PluginDescriptionFile descrb = this.getDescription();
		if (cmd.getName().equalsIgnoreCase("cyclesignsnext")) {
			// if typed cyclesignsnext this will execute
			logger.info("[" + descrb.getName() + "]"
					+ "Offer manually changed!");
			// The manual command changes the offer without touching lastminute or the timer.
			changeOffer();
			return true;
		}
		return false;
	}

	/**
	 * Logs only when debug is true in settings.txt; messages logged before the settings load are
	 * dropped.
	 */
	public void debug(String message) {
		// sends debug message
		PluginDescriptionFile descrb = this.getDescription();
		if (debug) {
			logger.info("[" + descrb.getName() + "-DEBUG" + "]" + message);
		}
	}
}
